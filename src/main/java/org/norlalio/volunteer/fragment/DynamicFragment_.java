/*
 * Subclass of DynamicFragment that carries out the view binding, click wiring and menu setup that
 * DynamicFragment's annotations ask for. onCreate installs this fragment's own
 * OnViewChangedNotifier while init_ registers the listener, sets app and enables the options menu.
 * onCreateView inflates fragment_dynamic when the superclass returns no view. onViewCreated then
 * fires onViewChanged, which fills every bound field from contentView_, attaches the tab click
 * listeners and runs initBase, initUserBase and initView in that order. connectionError calls are
 * posted to the UI thread, and onDestroyView drops the view references.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.view.CheckableLinearLayout;

public final class DynamicFragment_
    extends DynamicFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. onCreate makes it the current notifier for a short time, so the
     * registration in init_ lands here and not on another component's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out before init_ and put back after super.onCreate.
        // This leaves the global notifier as it was for whatever created this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside the view's
        // lifetime gives null fields.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is preferred. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dynamic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references means that after the view is destroyed the fragment no longer
        // holds views from it. The next onViewChanged binds them again.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        ll_activity_dynamic = null;
        ll_policy_dynamic = null;
        tv_activity_dynamic = null;
        tv_policy_dynamic = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registration targets onViewChangedNotifier_, because onCreate made it the current
        // notifier just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        // This makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, so initView, reached through onViewChanged, sees
        // non-null views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DynamicFragment_.FragmentBuilder_ builder() {
        return new DynamicFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is read from contentView_ by id. An id missing from the layout leaves its
        // field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        ll_activity_dynamic = (CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_activity_dynamic);
        ll_policy_dynamic = (CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_policy_dynamic);
        tv_activity_dynamic = (TextView) hasViews.internalFindViewById(R.id.tv_activity_dynamic);
        tv_policy_dynamic = (TextView) hasViews.internalFindViewById(R.id.tv_policy_dynamic);
        // The null checks avoid a crash when a row is missing. Both rows forward to
        // DynamicFragment.onClick, which is the method the @Click annotation names.
        if (ll_activity_dynamic!= null) {
            ll_activity_dynamic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicFragment_.this.onClick(view);
                }

            }
            );
        }
        if (ll_policy_dynamic!= null) {
            ll_policy_dynamic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicFragment_.this.onClick(view);
                }

            }
            );
        }
        // Both fields read the same container, so before any tab is bound they refer to the same
        // fragment or are both null.
        activefragment = getFragmentManager().findFragmentById(R.id.fragment_content);
        polictfragment = getFragmentManager().findFragmentById(R.id.fragment_content);
        // initView runs last, after both base initialisers, so every bound view is available when
        // it selects the first tab.
        initBase();
        initUserBase();
        initView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the menu that onPrepareOptionsMenu later filters by the isApprovalGly flag.
        menuInflater.inflate(R.menu.menu_dynamic_approval, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    void connectionError() {
        // Posted to the UI thread with no delay, so it can be called from background work and
        // still touch the UI safely.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicFragment_.super.connectionError();
            }

        }
        , 0L);
    }

    @Override
    void connectionError(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicFragment_.super.connectionError(resId);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DynamicFragment_.FragmentBuilder_, DynamicFragment>
    {


        @Override
        public DynamicFragment build() {
            // Builds the subclass so that the binding above takes place, and passes on any
            // arguments collected by the builder.
            DynamicFragment_ fragment_ = new DynamicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
