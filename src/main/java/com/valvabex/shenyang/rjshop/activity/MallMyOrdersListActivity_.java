/*
 * Wires MallMyOrdersListActivity to its layout and builds intents that start it. onCreate swaps in
 * this instance's notifier, registers itself as a listener, runs the parent onCreate, restores the
 * previous notifier and only then sets the content view. Every setContentView overload calls the
 * platform first and then fires onViewChanged. That method binds the toolbar, order list, refresh
 * view and four filter tabs, attaches the tab click handlers and calls initBase and then initView.
 * The static intent(...) factories return an IntentBuilder_ that can start the screen from a
 * Context, a platform Fragment or a support Fragment.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.view.CheckableLinearLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallMyOrdersListActivity_   extends MallMyOrdersListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that keeps the listeners registered while it is current and fires them
     * after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier current, the registration done in init_ lands on it; putting the old
        // notifier back leaves the shared one unchanged once onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier swap is undone, and the overridden setContentView then
        // fires onViewChanged, so view fields are bound only from this point on.
        setContentView(R.layout.activity_mall_my_orders_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after super so the new layout's views exist when onViewChanged looks
        // them up.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for ids missing from the layout, and the null checks below then
        // skip wiring that tab's click handler.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        lv_orders = ((ListView) hasViews.internalFindViewById(R.id.lv_orders));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        ll_all = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_all));
        ll_nobuy = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_nobuy));
        ll_noreceipt = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_noreceipt));
        ll_noevaluate = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_noevaluate));
        if (ll_all!= null) {
            ll_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersListActivity_.this.onLlAll(view);
                }

            }
            );
        }
        if (ll_nobuy!= null) {
            ll_nobuy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersListActivity_.this.onLlNobuy(view);
                }

            }
            );
        }
        if (ll_noreceipt!= null) {
            ll_noreceipt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersListActivity_.this.onLlNoreceipt(view);
                }

            }
            );
        }
        if (ll_noevaluate!= null) {
            ll_noevaluate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MallMyOrdersListActivity_.this.onLlNoevaluate(view);
                }

            }
            );
        }
        // initBase and initView run only after every view field is assigned, and they run again on
        // each setContentView call because each overload fires the notifier.
        initBase();
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used; the Context
         * constructor leaves both null.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MallMyOrdersListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity serves as the context, and the fragment is kept so the start goes
            // through it and the result is delivered to that fragment.
            super(fragment.getActivity(), MallMyOrdersListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallMyOrdersListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of precedence is support fragment, then platform fragment, then the
            // context itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle needs Jelly Bean, so lastOptions
                    // is dropped on older releases.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result, so it is started
                    // with startActivity and requestCode is ignored.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
