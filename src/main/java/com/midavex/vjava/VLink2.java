/*
 * Extends VLink with a left and a right side: LeftType and RightType read each side's EVLinkType,
 * and LinkRecords and UnlinkRecords take one left and one right record ID in place of VLink's
 * array form. CopyLinksFrom and CopyLinksTo move links between this link and one or two other
 * VLink2 objects, all through native calls on m_pImp.
 */
package com.midavex.vjava;

import com.midavex.vjava.enums.EVLinkType;
import com.midavex.vjava.utils.VException;

public class VLink2 extends VLink {

    public EVLinkType LeftType() throws VException { return EVLinkType.get(GetLeftTypeImp(m_pImp)); }

    public EVLinkType RightType() throws VException { return EVLinkType.get(GetRightTypeImp(m_pImp)); }

    /**
     * Overloads the inherited LinkRecords(long[]); the private LinkRecordsImp in this class is a
     * separate native method from the one in VLink.
     */
    public void LinkRecords(long inLeft, long inRight) throws VException {
        LinkRecordsImp(m_pImp, inLeft, inRight);
    }

    public void UnlinkRecords(long inLeft, long inRight) throws VException {
        UnlinkRecordsImp(m_pImp, inLeft, inRight);
    }

    /**
     * Passes null as the second source, so one-source and two-source copies share
     * CopyLinksFromImp.
     */
    public void CopyLinksFrom(VLink2 inSourceLink) throws VException {

        CopyLinksFromImp(m_pImp, inSourceLink, null);
    }

    public void CopyLinksFrom(VLink2 inSourceLink1, VLink2 inSourceLink2) throws VException {

        CopyLinksFromImp(m_pImp, inSourceLink1, inSourceLink2);
    }

    /**
     * Has no single-destination overload; both destinations are passed to the native side exactly
     * as given.
     */
    public void CopyLinksTo(VLink2 inDestLink1, VLink2 inDestLink2) throws VException {

        CopyLinksToImp(m_pImp, inDestLink1, inDestLink2);
    }

    private native int GetLeftTypeImp(long inImp) throws VException;
    private native int GetRightTypeImp(long inImp) throws VException;
    private native void LinkRecordsImp(long inImp, long inLeft, long inRight) throws VException;
    private native void UnlinkRecordsImp(long inImp, long inLeft, long inRight) throws VException;
    private native void CopyLinksFromImp(long inImp, VLink2 inSourceLink1, VLink2 inSourceLink2) throws VException;
    private native void CopyLinksToImp(long inImp, VLink2 inDestLink1, VLink2 inDestLink2) throws VException;
}
