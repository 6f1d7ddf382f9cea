/*
 * Makes wrappers usable in try-with-resources by passing the handle to finalizeImp and then
 * setting it to 0.
 */
package com.midavex.vjava;

public abstract class VObject_AutoCloseable extends VObject implements AutoCloseable {
    @Override
    public void close() throws Exception {
        finalizeImp(m_pImp);
        // A later finalize therefore passes 0 to finalizeImp.
        m_pImp = 0;
    }
}
