/*
 * Subclass of PolicyInfo that keeps an Android Context. getInstance_ builds a new object on every
 * call, and rebind swaps the context and reruns init_, which does nothing.
 */
package org.norlalio.volunteer.net.jsonbean;

import android.content.Context;

public final class PolicyInfo_
    extends PolicyInfo
{

    private Context context_;

    private PolicyInfo_(Context context) {
        context_ = context;
        init_();
    }

    public static PolicyInfo_ getInstance_(Context context) {
        return new PolicyInfo_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
