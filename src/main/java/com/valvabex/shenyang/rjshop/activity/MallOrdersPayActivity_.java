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
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.view.CompleteListView;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallOrdersPayActivity_ extends MallOrdersPayActivity
    implements HasViews, OnViewChangedListener
{

    public final static String ORDERINFO_EXTRA = "orderinfo";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_mall_orders_pay);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static MallOrdersPayActivity_.IntentBuilder_ intent(Context context) {
        return new MallOrdersPayActivity_.IntentBuilder_(context);
    }

    public static MallOrdersPayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MallOrdersPayActivity_.IntentBuilder_(fragment);
    }

    public static MallOrdersPayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MallOrdersPayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        lay_sltadd = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_sltadd));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        clv_product = ((CompleteListView) hasViews.internalFindViewById(R.id.clv_product));
        tv_pay = ((TextView) hasViews.internalFindViewById(R.id.tv_pay));
        tv_sumPrice = ((TextView) hasViews.internalFindViewById(R.id.tv_sumPrice));
        layexpress_price = ((LinearLayout) hasViews.internalFindViewById(R.id.layexpress_price));
        txtexpress_price = ((TextView) hasViews.internalFindViewById(R.id.txtexpress_price));
        txtfree = ((TextView) hasViews.internalFindViewById(R.id.txtfree));
        {
            View view = hasViews.internalFindViewById(R.id.tv_pay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallOrdersPayActivity_.this.onBtnAddClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.lay_sltadd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallOrdersPayActivity_.this.lay_sltadd_onAddClick(view);
                    }

                }
                );
            }
        }
        initBase();
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ORDERINFO_EXTRA)) {
                orderinfo = (OrderInfo) extras_.getSerializable(ORDERINFO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MallOrdersPayActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MallOrdersPayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MallOrdersPayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallOrdersPayActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        public MallOrdersPayActivity_.IntentBuilder_ orderinfo(OrderInfo orderinfo) {
            return super.extra(ORDERINFO_EXTRA, (Serializable) orderinfo);
        }

    }

}
