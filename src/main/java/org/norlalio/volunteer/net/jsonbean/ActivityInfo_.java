/*
 * Subclass of ActivityInfo holding an Android Context; each getInstance_ call creates a new
 * instance, and rebind swaps the Context and reruns the empty init_, leaving inherited fields
 * unchanged.
 */
package org.norlalio.volunteer.net.jsonbean;

import android.content.Context;

public final class ActivityInfo_
    extends ActivityInfo
{

    private Context context_;

    private ActivityInfo_(Context context) {
        context_ = context;
        init_();
    }

    public static ActivityInfo_ getInstance_(Context context) {
        return new ActivityInfo_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
