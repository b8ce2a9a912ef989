/*
 * Subclass of MyOrderBy holding an Android Context; each getInstance_ call returns a new instance,
 * and rebind only replaces the Context because init_ does nothing.
 */
package org.norlalio.volunteer.net.jsonbean;

import android.content.Context;

public final class MyOrderBy_
    extends MyOrderBy
{

    private Context context_;

    private MyOrderBy_(Context context) {
        context_ = context;
        init_();
    }

    public static MyOrderBy_ getInstance_(Context context) {
        return new MyOrderBy_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
