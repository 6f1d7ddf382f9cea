package com.midavex.vjava;

import com.midavex.vjava.enums.EVLinkType;
import com.midavex.vjava.enums.EVStorageType;
import com.midavex.vjava.utils.VException;

/**
 * VBinaryLink is a link between two tables. VBinaryLink has two tables,
 * a table on the left and a table on the right.
 * @see VBinaryLink#newVBinaryLinkImp(String, VTable, VTable, long, long, long, boolean)
 */
@SuppressWarnings("boxing")
public class VBinaryLink extends VLink2
{
    ////////////////////////////////////////////////////////
    /** 
     * Creates link between two table. Left power will be default to 
     * EVLinkType.kOne and right power will be default to EVLinkType.kMany.
     * Left table is a real table and right table is a linked table.
     * @param inName name of the link
     * @param inLeftTable real table from which link originates
     * @param inRightTable linked table which is "pointed by" the link.
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType, boolean)
     * @throws VException on error 
     */
    public VBinaryLink(String inName, final VTable inLeftTable, final VTable inRightTable) throws VException
    {
        // Defaults are passed as the raw long codes from value(): left kOne, right kMany,
        // EVStorageType.kDefault in the on-delete slot and false for the storage flag. A link
        // built this way is one-to-many from the left table to the right table. If the native call
        // throws VException, this constructor never assigns m_pImp.
        m_pImp = newVBinaryLinkImp(inName, inLeftTable, inRightTable, EVLinkType.kOne.value(), EVLinkType.kMany.value(), EVStorageType.kDefault.value(), false);
    }

    ////////////////////////////////////////////////////////
    /** 
     * Creates link between two table. Left table is a real table 
     * and right table is a linked table.
     * Right power will be default to 
     * EVLinkType.kMany.
     * @param inName name of the link
     * @param inLeftTable real table from which link originates
     * @param inRightTable linked table which is "pointed by" the link.
     * @param inLeftPower power of the left table
     * @see #VBinaryLink(String, VTable, VTable)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType, boolean)
     * @throws VException on error 
     */
    public VBinaryLink(String inName, final VTable inLeftTable, final VTable inRightTable, final EVLinkType inLeftPower) throws VException
    {
        // Only the right side falls back to kMany here. A null inLeftPower throws
        // NullPointerException on value() before any native call is made.
        m_pImp = newVBinaryLinkImp(inName, inLeftTable, inRightTable, inLeftPower.value(), EVLinkType.kMany.value(), EVStorageType.kDefault.value(), false);
    }

    ////////////////////////////////////////////////////////
    /** 
     * Creates link between two table. Left table is a real table 
     * and right table is a linked table.
     * @param inName name of the link
     * @param inLeftTable real table from which link originates
     * @param inRightTable linked table which is "pointed by" the link.
     * @param inLeftPower power of the left table
     * @param inRightPower power of the right table
     * @see #VBinaryLink(String, VTable, VTable)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType, boolean)
     * @throws VException on error 
     */
    public VBinaryLink(String inName, final VTable inLeftTable, final VTable inRightTable, final EVLinkType inLeftPower, final EVLinkType inRightPower) throws VException
    {
        // Both powers come from the caller. No pair of powers is rejected in Java, so even kMany
        // on both sides reaches the native call unchanged.
        m_pImp = newVBinaryLinkImp(inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(), EVStorageType.kDefault.value(), false);
    }

    ////////////////////////////////////////////////////////
    /** 
     * Creates link between two table. Left table is a real table 
     * and right table is a linked table.
     * @param inName name of the link
     * @param inLeftTable real table from which link originates
     * @param inRightTable linked table which is "pointed by" the link.
     * @param inLeftPower power of the left table
     * @param inRightPower power of the right table
     * @param inOnDelete What to do on delete
     * @see #VBinaryLink(String, VTable, VTable)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType, boolean)
     * @throws VException on error 
     */
    public VBinaryLink(String inName, final VTable inLeftTable, final VTable inRightTable, final EVLinkType inLeftPower, final EVLinkType inRightPower, final EVStorageType inOnDelete) throws VException
    {
        // inOnDelete is converted with value() and passed in the onDelete slot of the native call.
        // The storage flag still defaults to false.
        m_pImp = newVBinaryLinkImp(inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(), inOnDelete.value(), false);
    }

    ////////////////////////////////////////////////////////
    /** 
     * Creates link between two table. Left table is a real table 
     * and right table is a linked table.
     * @param inName name of the link
     * @param inLeftTable real table from which link originates
     * @param inRightTable linked table which is "pointed by" the link.
     * @param inLeftPower power of the left table
     * @param inRightPower power of the right table
     * @param inOnDelete What to do on delete
     * @param inStorageType storage type flag of the link
     * @see #VBinaryLink(String, VTable, VTable)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType)
     * @see #VBinaryLink(String, VTable, VTable, EVLinkType, EVLinkType, EVStorageType, boolean)
     * @throws VException on error 
     */
    public VBinaryLink(String inName, final VTable inLeftTable, final VTable inRightTable, final EVLinkType inLeftPower, final EVLinkType inRightPower, final EVStorageType inOnDelete, boolean inStorageType) throws VException
    {
        // Every argument is forwarded unchanged. This is the only constructor that lets the caller
        // set the final boolean; the other four are shorthands for it with fixed defaults.
        m_pImp = newVBinaryLinkImp(inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(), inOnDelete.value(), inStorageType);
    }


    ////////////////////////////////////////////////////////
    private native long newVBinaryLinkImp(String name, final VTable leftTable, final VTable rightTable, long leftPower, long rightPower, long onDelete, boolean storageType) throws VException;

}
