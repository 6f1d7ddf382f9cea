/*
 * Base of every native wrapper: m_pImp holds the native handle, and finalize passes it to the
 * subclass's finalizeImp.
 */
package com.midavex.vjava;

public abstract class VObject
{
    protected long m_pImp;

    @Override protected void finalize() throws Throwable
    {
        finalizeImp(m_pImp);
        super.finalize();
    }

    protected abstract void finalizeImp(long inImp);
}
