/*
 * Subclass of NetServiceErrorHandler that holds a Context. getInstance_ builds a new instance on
 * every call, and rebind swaps the Context and reruns the empty init_.
 */
package org.norlalio.volunteer.net.rest.error;

import android.content.Context;

public final class NetServiceErrorHandler_
    extends NetServiceErrorHandler
{

    private Context context_;

    private NetServiceErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static NetServiceErrorHandler_ getInstance_(Context context) {
        return new NetServiceErrorHandler_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
