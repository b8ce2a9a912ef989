/*
 * Extends WgFragment with generated wiring. onCreate sets the application and the rest service,
 * onCreateView supplies the layout, and onViewCreated fires onViewChanged. onViewChanged looks up
 * the views, sends five tab clicks to WgFragment.onClick and then runs the parent's init steps.
 * Result callbacks are re-posted to the UI thread, while getData runs on a background executor.
 * Instances are made through builder().
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.jsonbean.WgInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;
import org.norlalio.volunteer.view.CheckableLinearLayout;

public final class WgFragment_
    extends WgFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier that takes this fragment's listener registration during onCreate and is
     * fired once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the current view lifecycle. It is null before onCreateView and after
     * onDestroyView, and internalFindViewById then returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one, so init_ registers on it and not
        // on whatever notifier was active; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup before the view is created or after it is destroyed yields null, so the null
        // checks in onViewChanged skip listener setup.
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked: if the caller expects the wrong type, a ClassCastException is
        // thrown at the caller's assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; fragment_wg is inflated only when the parent returns
        // null, and it is not attached to the container because the framework adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_wg, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so nothing points into a destroyed hierarchy; the
        // next onViewChanged binds them again.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        ll_tz = null;
        ll_zw = null;
        ll_xx = null;
        ll_qy = null;
        ll_sq = null;
        mPullDownView = null;
        xrv_edit = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier onCreate installed, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        // A new TeamRestService_ is created on each onCreate, bound to the host activity.
        restService = new TeamRestService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's own onViewCreated; this fragment answers the view
        // lookups through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any view that is missing from the layout stays null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        ll_tz = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_tz));
        ll_zw = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_zw));
        ll_xx = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_xx));
        ll_qy = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_qy));
        ll_sq = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_sq));
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        // Each of the five tab layouts forwards its click to the shared WgFragment.onClick,
        // passing the clicked view.
        if (ll_tz != null) {
            ll_tz.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WgFragment_.this.onClick(view);
                }

            }
            );
        }
        if (ll_zw != null) {
            ll_zw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WgFragment_.this.onClick(view);
                }

            }
            );
        }
        if (ll_xx != null) {
            ll_xx.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WgFragment_.this.onClick(view);
                }

            }
            );
        }
        if (ll_qy != null) {
            ll_qy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WgFragment_.this.onClick(view);
                }

            }
            );
        }
        if (ll_sq != null) {
            ll_sq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WgFragment_.this.onClick(view);
                }

            }
            );
        }
        // The init hooks run only after all views and listeners are bound, in this order:
        // initBase, initUserBase, initView.
        initBase();
        initUserBase();
        initView();
    }

    @Override
    void connectionError() {
        // Posts the parent's handler to the UI thread with no delay, so a call from any thread,
        // such as the getData background task, runs it on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WgFragment_.super.connectionError();
            }

        }
        , 0);
    }

    @Override
    void connectionError(final int msgtype) {
        // Same UI-thread hand-off; msgtype is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WgFragment_.super.connectionError(msgtype);
            }

        }
        , 0);
    }

    @Override
    void ActiveListResult(final String flag, final int msgtype) {
        // Same UI-thread hand-off for the parent's result handler, with flag and msgtype captured
        // as they were passed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WgFragment_.super.ActiveListResult(flag, msgtype);
            }

        }
        , 0);
    }

    @Override
    void showActiveList(final int msg, final List<WgInfo> infos) {
        // The same list object reaches the parent later on the UI thread, so the parent sees any
        // change the caller makes to it in between.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WgFragment_.super.showActiveList(msg, infos);
            }

        }
        , 0);
    }

    @Override
    void getData(final String flag, final String condition, final int msgtype) {
        // Runs the parent's getData off the main thread through BackgroundExecutor, with an empty
        // id, no delay and an empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    WgFragment_.super.getData(flag, condition, msgtype);
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler instead of
                    // being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder that gathers the arguments bundle through FragmentBuilder and then creates the
     * generated subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WgFragment>
    {


        @Override
        public WgFragment build() {
            WgFragment_ fragment_ = new WgFragment_();
            // Arguments are set at construction, before the fragment is attached anywhere.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
