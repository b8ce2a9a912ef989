/*
 * Subclass of Main2Fragment that connects the parent's fields and methods to the fragment
 * lifecycle, the layout and two thread pools. During onCreate it registers itself for view-change
 * notification and fills app, restService and activityRestService. Once the layout exists,
 * onViewChanged looks up the view fields, attaches click handlers and then runs initBase and
 * initView. The parent's network entry points are moved onto BackgroundExecutor, and its result
 * and error callbacks are posted to the main thread through UiThreadExecutor. The call order is
 * onCreate, onCreateView, onViewCreated, then onViewChanged; onDestroyView drops the view
 * references again, and instances come from builder().
 */
package org.norlalio.volunteer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.rest.ActivityRestService_;
import org.norlalio.volunteer.net.rest.UserRestService_;
import org.norlalio.volunteer.view.CompleteListView;

public final class Main2Fragment_
    extends Main2Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered in init_ and is fired from onViewCreated, so that view
     * binding happens only after the layout has been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before inflation and after onDestroyView, and
     * internalFindViewById relies on that to answer null instead of failing.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the one that registerOnViewChangedListener targets while
        // init_ runs, then restores the previous notifier so that any outer component keeps its
        // own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees app and both
        // REST service fields set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view every lookup yields null; this is why each listener binding in
        // onViewChanged is guarded by a null check.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view, and fragment_main2 is inflated only when it returns
        // null; attachToRoot is false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first, while it can still use the view fields; the
        // references are cleared afterwards so the old view tree is not held while the fragment
        // instance lives on.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        hicv_view = null;
        txtcreateactive = null;
        txtaddactive = null;
        lay_ranking = null;
        layrollimglist = null;
        lay_mall = null;
        lay_card = null;
        lay_project = null;
        iv_ads = null;
        clv_active = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier onCreate installed just before this call, so this must
        // stay inside the replaceNotifier bracket.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        restService = new UserRestService_(getActivity());
        activityRestService = new ActivityRestService_(getActivity());
        // Without this, onCreateOptionsMenu below would never be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // notifyViewChanged calls onViewChanged on the registered listener, which is this
        // fragment, after the parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Main2Fragment_.FragmentBuilder_ builder() {
        return new Main2Fragment_.FragmentBuilder_();
    }

    /**
     * Binds every view field first, then the click handlers, and calls initBase and initView last,
     * so that both can rely on the bound fields and listeners.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((android.support.v7.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        hicv_view = ((HorizontalInfiniteCycleViewPager) hasViews.internalFindViewById(R.id.hicv_view));
        txtcreateactive = ((TextView) hasViews.internalFindViewById(R.id.txtcreateactive));
        txtaddactive = ((TextView) hasViews.internalFindViewById(R.id.txtaddactive));
        lay_ranking = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_ranking));
        layrollimglist = ((LinearLayout) hasViews.internalFindViewById(R.id.layrollimglist));
        lay_mall = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_mall));
        lay_card = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_card));
        lay_project = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_project));
        iv_ads = ((ImageView) hasViews.internalFindViewById(R.id.iv_ads));
        clv_active = ((CompleteListView) hasViews.internalFindViewById(R.id.clv_active));
        // These six views are needed only to attach click handlers, so they are kept as locals
        // rather than fields.
        View view_lay_createactive = hasViews.internalFindViewById(R.id.lay_createactive);
        View view_lay_addactive = hasViews.internalFindViewById(R.id.lay_addactive);
        View view_lay_zscard = hasViews.internalFindViewById(R.id.lay_zscard);
        View view_lay_addteam = hasViews.internalFindViewById(R.id.lay_addteam);
        View view_lay_search = hasViews.internalFindViewById(R.id.lay_search);
        View view_lay_signin = hasViews.internalFindViewById(R.id.lay_signin);
        // The null checks let the layout leave out any of these ids without a crash; that click
        // target is then simply not wired.
        if (view_lay_createactive!= null) {
            view_lay_createactive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onCreateActiveClick();
                }

            }
            );
        }
        if (view_lay_addactive!= null) {
            view_lay_addactive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onAddActiveClick();
                }

            }
            );
        }
        if (lay_ranking!= null) {
            lay_ranking.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onRankingClick();
                }

            }
            );
        }
        if (lay_mall!= null) {
            lay_mall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.lay_product_categories_OnClick();
                }

            }
            );
        }
        if (lay_card!= null) {
            lay_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Handlers declared with a View parameter receive the view that was clicked;
                    // the others are called with no arguments.
                    Main2Fragment_.this.onLayCardClick(view);
                }

            }
            );
        }
        if (view_lay_zscard!= null) {
            view_lay_zscard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onLayZSCardClick(view);
                }

            }
            );
        }
        if (view_lay_addteam!= null) {
            view_lay_addteam.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onLayAddTeamClick(view);
                }

            }
            );
        }
        if (lay_project!= null) {
            lay_project.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onLayProjectClick(view);
                }

            }
            );
        }
        if (iv_ads!= null) {
            iv_ads.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onIvAdsClick(view);
                }

            }
            );
        }
        if (view_lay_search!= null) {
            view_lay_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onLaySearchClick(view);
                }

            }
            );
        }
        if (view_lay_signin!= null) {
            view_lay_signin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Main2Fragment_.this.onLaySigninClick(view);
                }

            }
            );
        }
        // initBase runs before initView, and both run only after every lookup and click binding
        // above is complete.
        initBase();
        initView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is filled before the parent's callback runs, so the parent sees the items from
        // menu_main.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled here, and it forwards the result code and intent to
        // onResultSignIn; any other code gets only the parent's handling.
        switch (requestCode) {
            case  1001 :
                onResultSignIn(resultCode, data);
                break;
        }
    }

    @Override
    void connectionError() {
        // Queues the parent's method on the main thread with no delay, so that background tasks
        // can report errors that touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Main2Fragment_.super.connectionError();
            }

        }
        , 0);
    }

    @Override
    void connectionError(final int title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Main2Fragment_.super.connectionError(title);
            }

        }
        , 0);
    }

    @Override
    void RollImgListResult(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Main2Fragment_.super.RollImgListResult(s);
            }

        }
        , 0);
    }

    @Override
    void IsApprovalGlyResult(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Main2Fragment_.super.IsApprovalGlyResult(s);
            }

        }
        , 0);
    }

    /**
     * The arguments are captured as finals so that the queued runnable passes the same json and
     * pageno values to the parent.
     */
    @Override
    void ActiveListResult(final String json, final int pageno) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Main2Fragment_.super.ActiveListResult(json, pageno);
            }

        }
        , 0);
    }

    @Override
    void doGetRollImgList() {
        // Hands the parent's request to BackgroundExecutor so that the network call leaves the
        // calling thread; its result reaches the UI through the queued callbacks above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failure is reported as it would be on an ordinary thread instead of
                    // vanishing inside the executor.
                    Main2Fragment_.super.doGetRollImgList();
                } catch (Throwable e) {
                    // RuntimeException or Error
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void doGetIsApprovalGly() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Main2Fragment_.super.doGetIsApprovalGly();
                } catch (Throwable e) {
                    // RuntimeException or Error
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getActiveData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    Main2Fragment_.super.getActiveData();
                } catch (Throwable e) {
                    // RuntimeException or Error
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose arguments, collected by FragmentBuilder, are set on the new fragment before it
     * is returned typed as Main2Fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<Main2Fragment_.FragmentBuilder_, Main2Fragment>
    {


        @Override
        public Main2Fragment build() {
            // This subclass must be the one instantiated; a plain Main2Fragment would get none of
            // the binding or threading above.
            Main2Fragment_ fragment_ = new Main2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
