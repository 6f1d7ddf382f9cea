package com.midavex.vjava;

import com.midavex.vjava.enums.EVTypeCategory;
import com.midavex.vjava.utils.VException;

/**
 * Keeps no Java-side copy of any property. Each getter asks the native type and each setter writes
 * through at once, so a value read after a setter reflects native state, not a cached one.
 */
public class VType extends VObject {

    /**
     * 
     * Returns the category of type.
     * 
     * 
     */
    public EVTypeCategory Category() throws VException {
        // The native category code is turned into the enum by EVTypeCategory.get.
        return EVTypeCategory.get(GetCategoryImp(m_pImp));
    }

    /**
     * 
     * Returns the database containing the type.
     * 
     * 
     */
    public VDatabase Database() throws VException {
        return GetDatabaseImp(m_pImp);
    }

    /**
     * 
     * Returns the default value of type.
     * 
     * 
     */
    public String DefaultValue() throws VException {
        return GetDefaultValueImp(m_pImp);
    }

    /**
     * 
     * Sets the default value of type.
     * 
     * 
     */
    public void DefaultValue(String inDefaultValue) throws VException {
        SetDefaultValueImp(m_pImp, inDefaultValue);
    }

    /**
     * 
     * Returns the ID of type.
     * 
     * 
     */
    public long ID() throws VException {
        return GetIDImp(m_pImp);
    }

    /**
     * 
     * Returns the name of type.
     * 
     * 
     */
    public String Name() throws VException {
        return GetNameImp(m_pImp);
    }

    /**
     * 
     * Sets the name of type.
     * 
     * 
     */
    public void Name(String inName) throws VException {
        SetNameImp(m_pImp, inName);
    }

    /**
     * 
     * Returns maximum size for fields of this type.
     * 
     * 
     */
    public long MaxSize() throws VException {
        return GetMaxSizeImp(m_pImp);
    }

    /**
     * Releases the native type behind this handle.
     */
    @Override
    protected native void finalizeImp(long imp);

    private native VDatabase GetDatabaseImp(long imp) throws VException;

    private native String GetDefaultValueImp(long imp) throws VException;

    private native void SetDefaultValueImp(long imp, String inDefaultValue) throws VException;

    private native int GetCategoryImp(long imp) throws VException;

    private native long GetIDImp(long imp) throws VException;

    private native String GetNameImp(long imp) throws VException;

    private native void SetNameImp(long imp, String inName) throws VException;

    private native long GetMaxSizeImp(long imp) throws VException;

}
