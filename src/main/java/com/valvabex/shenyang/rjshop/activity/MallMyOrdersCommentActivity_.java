/*
 * Wires up the parent activity at runtime. It reads the orderId and orderDetailInfo extras from
 * the intent, finds the views and the save button once a layout is set, and routes activity
 * results. onCreate registers this object as a view-changed listener and injects the extras before
 * super.onCreate. Then setContentView fires onViewChanged, which assigns the fields, attaches the
 * save click, and calls initBase and then initView. IntentBuilder_ fills an intent with the two
 * extras and starts this class from a context or a fragment.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.view.ImageGridView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallMyOrdersCommentActivity_ extends MallMyOrdersCommentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload fires it after the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String ORDER_ID_EXTRA = "orderId";
    public final static String ORDER_DETAIL_INFO_EXTRA = "orderDetailInfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped into the shared slot only while init_ registers the listener,
        // and the previous one is restored afterwards, so the slot is not left pointing at this
        // screen.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Extras are injected before super.onCreate and before any layout, so initData can read
        // orderDetailInfo when initView runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and runs initView.
        setContentView(R.layout.activity_mall_my_orders_comment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller picks T, and a view of another type fails with
        // ClassCastException when the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the super call, so any later setContentView rebinds the
        // views and runs initBase and initView again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only the save button is
        // null-checked before use.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        iv_logo = ((ImageView) hasViews.internalFindViewById(R.id.iv_logo));
        et_comment = ((EditText) hasViews.internalFindViewById(R.id.et_comment));
        gl_images = ((ImageGridView) hasViews.internalFindViewById(R.id.gl_images));
        rb = ((RatingBar) hasViews.internalFindViewById(R.id.rb));
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        if (view_btn_save!= null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallMyOrdersCommentActivity_.this.onBtnSaveClick(view);
                }
            });
        }
        // initBase runs before initView, so anything initBase prepares is ready when initView sets
        // up the toolbar and logo.
        initBase();
        initView();
    }

    private void injectExtras_() {
        // With no extras at all, both fields keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked first, so an absent key leaves its field untouched instead of
            // setting it to null.
            if (extras_.containsKey(ORDER_ID_EXTRA)) {
                orderId = ((String) extras_.getString(ORDER_ID_EXTRA));
            }
            if (extras_.containsKey(ORDER_DETAIL_INFO_EXTRA)) {
                orderDetailInfo = ((OrderDetailInfo)extras_.getSerializable(ORDER_DETAIL_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces the extras, but the views are not rebound and initView does not
        // run again.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 202 reaches onImageResult; every other code is handled by super
            // alone.
            case 202:
                onImageResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MallMyOrdersCommentActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context, and the fragment is kept so the
         * result is delivered to it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MallMyOrdersCommentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallMyOrdersCommentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ orderId(String orderId) {
            // Returns the builder, so orderId and orderDetailInfo calls can be chained before a
            // start call.
            return super.extra(ORDER_ID_EXTRA, orderId);
        }

        public IntentBuilder_ orderDetailInfo(OrderDetailInfo orderDetailInfo) {
            return super.extra(ORDER_DETAIL_INFO_EXTRA, orderDetailInfo);
        }

    }

}
