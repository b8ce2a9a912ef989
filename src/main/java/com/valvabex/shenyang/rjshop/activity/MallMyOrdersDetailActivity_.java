/*
 * Subclass of MallMyOrdersDetailActivity that fills in its view fields, click handlers and
 * order_id value, and offers a builder for starting it. onCreate reads the intent extras before
 * the parent's onCreate runs. Setting the layout then fires the notifier, which calls
 * onViewChanged. That method looks up each view by id, attaches listeners for the QQ row and the
 * buy, receipt and delete buttons, and finally runs initBase and initView. setIntent reads the
 * extras again, and IntentBuilder_ puts order_id into the intent and launches from a context, a
 * platform fragment or a support fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.view.CompleteListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallMyOrdersDetailActivity_
    extends MallMyOrdersDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extras key for the order id; injectExtras_ and IntentBuilder_.order_id both use this
     * constant, so a change here keeps sender and receiver in step.
     */
    public final static String ORDER_ID_EXTRA = "order_id";
    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity on this instance's notifier; the previous
        // notifier is put back after super.onCreate so that notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so order_id is already filled when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call returns, because setting the layout is what
        // triggers onViewChanged.
        setContentView(R.layout.activity_mall_my_orders_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatched view type fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies only after the parent has installed the new hierarchy, so the lookups
     * in onViewChanged see it; calling any overload again rebinds all fields and listeners.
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

    public static MallMyOrdersDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new MallMyOrdersDetailActivity_ .IntentBuilder_(context);
    }

    public static MallMyOrdersDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MallMyOrdersDetailActivity_ .IntentBuilder_(fragment);
    }

    public static MallMyOrdersDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MallMyOrdersDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no such id; only the QQ row and the three
        // button views are null-checked before listeners are attached.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_order_number = ((TextView) hasViews.internalFindViewById(R.id.tv_order_number));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_actually_paid = ((TextView) hasViews.internalFindViewById(R.id.tv_actually_paid));
        tv_all_price = ((TextView) hasViews.internalFindViewById(R.id.tv_all_price));
        tv_express_company_name = ((TextView) hasViews.internalFindViewById(R.id.tv_express_company_name));
        tv_express_num = ((TextView) hasViews.internalFindViewById(R.id.tv_express_num));
        ll_express = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_express));
        tv_freight = ((TextView) hasViews.internalFindViewById(R.id.tv_freight));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_unit_name = ((TextView) hasViews.internalFindViewById(R.id.tv_unit_name));
        tv_order_status = ((TextView) hasViews.internalFindViewById(R.id.tv_order_status));
        ll_qq = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_qq));
        ll_delete = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_delete));
        ll_buy = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_buy));
        ll_receipt = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_receipt));
        clv_product = ((CompleteListView) hasViews.internalFindViewById(R.id.clv_product));
        // These three buttons are kept only in locals long enough to attach click listeners and
        // are not stored in fields.
        View view_tv_buy = hasViews.internalFindViewById(R.id.tv_buy);
        View view_tv_receipt = hasViews.internalFindViewById(R.id.tv_receipt);
        View view_tv_delete = hasViews.internalFindViewById(R.id.tv_delete);
        {
            View view = hasViews.internalFindViewById(R.id.ll_qq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallMyOrdersDetailActivity_.this.onLlQq(view);
                    }

                }
                );
            }
        }
        if (view_tv_buy!= null) {
            view_tv_buy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersDetailActivity_.this.onTvBuyClick(view);
                }

            }
            );
        }
        if (view_tv_receipt!= null) {
            view_tv_receipt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersDetailActivity_.this.onTvReceiptClick(view);
                }

            }
            );
        }
        if (view_tv_delete!= null) {
            view_tv_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersDetailActivity_.this.onTvDeleteClick(view);
                }

            }
            );
        }
        // initBase and then initView run last, after every field and listener is in place, so
        // either may use any of them.
        initBase();
        initView();
    }

    private void injectExtras_() {
        // With no extras, or no order_id key, order_id keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDER_ID_EXTRA)) {
                order_id = extras_.getString(ORDER_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again makes order_id follow the intent passed to any later setIntent
        // call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MallMyOrdersDetailActivity_ .IntentBuilder_>
    {

        /**
         * At most one fragment field is set, depending on the constructor used; startForResult
         * tries the support fragment first, then the platform fragment, then the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MallMyOrdersDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MallMyOrdersDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallMyOrdersDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else {
                if (fragment_!= null) {
                    // The options bundle in lastOptions is passed only on API 16 and later; older
                    // versions start without it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    }
                    else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // From a context that is not an Activity, plain startActivity is used, so
                    // requestCode is ignored and no result comes back.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                    else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        }
                        else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under ORDER_ID_EXTRA and returns this builder for chaining, e.g.
         * intent(ctx).order_id("42").start().
         */
        public MallMyOrdersDetailActivity_ .IntentBuilder_ order_id(String order_id) {
            return ((MallMyOrdersDetailActivity_ .IntentBuilder_) super.extra(ORDER_ID_EXTRA, order_id));
        }

    }

}
