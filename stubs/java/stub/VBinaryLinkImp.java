package stub;

import com.midavex.vjava.VBinaryLink;
import com.midavex.vjava.VTable;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VBinaryLink: a new binary link of two tables. */
public final class VBinaryLinkImp {
	private VBinaryLinkImp() {
	}

	/** The boolean is the storage type flag: the link is kept in the file of its tables either way. */
	public static long newVBinaryLinkImp(VBinaryLink self, String name, VTable leftTable, VTable rightTable,
			long leftPower, long rightPower, long onDelete, boolean storageType) throws VException {
		Tbl l = Handles.of(leftTable, Tbl.class);
		if (l == null || l.db == null)
			throw Err.of(Err.kBadArgument, "A binary link joins two tables of a database");
		return Handles.put(binary(l.db, name, l, Handles.of(rightTable, Tbl.class), leftPower, rightPower, onDelete, false));
	}

	static Lnk binary(Db db, String name, Tbl l, Tbl r, long leftPower, long rightPower, long onDelete, boolean temp)
			throws VException {
		return Lnk.create(db, name, Lnk.kBinary, l, r, null, null, leftPower, rightPower, onDelete, Lnk.kNoAction, temp, null);
	}
}
