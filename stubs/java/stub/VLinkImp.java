package stub;

import com.midavex.vjava.VBinaryLink;
import com.midavex.vjava.VLink;
import com.midavex.vjava.VTable;
import com.midavex.vjava.fields.VObjectPtr;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.utils.VException;

import java.util.TreeSet;

/** Stand-in for the engine's natives of com.midavex.vjava.VLink: any link, written once over Lnk. */
public final class VLinkImp {
	private VLinkImp() {
	}

	static Tbl t(VTable table) throws VException {
		return Handles.of(table, Tbl.class);
	}

	public static long GetBranchCountImp(VLink self, long inImp) throws VException {
		Lnk.of(inImp);
		return 2;
	}

	public static long GetIDImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).id;
	}

	public static int GetKindImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).kind;
	}

	public static long GetSizeImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).size();
	}

	public static boolean IsTemporaryImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).temp;
	}

	public static String GetNameImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).name;
	}

	public static void SetNameImp(VLink self, long inImp, String inName) throws VException {
		Lnk.of(inImp).save("name", inName);
	}

	public static int GetOnDeleteImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).ondel;
	}

	public static void SetOnDeleteImp(VLink self, long inImp, long inOnDelete) throws VException {
		Lnk.of(inImp).save("ondel", inOnDelete);
	}

	public static int GetOnUpdateImp(VLink self, long inImp) throws VException {
		return Lnk.of(inImp).onupd;
	}

	public static void SetOnUpdateImp(VLink self, long inImp, long inOnUpdate) throws VException {
		Lnk.of(inImp).save("onupd", inOnUpdate);
	}

	public static VTable GetOwnerImp(VLink self, long inImp) throws VException {
		Lnk k = Lnk.of(inImp);
		return k.owner == 0 ? null : Handles.make(VTable.class, k.table(k.owner));
	}

	public static void SetOwnerImp(VLink self, long inImp, VTable inOwner) throws VException {
		Tbl o = t(inOwner);
		Lnk.of(inImp).save("owner", o == null ? 0 : o.id);
	}

	public static boolean IsBetweenImp(VLink self, long inImp, VTable inTableA, VTable inTableB) throws VException {
		return Lnk.of(inImp).between(t(inTableA), t(inTableB));
	}

	public static VTable TableImp(VLink self, long inImp, long inIndex) throws VException {
		Lnk k = Lnk.of(inImp);
		if (inIndex < 0 || inIndex > 1)
			throw Err.badIndex(inIndex, 2);
		return Handles.make(VTable.class, inIndex == 0 ? k.left() : k.right());
	}

	public static void FlushImp(VLink self, long inImp, boolean inFlushTables) throws VException {
		Lnk.of(inImp);
	}

	/** The side a search from one record of table A starts from, after checking that the record exists. */
	private static int from(Lnk k, long rec, VTable a, VTable b, long dir) throws VException {
		int side = k.side(t(a), t(b), dir);
		k.exists(side == 0 ? k.lt : k.rt, rec);
		return side;
	}

	/** A bit set of records of the table a search from the side finds. */
	private static VBitSet bits(Lnk k, int side, java.util.Collection<Long> ids) throws VException {
		Tbl t = k.other(side);
		long max = ((Number) Sql.one(t.conn(), "SELECT coalesce(max(rowid), 0) FROM " + t.quotedName())).longValue();
		return Handles.make(VBitSet.class, RecSet.bits(max, ids));
	}

	public static VArraySet FindLinkedImp(VLink self, long inImp, long inRecID, VTable inTableA, VTable inTableB,
			long inRecursionDirection) throws VException {
		Lnk k = Lnk.of(inImp);
		return Handles.make(VArraySet.class, RecSet.array(k.linked(inRecID, from(k, inRecID, inTableA, inTableB, inRecursionDirection))));
	}

	public static VBitSet FindLinkedAsBitSetImp(VLink self, long inImp, VSet inSet, VTable inTableA, VTable inTableB,
			long inRecursionDirection) throws VException {
		Lnk k = Lnk.of(inImp);
		int side = k.side(t(inTableA), t(inTableB), inRecursionDirection);
		TreeSet<Long> ids = new TreeSet<>();
		for (long rec : VSetImp.of(inSet).items)
			ids.addAll(k.linked(rec, side));
		return bits(k, side, ids);
	}

	public static VArraySet FindExclusivelyLinkedImp(VLink self, long inImp, long inRecID, VTable inTableA,
			VTable inTableB, long inRecursionDirection) throws VException {
		Lnk k = Lnk.of(inImp);
		return Handles.make(VArraySet.class, RecSet.array(k.exclusive(inRecID, from(k, inRecID, inTableA, inTableB, inRecursionDirection))));
	}

	public static VBitSet FindAllLinkedImp(VLink self, long inImp, VTable inTableA, VTable inTableB,
			long inRecursionDirection) throws VException {
		Lnk k = Lnk.of(inImp);
		int side = k.side(t(inTableA), t(inTableB), inRecursionDirection);
		return bits(k, side, k.allLinked(side));
	}

	public static long CountLinkedImp(VLink self, long inImp, long inRecID, VTable inTableA, VTable inTableB,
			long inRecursionDirection) throws VException {
		Lnk k = Lnk.of(inImp);
		return k.linked(inRecID, from(k, inRecID, inTableA, inTableB, inRecursionDirection)).size();
	}

	/** The RecIDs of a link's two tables, in the order of its tables (left, right). */
	private static long[] pair(long[] recs) throws VException {
		if (recs == null || recs.length != 2)
			throw Err.of(Err.kBadArgument, "A link joins two records: one RecID for each of its tables");
		return recs;
	}

	public static void LinkRecordsImp(VLink self, long inImp, long[] inRecID) throws VException {
		Lnk.of(inImp).link(pair(inRecID)[0], inRecID[1]);
	}

	public static void UnlinkRecordsImp(VLink self, long inImp, long[] inRecID) throws VException {
		Lnk.of(inImp).unlink(pair(inRecID)[0], inRecID[1]);
	}

	public static void DeleteLinkedRecordsImp(VLink self, long inImp, long inRecID, VTable inTableA,
			long inRecursionDirection) throws VException {
		Lnk k = Lnk.of(inImp);
		int side = from(k, inRecID, inTableA, null, inRecursionDirection);
		for (long rec : k.linked(inRecID, side))
			Lnk.delete(k.other(side), rec);
	}

	public static void DeleteAllLinkedRecordsImp(VLink self, long inImp, VTable inTableA, long inRecursionDirection)
			throws VException {
		Lnk k = Lnk.of(inImp);
		int side = k.side(t(inTableA), null, inRecursionDirection);
		for (long rec : k.allLinked(side))
			Lnk.delete(k.other(side), rec);
	}

	public static boolean IsLinkedImp(VLink self, long inImp, long inLeftRecID, long inRightRecID) throws VException {
		return Lnk.of(inImp).isLinked(inLeftRecID, inRightRecID);
	}

	public static VObjectPtr AsObjectPtrImp(VLink self, long inImp) throws VException {
		Lnk k = Lnk.of(inImp);
		return k.kind == Lnk.kObjectPtr ? (VObjectPtr) Schema.make(k.ptr()) : null;
	}

	public static VBinaryLink AsBinaryLinkImp(VLink self, long inImp) throws VException {
		Lnk k = Lnk.of(inImp);
		return k.kind == Lnk.kBinary ? Handles.make(VBinaryLink.class, k) : null;
	}
}
