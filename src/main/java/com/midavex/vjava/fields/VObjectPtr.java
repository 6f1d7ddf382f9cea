/*
 * Wraps a native pointer field that refers to records of a target VTable and holds its handle in
 * m_pImp. Constructors pass the name, target table, deletion behaviour, flag bits and link name to
 * the native side. The accessors then read or change the deletion rule, the target table and the
 * stored record ID, and AsVLink2 returns the field as a VLink2 object built by native code.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.VLink2;
import com.midavex.vjava.VTable;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVOnDelete;
import com.midavex.vjava.utils.VException;

public class VObjectPtr extends VField {
    public VObjectPtr(String inName, VTable inTarget) throws VException {
        // Defaults to EVOnDelete.kSetNull, EVFlag.fNone and an empty link name, with each longer
        // constructor replacing one more default.
        m_pImp = this.newVObjectPtrImp(inName, inTarget, EVOnDelete.kSetNull.value(), EVFlag.fNone.value(), "");
    }

    public VObjectPtr(String inName, VTable inTarget, EVOnDelete inOnDeletion) throws VException {
        m_pImp = this.newVObjectPtrImp(inName, inTarget, inOnDeletion.value(), EVFlag.fNone.value(), "");
    }

    public VObjectPtr(String inName, VTable inTarget, EVOnDelete inOnDeletion, EVFlag inFlags) throws VException {
        m_pImp = this.newVObjectPtrImp(inName, inTarget, inOnDeletion.value(), inFlags.value(), "");
    }

    public VObjectPtr(String inName, VTable inTarget, EVOnDelete inOnDeletion, EVFlag inFlags, String inLinkName) throws VException {
        m_pImp = this.newVObjectPtrImp(inName, inTarget, inOnDeletion.value(), inFlags.value(), inLinkName);
    }

    public EVOnDelete OnDeletion() throws VException {
        // The native side returns the rule as an int, which EVOnDelete.get maps back to an enum
        // constant.
        return EVOnDelete.get(this.GetOnDeletionImp(m_pImp));
    }

    public void OnDeletion(EVOnDelete inOnDeletion) throws VException {
        // Sends the constant's value() number to the native side.
        this.SetOnDeletionImp(m_pImp, inOnDeletion.value());
    }

    public VTable Target() throws VException {
        return this.GetTargetImp(m_pImp);
    }

    public void Target(VTable inTarget) throws VException {
        this.SetTargetImp(m_pImp, inTarget);
    }

    /**
     * The pointer's value is a record ID, exchanged as a long.
     */
    public long RecIDValue() throws VException {
        return this.GetRecIDValueImp(m_pImp);
    }

    public void RecIDValue(long inValue) throws VException {
        this.SetRecIDValueImp(m_pImp, inValue);
    }

    public VLink2 AsVLink2() throws VException {
        return this.AsVLink2Imp(m_pImp);
    }

    private native long newVObjectPtrImp(String inName, VTable inTarget, long inOnDeletion, long inFlags, String inLinkName) throws VException;
    private native int GetOnDeletionImp(long imp) throws VException;
    private native void SetOnDeletionImp(long imp, int inOnDeletion) throws VException;
    private native VTable GetTargetImp(long imp) throws VException;
    private native void SetTargetImp(long imp, VTable inTarget) throws VException;
    private native long GetRecIDValueImp(long imp) throws VException;
    private native void SetRecIDValueImp(long imp, long inValue) throws VException;
    private native VLink2 AsVLink2Imp(long imp) throws VException;
}
