/*
 * Subclass that connects MallAddressModifyActivity to its layout, its extras and its click
 * handlers. onCreate first swaps in this instance's notifier, so that init_ registers this object
 * as a view-change listener and injects the address-id extra before the base onCreate runs. The
 * later setContentView call fires onViewChanged. That method fills the view fields, attaches the
 * area and save click listeners, and only then calls initBase and initView. The nested
 * IntentBuilder_ builds the launch intent from a context or either kind of fragment and carries
 * the address-id extra.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallAddressModifyActivity_ extends MallAddressModifyActivity
    implements HasViews, OnViewChangedListener
{

    public final static String USER_ADDR_ID_EXTRA = "user_addr_id";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replacing the notifier directs the registration in init_ to this instance's notifier;
        // the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view here triggers notifyViewChanged, which binds the views and runs
        // initView after the extras are already in place.
        setContentView(R.layout.activity_mall_address_modify);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast to whatever view type the caller assigns; a mismatched layout id fails
        // at the caller with a ClassCastException.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so user_addr_id is already set when initView
        // decides between add and edit mode.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the view fields and listeners are bound again
        // for whichever content is set.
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

    /**
     * Entry points that return a builder; the context, fragment or support fragment given here
     * decides how startForResult launches the screen.
     */
    public static MallAddressModifyActivity_.IntentBuilder_ intent(Context context) {
        return new MallAddressModifyActivity_.IntentBuilder_(context);
    }

    public static MallAddressModifyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MallAddressModifyActivity_.IntentBuilder_(fragment);
    }

    public static MallAddressModifyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MallAddressModifyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id, and the field is then left null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_area = ((TextView) hasViews.internalFindViewById(R.id.tv_area));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        et_address = ((EditText) hasViews.internalFindViewById(R.id.et_address));
        cb_default = ((CheckBox) hasViews.internalFindViewById(R.id.cb_default));
        {
            View view = hasViews.internalFindViewById(R.id.ll_modify_address);
            // A listener is attached only when the view exists in the layout; a missing view is
            // skipped quietly.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallAddressModifyActivity_.this.onLlModifyAddress(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_save);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallAddressModifyActivity_.this.onBtnSave(view);
                    }

                }
                );
            }
        }
        // initBase runs before initView, and both run after every field above is assigned, since
        // initView uses toolbar and toolbar_title directly.
        initBase();
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves user_addr_id unchanged, which is null on a fresh launch
        // and therefore selects add mode.
        if (extras_!= null) {
            if (extras_.containsKey(USER_ADDR_ID_EXTRA)) {
                user_addr_id = extras_.getString(USER_ADDR_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injecting the extras again makes a replacement intent's address id take effect in this
        // field.
        injectExtras_();
    }

    /**
     * Builds the launch intent for this screen and remembers a platform or support fragment, so
     * that results go back to the fragment that started it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MallAddressModifyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MallAddressModifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MallAddressModifyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallAddressModifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: support fragment, then platform fragment, then an Activity context. The
         * options bundle is passed only on JELLY_BEAN or later. A non-Activity context falls back
         * to startActivity, which carries no request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Puts the address id under the same key that injectExtras_ reads.
         */
        public MallAddressModifyActivity_.IntentBuilder_ user_addr_id(String user_addr_id) {
            return super.extra(USER_ADDR_ID_EXTRA, user_addr_id);
        }

    }

}
