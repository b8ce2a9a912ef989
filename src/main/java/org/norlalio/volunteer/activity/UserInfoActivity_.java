/*
 * Does the runtime wiring for UserInfoActivity. It copies the bus_json extra into the inherited
 * field, looks up each annotated view once the layout is set, and then calls initView. In onCreate
 * the extras are injected before the layout is set, so showView already sees bus_json.
 * IntentBuilder_ gives callers a typed way to put that extra into an Intent and start this screen
 * from a context, an activity or either kind of fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Must equal the key that UserInfoActivity reads through UserInfoEditActivity_.BUS_JSON_EXTRA;
     * both are "bus_json".
     */
    public final static String BUS_JSON_EXTRA = "bus_json";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the static registration in init_ attaches
        // this listener to it. The previous notifier is put back right after super.onCreate, so
        // objects created later are not tied to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which fires onViewChanged. That binds every view
        // field and runs initView, after extras were injected in init_.
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose target type comes from the caller's assignment. If the view with a
        // given id is some other class in the layout, the cast in onViewChanged throws
        // ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each of the three setContentView overloads notifies after the content is replaced. Any later
     * call therefore rebinds every field and runs initView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserInfoActivity_.IntentBuilder_ intent(Context context) {
        return new UserInfoActivity_.IntentBuilder_(context);
    }

    public static UserInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserInfoActivity_.IntentBuilder_(fragment);
    }

    public static UserInfoActivity_.IntentBuilder_
        intent(android.support.v4.app.Fragment supportFragment) {
        return new UserInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is by id in the current content. An id absent from the layout leaves its
        // field null, and initView or showView then fail when they touch it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        tv_user_nickname = ((TextView) hasViews.internalFindViewById(R.id.tv_user_nickname));
        tv_actual_name = ((TextView) hasViews.internalFindViewById(R.id.tv_actual_name));
        tv_sex_name = ((TextView) hasViews.internalFindViewById(R.id.tv_sex_name));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_political_status_name = ((TextView) hasViews.internalFindViewById(R.id.tv_political_status_name));
        tv_cn_nation_name = ((TextView) hasViews.internalFindViewById(R.id.tv_cn_nation_name));
        tv_educational_status_name = ((TextView) hasViews.internalFindViewById(R.id.tv_educational_status_name));
        tv_is_student_name = ((TextView) hasViews.internalFindViewById(R.id.tv_is_student_name));
        tv_social_identity_name = ((TextView) hasViews.internalFindViewById(R.id.tv_social_identity_name));
        tv_idcard_number = ((TextView) hasViews.internalFindViewById(R.id.tv_idcard_number));
        tv_mobile_num = ((TextView) hasViews.internalFindViewById(R.id.tv_mobile_num));
        tv_volunteer_code_province = ((TextView) hasViews.internalFindViewById(R.id.tv_volunteer_code_province));
        // Runs last so that every field initView and showView use has already been assigned.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle or no such key, bus_json keeps its previous value, which is null
        // on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(BUS_JSON_EXTRA)) {
                bus_json = extras_.getString(BUS_JSON_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extra from the new intent. The views are refilled only if initView runs again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The start route is chosen in this order: support fragment, platform fragment, activity
         * context, and otherwise a plain startActivity. A plain startActivity delivers no result
         * back, so the request code has no effect on that route.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The cast is needed because extra returns the generic builder type. The string is stored
         * under BUS_JSON_EXTRA, as in intent(context).bus_json(json).start().
         */
        public UserInfoActivity_.IntentBuilder_ bus_json(String bus_json) {
            return ((UserInfoActivity_.IntentBuilder_) super.extra(BUS_JSON_EXTRA, bus_json));
        }

    }

}
