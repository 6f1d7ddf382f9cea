package stub;

import com.midavex.vjava.VLink2;
import com.midavex.vjava.VTable;
import com.midavex.vjava.fields.VObjectPtr;
import com.midavex.vjava.utils.VException;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.fields.VObjectPtr: a field whose values are
 * RecIDs of its target table, the right side of its link (an ObjectPtr link in vsys_links).
 */
public final class VObjectPtrImp {
	/** The targets of ObjectPtr fields made by their own constructor (they belong to no table). */
	private static final Map<Fld, Tbl> loose = Collections.synchronizedMap(new WeakHashMap<>());

	private VObjectPtrImp() {
	}

	public static long newVObjectPtrImp(VObjectPtr self, String inName, VTable inTarget, long inOnDeletion, long inFlags,
			String inLinkName) throws VException {
		Tbl target = Handles.of(inTarget, Tbl.class);
		if (target == null)
			throw Err.of(Err.kBadArgument, "An ObjectPtr field needs a target table");
		Fld f = VTableImp.fld(inName, Fld.kObjectPtr, inFlags, "", 0, 0, 0);
		f.attr("OnDeletion", inOnDeletion);
		loose.put(f, target);
		return Handles.put(f);
	}

	/** Adds an ObjectPtr field to a table, with its link (named after the table and field when no name is given). */
	static VObjectPtr create(Tbl t, String name, Tbl target, long onDeletion, long flags, String linkName)
			throws VException {
		if (target == null || target.db != t.db)
			throw Err.of(Err.kBadArgument, "The target of an ObjectPtr field is a table of the same database");
		Fld f = Schema.addField(t, VTableImp.fld(name, Fld.kObjectPtr, flags, "", 0, 0, 0));
		String link = linkName == null || linkName.isEmpty() ? t.name + "_" + name : linkName;
		Lnk.create(t.db, link, Lnk.kObjectPtr, target, t, null, f, Lnk.kOne, Lnk.kMany, onDeletion, Lnk.kNoAction, false, t);
		return (VObjectPtr) Schema.make(f);
	}

	static Tbl target(Fld f) throws VException {
		return f.table == null ? loose.get(f) : Lnk.ofField(f).left();
	}

	public static int GetOnDeletionImp(VObjectPtr self, long imp) throws VException {
		Fld f = VFieldImp.f(imp);
		return f.table == null ? Integer.parseInt(f.attr("OnDeletion", "1")) : Lnk.ofField(f).ondel;
	}

	public static void SetOnDeletionImp(VObjectPtr self, long imp, int inOnDeletion) throws VException {
		Fld f = VFieldImp.f(imp);
		if (f.table == null)
			f.attr("OnDeletion", inOnDeletion);
		else
			Lnk.ofField(f).save("ondel", inOnDeletion);
	}

	public static VTable GetTargetImp(VObjectPtr self, long imp) throws VException {
		return Handles.make(VTable.class, target(VFieldImp.f(imp)));
	}

	/** A new target: the pointers of the old one point nowhere. */
	public static void SetTargetImp(VObjectPtr self, long imp, VTable inTarget) throws VException {
		Fld f = VFieldImp.f(imp);
		Tbl t = Handles.of(inTarget, Tbl.class);
		if (t == null || f.table != null && t.db != f.table.db)
			throw Err.of(Err.kBadArgument, "The target of an ObjectPtr field is a table of the same database");
		if (f.table == null) {
			loose.put(f, t);
			return;
		}
		Lnk k = Lnk.ofField(f);
		if (k.lt == t.id)
			return;
		k.save("lt", t.id);
		k.setPtr(f.table.recIDs(), Fld.toSql(k.none()));
	}

	public static long GetRecIDValueImp(VObjectPtr self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	/** A RecID of the target table, or 0 for none. */
	public static void SetRecIDValueImp(VObjectPtr self, long imp, long inValue) throws VException {
		Fld f = VFieldImp.f(imp);
		Tbl t = target(f);
		if (inValue != 0 && t.select("rowid = ?", inValue).isEmpty())
			throw Err.of(Err.kNotFound, "Table " + t.name + " has no record " + inValue);
		f.set(inValue != 0 ? inValue : f.is(Fld.fNullable) ? null : f.zero());
	}

	public static VLink2 AsVLink2Imp(VObjectPtr self, long imp) throws VException {
		return Handles.make(VLink2.class, Lnk.ofField(VFieldImp.f(imp)));
	}
}
