/*
 * Launches and sets up the goods-type screen on top of MallGoodsTypeActivity, following
 * AndroidAnnotations' generated-subclass pattern. Callers build the Intent through IntentBuilder_,
 * which stores the goods entity, call type and select guid as extras. onCreate copies those extras
 * into the inherited fields before the superclass runs. Setting the layout then fires
 * onViewChanged, which binds the views and calls initBase and initView. The order matters: extras
 * must be in place before super.onCreate, and views can only be bound after setContentView has
 * inflated the layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;
import com.valvabex.shenyang.rjshop.view.AmountView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallGoodsTypeActivity_
    extends MallGoodsTypeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder's setters and injectExtras_ both use these keys, so writing and reading an extra
     * go through the same name.
     */
    public final static String CALLTYPE_EXTRA = "calltype";
    public final static String SELECTGUID_EXTRA = "selectguid";
    public final static String GOODSENTITY_EXTRA = "goodsentity";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the global one for a moment, so the registration in
        // init_ lands here. The previous notifier is put back right after super.onCreate, so later
        // registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout goes through the setContentView override below, which notifies
        // listeners and so runs onViewChanged. The view fields stay null until then.
        setContentView(R.layout.activity_mall_doods_type);
    }

    /**
     * This is an unchecked generic cast. A wrong expected type is not caught here; it fails with
     * ClassCastException where the result is used.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills goodsentity, calltype and selectguid from the launching Intent before the
        // superclass onCreate can read them.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the superclass has attached the view, so lookups in
        // onViewChanged see the new hierarchy. Setting content a second time rebinds every field
        // and runs initBase and initView again.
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

    public static MallGoodsTypeActivity_ .IntentBuilder_ intent(Context context) {
        return new MallGoodsTypeActivity_ .IntentBuilder_(context);
    }

    public static MallGoodsTypeActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MallGoodsTypeActivity_ .IntentBuilder_(supportFragment);
    }

    public static MallGoodsTypeActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MallGoodsTypeActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_type_list = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_type_list));
        ll_amount = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_amount));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        iv_pic = ((ImageView) hasViews.internalFindViewById(R.id.iv_pic));
        tv_sku = ((TextView) hasViews.internalFindViewById(R.id.tv_sku));
        tv_price = ((TextView) hasViews.internalFindViewById(R.id.tv_price));
        tv_stock_num = ((TextView) hasViews.internalFindViewById(R.id.tv_stock_num));
        amount_view = ((AmountView) hasViews.internalFindViewById(R.id.amount_view));
        tv_pay = ((TextView) hasViews.internalFindViewById(R.id.tv_pay));
        // initBase and initView run after all ten fields above are bound, so they can use those
        // views.
        initBase();
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle nothing is injected. A missing key leaves its field as it was.
        if (extras_!= null) {
            if (extras_.containsKey(GOODSENTITY_EXTRA)) {
                // The entity travels as a Serializable extra, so this screen works on its own
                // deserialized copy, not on the caller's object.
                goodsentity = ((GoodsEntity) extras_.getSerializable(GOODSENTITY_EXTRA));
            }
            if (extras_.containsKey(CALLTYPE_EXTRA)) {
                calltype = extras_.getString(CALLTYPE_EXTRA);
            }
            if (extras_.containsKey(SELECTGUID_EXTRA)) {
                selectguid = extras_.getString(SELECTGUID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the Intent re-reads the extras so the fields follow the new Intent. Keys
        // absent from it keep their old values.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MallGoodsTypeActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MallGoodsTypeActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context, so the fragment must be attached when
         * the builder is created.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallGoodsTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MallGoodsTypeActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, then framework fragment, then the builder's
            // context. Launch options in lastOptions are passed to a framework fragment or a plain
            // Context only on Jelly Bean or later.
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
                    // A context that is not an Activity cannot receive results, so the request
                    // code is dropped and the screen is simply started.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
         * Each setter puts its value under its extra key and returns the builder for chaining,
         * e.g. intent(ctx).goodsentity(g).calltype("02").selectguid(s).start().
         */
        public MallGoodsTypeActivity_ .IntentBuilder_ goodsentity(GoodsEntity goodsentity) {
            return super.extra(GOODSENTITY_EXTRA, goodsentity);
        }

        public MallGoodsTypeActivity_ .IntentBuilder_ calltype(String calltype) {
            return super.extra(CALLTYPE_EXTRA, calltype);
        }

        public MallGoodsTypeActivity_ .IntentBuilder_ selectguid(String selectguid) {
            return super.extra(SELECTGUID_EXTRA, selectguid);
        }

    }

}
