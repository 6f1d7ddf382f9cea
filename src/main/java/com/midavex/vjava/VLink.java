/*
 * Wraps a native link object, whose handle m_pImp is inherited from VObject, in Java methods that
 * each forward to one private native method with that handle as the first argument. Getters and
 * setters share a name and differ only by parameter list, as Name() and Name(String) do. The
 * search, count and delete methods come in pairs: the shorter overload fixes the recursion
 * direction to kFromParentToChild, and the longer one passes the caller's direction, so both reach
 * the same native call. Enum settings cross the native boundary as numbers: setters send value()
 * and getters rebuild the enum with get().
 */
package com.midavex.vjava;

import com.midavex.vjava.enums.EVLinkKind;
import com.midavex.vjava.enums.EVOnDelete;
import com.midavex.vjava.enums.EVOnUpdate;
import com.midavex.vjava.enums.EVRecursionDirection;
import com.midavex.vjava.fields.VObjectPtr;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.utils.VException;

public class VLink extends VObject
{
    /**
     * The count is read from the native link on each call and is not cached in Java.
     */
    public long BranchCount() throws VException { return GetBranchCountImp(m_pImp); }

    public long ID() throws VException { return GetIDImp(m_pImp); }

    public boolean IsTemporary() throws VException { return IsTemporaryImp(m_pImp); }

    /**
     * The native side returns an integer code, and EVLinkKind.get turns it back into an enum
     * constant; OnDelete and OnUpdate use the same round trip.
     */
    public EVLinkKind Kind() throws VException {
        return EVLinkKind.get(GetKindImp(m_pImp));
    }

    public String Name() throws VException { return GetNameImp(m_pImp); }

    public void Name(String inName) throws VException { SetNameImp(m_pImp, inName); }

    public long Size() throws VException { return GetSizeImp(m_pImp); }

    public EVOnDelete OnDelete() throws VException {
        return EVOnDelete.get(GetOnDeleteImp(m_pImp));
    }

    /**
     * inOnDelete.value() runs in Java before the native call, so a null argument throws
     * NullPointerException rather than VException; OnUpdate(EVOnUpdate) behaves the same way. The
     * native setter takes a long, while the getter returns an int.
     */
    public void OnDelete(EVOnDelete inOnDelete) throws VException { SetOnDeleteImp(m_pImp, inOnDelete.value()); }

    public EVOnUpdate OnUpdate() throws VException {
        return EVOnUpdate.get(GetOnUpdateImp(m_pImp));
    }
    public void OnUpdate(EVOnUpdate inOnUpdate) throws VException { SetOnUpdateImp(m_pImp, inOnUpdate.value()); }

    public VTable Owner() throws VException { return GetOwnerImp(m_pImp); }
    /**
     * The VTable object itself goes to the native side rather than a table ID, so the Java wrapper
     * must already exist.
     */
    public void Owner(VTable inOwner) throws VException { SetOwnerImp(m_pImp, inOwner); }

    /**
     * Both tables are passed as objects, and the native side alone decides the boolean result.
     */
    public boolean IsBetween(VTable inTableA, VTable inTableB) throws VException {
        return IsBetweenImp(m_pImp, inTableA, inTableB);
    }

    /**
     * inIndex is handed over unchanged, so its valid range is whatever the native side accepts; a
     * bad index surfaces as VException.
     */
    public VTable Table(long inIndex) throws VException {
        return TableImp(m_pImp, inIndex);
    }

    /**
     * inFlushTables is forwarded as given; the no-argument overload below always passes true.
     */
    public void Flush(boolean inFlushTables) throws VException { FlushImp(m_pImp, inFlushTables); }

    public void Flush() throws VException { FlushImp(m_pImp, true); }
    /**
     * Uses kFromParentToChild as the recursion direction; the next overload lets the caller
     * choose, and both reach FindLinkedImp.
     */
    public VArraySet FindLinked(long inRecID, VTable inTableA, VTable inTableB) throws VException {
        return FindLinkedImp(m_pImp, inRecID, inTableA, inTableB, EVRecursionDirection.kFromParentToChild.value());
    }

    public VArraySet FindLinked(long inRecID, VTable inTableA, VTable inTableB, EVRecursionDirection inRecursionDirection) throws VException {
        return FindLinkedImp(m_pImp, inRecID, inTableA, inTableB, inRecursionDirection.value());
    }

    /**
     * Takes a whole set of records instead of one inRecID, and returns a VBitSet instead of the
     * VArraySet that FindLinked gives.
     */
    public VBitSet FindLinkedAsBitSet(VSet inSet, VTable inTableA, VTable inTableB) throws VException {
        return FindLinkedAsBitSetImp(m_pImp, inSet, inTableA, inTableB, EVRecursionDirection.kFromParentToChild.value());
    }

    public VBitSet FindLinkedAsBitSet(VSet inSet, VTable inTableA, VTable inTableB, EVRecursionDirection inRecursionDirection) throws VException {
        return FindLinkedAsBitSetImp(m_pImp, inSet, inTableA, inTableB, inRecursionDirection.value());
    }

    /**
     * Same arguments and default direction as FindLinked, but the result comes from
     * FindExclusivelyLinkedImp.
     */
    public VArraySet FindExclusivelyLinked(long inRecID, VTable inTableA, VTable inTableB) throws VException {
        return FindExclusivelyLinkedImp(m_pImp, inRecID, inTableA, inTableB, EVRecursionDirection.kFromParentToChild.value());
    }

    public VArraySet FindExclusivelyLinked(long inRecID, VTable inTableA, VTable inTableB, EVRecursionDirection inRecursionDirection) throws VException {
        return FindExclusivelyLinkedImp(m_pImp, inRecID, inTableA, inTableB, inRecursionDirection.value());
    }

    /**
     * Takes no record or set argument, only the two tables and the direction, and returns a
     * VBitSet.
     */
    public VBitSet FindAllLinked(VTable inTableA, VTable inTableB) throws VException {
        return FindAllLinkedImp(m_pImp, inTableA, inTableB, EVRecursionDirection.kFromParentToChild.value());
    }

    public VBitSet FindAllLinked(VTable inTableA, VTable inTableB, EVRecursionDirection inRecursionDirection) throws VException {
        return FindAllLinkedImp(m_pImp, inTableA, inTableB, inRecursionDirection.value());
    }

    /**
     * Returns a count as a long instead of building a set, with the same default direction as
     * FindLinked.
     */
    public long CountLinked(long inRecID, VTable inTableA, VTable inTableB) throws VException {
        return CountLinkedImp(m_pImp, inRecID, inTableA, inTableB, EVRecursionDirection.kFromParentToChild.value());
    }

    public long CountLinked(long inRecID, VTable inTableA, VTable inTableB, EVRecursionDirection inRecursionDirection) throws VException {
        return CountLinkedImp(m_pImp, inRecID, inTableA, inTableB, inRecursionDirection.value());
    }

    /**
     * The whole array goes to the native side in one call; VLink2 adds an overload that takes a
     * single left and a single right record instead.
     */
    public void LinkRecords(long[] inRecID) throws VException { LinkRecordsImp(m_pImp, inRecID); }

    public void UnlinkRecords(long[] inRecID) throws VException { UnlinkRecordsImp(m_pImp, inRecID); }

    /**
     * Only one table is passed here, unlike the search methods that take two; the direction
     * defaults to kFromParentToChild as in the other short overloads.
     */
    public void DeleteLinkedRecords(long inRecID, VTable inTableA) throws VException {
        DeleteLinkedRecordsImp(m_pImp, inRecID, inTableA, EVRecursionDirection.kFromParentToChild.value());
    }

    public void DeleteLinkedRecords(long inRecID, VTable inTableA, EVRecursionDirection inRecursionDirection) throws VException {
        DeleteLinkedRecordsImp(m_pImp, inRecID, inTableA, inRecursionDirection.value());
    }

    public void DeleteAllLinkedRecords(VTable inTableA) throws VException {
        DeleteAllLinkedRecordsImp(m_pImp, inTableA, EVRecursionDirection.kFromParentToChild.value());
    }

    public void DeleteAllLinkedRecords(VTable inTableA, EVRecursionDirection inRecursionDirection) throws VException {
        DeleteAllLinkedRecordsImp(m_pImp, inTableA, inRecursionDirection.value());
    }

    /**
     * The two IDs are passed in the order given, left first and then right.
     */
    public boolean IsLinked(long inLeftRecID, long inRightRecID) throws VException {
        return IsLinkedImp(m_pImp, inLeftRecID, inRightRecID);
    }

    /**
     * Returns a VObjectPtr built natively from the same handle; no Java-side check of the link's
     * kind is made first.
     */
    public VObjectPtr AsObjectPtr() throws VException { return AsObjectPtrImp(m_pImp); }

    public VBinaryLink AsBinaryLink() throws VException { return AsBinaryLinkImp(m_pImp); }

    /**
     * Called from VObject.finalize with the current m_pImp.
     */
    @Override
    protected native void finalizeImp(long inImp);

    private native long GetBranchCountImp(long inImp) throws VException;
    private native long GetIDImp(long inImp) throws VException;
    private native int GetKindImp(long inImp) throws VException;
    private native long GetSizeImp(long inImp) throws VException;
    private native boolean IsTemporaryImp(long inImp) throws VException;
    private native String GetNameImp(long inImp) throws VException;
    private native void SetNameImp(long inImp, String inName) throws VException;
    private native int GetOnDeleteImp(long inImp) throws VException;
    private native void SetOnDeleteImp(long inImp, long inOnDelete) throws VException;
    private native int GetOnUpdateImp(long inImp) throws VException;
    private native void SetOnUpdateImp(long inImp, long inOnUpdate) throws VException;
    private native VTable GetOwnerImp(long inImp) throws VException;
    private native void SetOwnerImp(long inImp, VTable inOwner) throws VException;

    private native boolean IsBetweenImp(long inImp, VTable inTableA, VTable inTableB) throws VException;

    private native VTable TableImp(long inImp, long inIndex) throws VException;

    private native void FlushImp(long inImp, boolean inFlushTables) throws VException;
    private native VArraySet FindLinkedImp(long inImp, long inRecID, VTable inTableA, VTable inTableB, long inRecursionDirection) throws VException;
    private native VBitSet FindLinkedAsBitSetImp(long inImp, VSet inSet, VTable inTableA, VTable inTableB, long inRecursionDirection) throws VException;
    private native VArraySet FindExclusivelyLinkedImp(long inImp, long inRecID, VTable inTableA, VTable inTableB, long inRecursionDirection) throws VException;
    private native VBitSet FindAllLinkedImp(long inImp, VTable inTableA, VTable inTableB, long inRecursionDirection) throws VException;
    private native long CountLinkedImp(long inImp, long inRecID, VTable inTableA, VTable inTableB, long inRecursionDirection) throws VException;
    private native void LinkRecordsImp(long inImp, long[] inRecID) throws VException;
    private native void UnlinkRecordsImp(long inImp, long[] inRecID) throws VException;
    private native void DeleteLinkedRecordsImp(long inImp, long inRecID, VTable inTableA, long inRecursionDirection) throws VException;
    private native void DeleteAllLinkedRecordsImp(long inImp, VTable inTableA, long inRecursionDirection) throws VException;
    private native boolean IsLinkedImp(long inImp, long inLeftRecID, long inRightRecID) throws VException;
    private native VObjectPtr AsObjectPtrImp(long inImp) throws VException;
    private native VBinaryLink AsBinaryLinkImp(long inImp) throws VException;


}
