/*
 * A subclass of MallCartFragment that does the work its AndroidAnnotations annotations describe.
 * It inflates mall_fragment_cart, looks up the annotated views by id, and attaches the cb_all and
 * btn_save click handlers. Then it runs initBase and initView. The calls run in this order:
 * onCreate registers this fragment with a notifier, onCreateView keeps the root view, and
 * onViewCreated fires onViewChanged, which does the binding. onDestroyView clears every view field
 * so that later callbacks can tell the view is gone. The connectionError overrides post their work
 * to the UI thread.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallCartFragment_ extends MallCartFragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around init_, so the registration made there
        // lands on it. The previous notifier is then restored for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, every lookup returns null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This runs when the superclass supplies no view, and it inflates the layout named in
            // the fragment annotation.
            contentView_ = inflater.inflate(R.layout.mall_fragment_cart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields is what MallCartFragment.getCartInfo detects through its tv_num
        // null check.
        this.contentView_ = null;
        this.toolbar = null;
        this.toolbar_title = null;
        this.lv_list = null;
        this.cb_all = null;
        this.tv_num = null;
        this.tv_all_price = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        lv_list = (ListView) hasViews.internalFindViewById(R.id.lv_list);
        cb_all = (CheckBox) hasViews.internalFindViewById(R.id.cb_all);
        tv_num = (TextView) hasViews.internalFindViewById(R.id.tv_num);
        tv_all_price = (TextView) hasViews.internalFindViewById(R.id.tv_all_price);
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        // A listener is attached only if the layout contains the view, so a layout without cb_all
        // or btn_save does not crash.
        if (cb_all != null) {
            cb_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallCartFragment_.this.onCbAllClicked(view);
                }
            });
        }
        if (view_btn_save != null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MallCartFragment_.this.onBtnSaveClick(view);
                }
            });
        }
        // initBase must run before initView, because initView calls m_Activity.setSupportActionBar
        // and m_Activity is set by initBase.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        // The call is posted to the main thread with zero delay, so the Snackbar is shown there
        // even when this is called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MallCartFragment_.super.connectionError();
            }
        }, 0L);
    }

    @Override
    void connectionError(final int strId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MallCartFragment_.super.connectionError(strId);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MallCartFragment> {
        @Override
        public MallCartFragment build() {
            MallCartFragment_ fragment_ = new MallCartFragment_();
            // The arguments collected by the builder become the new fragment's arguments before it
            // is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
