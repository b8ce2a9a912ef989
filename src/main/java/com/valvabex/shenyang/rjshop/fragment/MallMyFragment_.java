/*
 * Subclass that binds MallMyFragment's two view fields and three row clicks to the inflated layout
 * and sets the order of its setup. onCreate registers this object with its own notifier.
 * onViewCreated fires that notifier, which leads to onViewChanged: it looks up the views, attaches
 * the click listeners, then runs initBase followed by initView. onDestroyView resets the layout
 * and both view fields to null, which the member-info callback checks for. connectionError calls
 * are posted to the UI thread, and builder() creates instances that carry arguments.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallMyFragment_
    extends MallMyFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap makes init_ register with this fragment's notifier; the previous
        // notifier is put back once creation finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view is held, so a lookup made too early or too late leaves the
        // field null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating mall_fragment_my only when the parent supplies no view. The
        // container is not attached here because the framework adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mall_fragment_my, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields makes a member-info response that arrives after the view is gone
        // skip its UI update.
        contentView_ = null;
        tv_username = null;
        civ_logo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so initView's login request starts with tv_username and
        // civ_logo already assigned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MallMyFragment_ .FragmentBuilder_ builder() {
        return new MallMyFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_username = ((TextView) hasViews.internalFindViewById(R.id.tv_username));
        civ_logo = ((CircleImageView) hasViews.internalFindViewById(R.id.civ_logo));
        {
            // Each row is optional: a missing id leaves that row without a click handler, and the
            // other two are unaffected.
            View view = hasViews.internalFindViewById(R.id.ll_my_orders);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallMyFragment_.this.onLlMyOrdersClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_my_address);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallMyFragment_.this.onLlMyAddressClick(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_my_cs_phone);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallMyFragment_.this.onLlMyCsPhoneClick(view);
                    }

                }
                );
            }
        }
        // initBase runs before initView on every view creation, so each recreated view logs in
        // again and reloads the member info.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        // Runs the base handling on the UI thread with an empty id and zero delay, whatever thread
        // reported the error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MallMyFragment_.super.connectionError();
            }

        }
        , 0);
    }

    @Override
    void connectionError(final int timeout_type) {
        // Same as above; timeout_type is captured as final for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MallMyFragment_.super.connectionError(timeout_type);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MallMyFragment_ .FragmentBuilder_, MallMyFragment>
    {


        @Override
        public MallMyFragment build() {
            // Returns this subclass, so the bindings above apply; the builder's args become the
            // fragment arguments.
            MallMyFragment_ fragment_ = new MallMyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
