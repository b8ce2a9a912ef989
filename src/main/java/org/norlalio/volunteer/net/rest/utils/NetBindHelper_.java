/*
 * Subclass of NetBindHelper that fills its fields. init_ takes the application from
 * BaseApplication_ and a fresh error handler for the stored Context. getInstance_ builds a new
 * helper on every call, and rebind replaces the Context and both fields.
 */
package org.norlalio.volunteer.net.rest.utils;

import android.content.Context;

import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.rest.error.NetServiceErrorHandler_;

public final class NetBindHelper_
    extends NetBindHelper
{

    private Context context_;

    private NetBindHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static NetBindHelper_ getInstance_(Context context) {
        return new NetBindHelper_(context);
    }

    private void init_() {
        app = BaseApplication_.getInstance();
        netServiceErrorHandler = NetServiceErrorHandler_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
