/*
 * Subclasses BenefitsListActivity to supply its view binding and launching. During onCreate, init_
 * registers this object with a private notifier. Setting the layout afterwards fires
 * onViewChanged, which binds the toolbar fields, attaches the two tile click handlers and then
 * calls initView. The static intent methods return a builder whose startForResult starts from a
 * support fragment, a platform fragment or an Activity. Unlike ActiveUserListActivity_, it reads
 * no extras and runs nothing on other threads.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;

public final class BenefitsListActivity_ extends BenefitsListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ reaches onViewChangedNotifier_ only while it is the current
        // notifier. The previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after BaseUserActivity's login check. Even if that check called finish, the layout
        // is still set here and initView still runs.
        setContentView(R.layout.activity_benefits_list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload fires onViewChanged after the base call. setContentView(View) passes through
     * BaseActivity's override, which places the view into content_rl.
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

    public static BenefitsListActivity_.IntentBuilder_ intent(Context context) {
        return new BenefitsListActivity_.IntentBuilder_(context);
    }

    public static BenefitsListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BenefitsListActivity_.IntentBuilder_(fragment);
    }

    public static BenefitsListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BenefitsListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are bound first so that initView, called last, finds toolbar and toolbar_title set.
     * Click handlers are skipped for tiles missing from the layout.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        {
            View view = hasViews.internalFindViewById(R.id.iv_polo_apply);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BenefitsListActivity_.this.onIvPoloApplyClick(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_mall);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BenefitsListActivity_.this.onIvMallClick(view);
                    }
                });
            }
        }
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BenefitsListActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BenefitsListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BenefitsListActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The fragment must be attached, because its activity becomes the builder's context.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BenefitsListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Same dispatch as ActiveUserListActivity_'s builder. With a plain non-Activity context,
         * the activity is started without a result and requestCode is ignored.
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

    }

}
