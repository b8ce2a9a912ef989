/*
 * Subclass of MallProductCategoriesFragment that finds its views, wires the search icon click and
 * runs the parent's setup. onCreate registers this object with its own OnViewChangedNotifier.
 * onCreateView keeps the inflated root, and onViewCreated fires the notifier, which calls
 * onViewChanged to assign every annotated view field before initBase and initView run.
 * onDestroyView sets the root and those fields back to null, and the connectionError overrides
 * move the parent's handling onto the UI thread.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallProductCategoriesFragment_
    extends MallProductCategoriesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so lookups made at
        // those times find no views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one only while init_ and super.onCreate run,
        // so registerOnViewChangedListener attaches to it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent view is used when super supplies one; otherwise the
        // mall_fragment_product_categories layout is inflated without attaching it to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mall_fragment_product_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the registered listener (this object), which binds the fields
        // once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields after the view is destroyed is what makes the parent's
        // lv_categories null check skip late network callbacks.
        contentView_ = null;
        toolbar_title = null;
        lv_categories = null;
        gl_product = null;
        tv_categories = null;
        et_search = null;
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        lv_categories = ((ListView) hasViews.internalFindViewById(R.id.lv_categories));
        gl_product = ((GridView) hasViews.internalFindViewById(R.id.gl_product));
        tv_categories = ((TextView) hasViews.internalFindViewById(R.id.tv_categories));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        // The search icon is not kept in a field; if the layout has no img_search view, no click
        // listener is set.
        View view_img_search = hasViews.internalFindViewById(R.id.img_search);
        if (view_img_search!= null) {
            view_img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImg_SearchClick(view);
                }
            }
            );
        }
        // Runs only after every field above is assigned, because initView dereferences those views
        // straight away.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        // Posts the parent's handling to the UI thread with zero delay, so it can be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MallProductCategoriesFragment_.super.connectionError();
            }
        }
        , 0L);
    }

    @Override
    void connectionError(final int msgId) {
        // Same as the method above, keeping the message id for the parent's version.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MallProductCategoriesFragment_.super.connectionError(msgId);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MallProductCategoriesFragment>
    {


        @Override
        public MallProductCategoriesFragment build() {
            // Always creates this subclass rather than the parent, so the view binding and
            // lifecycle overrides above apply, and passes on the builder's arguments.
            MallProductCategoriesFragment_ fragment_ = new MallProductCategoriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
