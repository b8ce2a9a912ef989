/*
 * Generated subclass of ConstUrls that keeps a Context. getInstance_ returns a new instance on
 * every call, and rebind swaps the context; init_ does nothing.
 */
package org.norlalio.volunteer.net;

import android.content.Context;

public final class ConstUrls_
    extends ConstUrls
{

    private Context context_;

    private ConstUrls_(Context context) {
        context_ = context;
        init_();
    }

    public static ConstUrls_ getInstance_(Context context) {
        return new ConstUrls_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
