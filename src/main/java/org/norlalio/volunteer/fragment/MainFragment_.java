/*
 * Extends MainFragment with AndroidAnnotations runtime wiring: it binds the superclass's view
 * fields, attaches click handlers, and moves selected superclass methods onto the main thread or a
 * background executor. onCreate registers this object with its own OnViewChangedNotifier.
 * onCreateView stores the root view that internalFindViewById searches. onViewCreated then fires
 * onViewChanged, which looks up every view, sets listeners and finally calls initBase and
 * initView. onDestroyView clears all view references so the next onCreateView/onViewCreated pass
 * rebinds them. Instances are made through builder(), which applies the collected arguments.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.rest.UserRestService_;
import org.norlalio.volunteer.view.imageindicator.ImageIndicatorView;

public final class MainFragment_
    extends MainFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; onViewChanged only runs when this notifier fires from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy; null before onCreateView and after onDestroyView, which
     * makes every lookup return null outside that window.
     */
    private View contentView_;

    /**
     * Installs this fragment's notifier while init_ runs, so the listener registration in init_
     * lands on it. The previous notifier is restored afterwards so registrations made elsewhere
     * are not diverted here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Called by onViewChanged through HasViews; the unchecked cast means a wrong view type fails
     * at the caller's assignment, not here.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    /**
     * If the superclass returns no view, fragment_main is inflated without attaching it to
     * container, since the fragment framework attaches the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    /**
     * Drops every bound view after the hierarchy is destroyed so the fragment holds no stale views
     * while detached; onViewChanged binds them again for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        autoImageIndicatorView = null;
        txtcreateactive = null;
        txtaddactive = null;
        lay_ranking = null;
        txtzy_hour = null;
        txtactivity_time = null;
        txtactivity_days = null;
        txtcredit = null;
        txtactivity_name = null;
        txtis_over = null;
        layactivity_zy_hour = null;
        txtactivity_zy_hour = null;
        layrollimglist = null;
        lay_mall = null;
        tv_user_edit = null;
        tv_user_manual = null;
    }

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu below; app and
     * restService are ready before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        restService = new UserRestService_(getActivity());
        setHasOptionsMenu(true);
    }

    /**
     * Notifying after super.onViewCreated means view fields are bound only once the superclass has
     * handled the new view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each lookup may return null if the layout lacks that id, so every listener is attached only
     * behind a null check. Four clickable layouts are kept as locals because only their click
     * handlers are needed. initBase and initView run last, so they can rely on the fields assigned
     * above.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        autoImageIndicatorView = ((ImageIndicatorView) hasViews.internalFindViewById(R.id.indicate_view));
        txtcreateactive = ((TextView) hasViews.internalFindViewById(R.id.txtcreateactive));
        txtaddactive = ((TextView) hasViews.internalFindViewById(R.id.txtaddactive));
        lay_ranking = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_ranking));
        txtzy_hour = ((TextView) hasViews.internalFindViewById(R.id.txtzy_hour));
        txtactivity_time = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_time));
        txtactivity_days = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_days));
        txtcredit = ((TextView) hasViews.internalFindViewById(R.id.txtcredit));
        txtactivity_name = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_name));
        txtis_over = ((TextView) hasViews.internalFindViewById(R.id.txtis_over));
        layactivity_zy_hour = ((LinearLayout) hasViews.internalFindViewById(R.id.layactivity_zy_hour));
        txtactivity_zy_hour = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_zy_hour));
        layrollimglist = ((LinearLayout) hasViews.internalFindViewById(R.id.layrollimglist));
        lay_mall = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_mall));
        tv_user_edit = ((TextView) hasViews.internalFindViewById(R.id.tv_user_edit));
        tv_user_manual = ((TextView) hasViews.internalFindViewById(R.id.tv_user_manual));
        View view_lay_createactive = hasViews.internalFindViewById(R.id.lay_createactive);
        View view_lay_addactive = hasViews.internalFindViewById(R.id.lay_addactive);
        View view_lay_active = hasViews.internalFindViewById(R.id.lay_active);
        View view_laycredit = hasViews.internalFindViewById(R.id.laycredit);
        if (view_lay_createactive!= null) {
            view_lay_createactive.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MainFragment_.this.onCreateActiveClick();
                }

            }
            );
        }
        if (view_lay_addactive!= null) {
            view_lay_addactive.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MainFragment_.this.onAddActiveClick();
                }

            }
            );
        }
        if (lay_ranking!= null) {
            lay_ranking.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MainFragment_.this.onRankingClick();
                }

            }
            );
        }
        if (view_lay_active!= null) {
            view_lay_active.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MainFragment_.this.lay_active_OnClick();
                }

            }
            );
        }
        if (view_laycredit!= null) {
            view_laycredit.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MainFragment_.this.laycredit_OnClick();
                }

            }
            );
        }
        if (tv_user_edit!= null) {
            tv_user_edit.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    MainFragment_.this.onTvUserEditClick(view);
                }

            }
            );
        }
        if (tv_user_manual!= null) {
            tv_user_manual.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainFragment_.this.onTvUserManualClick(view);
                }

            }
            );
        }
        if (lay_mall!= null) {
            lay_mall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainFragment_.this.lay_product_categories_OnClick();
                }
            });
        }
        initBase();
        initView();
    }

    /**
     * The menu resource is inflated before super so the superclass sees the populated menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The UI-thread wrappers below post the superclass body to the main thread with zero delay.
     * This lets background calls such as doGetTopInfo report results and errors without touching
     * views off the main thread.
     */
    @Override
    void connectionError() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainFragment_.super.connectionError();
            }
        }
        , 0L);
    }

    @Override
    void connectionError(final int resID) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainFragment_.super.connectionError(resID);
            }
        }
        , 0L);
    }

    @Override
    void RollImgListResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainFragment_.super.RollImgListResult(result);
            }
        }
        , 0L);
    }

    @Override
    void IsApprovalGlyResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainFragment_.super.IsApprovalGlyResult(result);
            }
        }
        , 0L);
    }

    @Override
    void TopInfoResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.TopInfoResult(result);
            }
        }
        , 0L);
    }

    /**
     * The background wrappers below run the superclass body on BackgroundExecutor. Any Throwable
     * is handed to the thread's default uncaught-exception handler rather than being lost inside
     * the executor.
     */
    @Override
    void doGetRollImgList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainFragment_.super.doGetRollImgList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void doGetIsApprovalGly() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MainFragment_.super.doGetIsApprovalGly();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void doGetTopInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    MainFragment_.super.doGetTopInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder whose inherited args bundle becomes the fragment's arguments; build() always returns
     * the MainFragment_ subclass, so the wiring above is in place.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MainFragment>
    {


        @Override
        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
