/*
 * Subclass of TeamFragment that supplies the application and REST service, inflates and binds the
 * team layout, wires click handlers and the options menu, and moves data calls between threads.
 * onCreate runs init_ with this fragment's own notifier installed. onCreateView keeps the root
 * view, and onViewCreated fires onViewChanged, which binds eleven view fields, attaches three
 * click listeners and then calls initBase and initLocalView. getData runs in the background, while
 * connectionError, ActiveListResult and showActiveList are posted to the UI thread. onDestroyView
 * drops the root and every view reference.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;
import org.norlalio.volunteer.view.CheckableLinearLayout;

public final class TeamFragment_
    extends TeamFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment. It is current only during onCreate, so the listener
     * registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before that and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ registers the listener, and the previous one
        // is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so an id whose view has another type fails at the assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is used as is. Only when it returns null is the team
        // layout inflated, without attaching, since the framework adds it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_team, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and view fields are cleared after the view is destroyed, so the fragment holds
        // no dead hierarchy while it stays alive. onViewCreated binds them again.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        mPullDownView = null;
        ll_mine_task = null;
        ll_other_task = null;
        xrv_edit = null;
        ll_other = null;
        et_search = null;
        img_search = null;
        sp_area = null;
        sp_helptype = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app is read from the static instance, so it is null if the application's onCreate has
        // not run.
        app = BaseApplication_.getInstance();
        // getActivity is read during onCreate, when the fragment is attached, and that activity is
        // the service's context.
        restService = new TeamRestService_(getActivity());
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here, after onCreateView has stored contentView_, because
        // internalFindViewById searches that view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TeamFragment_.FragmentBuilder_ builder() {
        return new TeamFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id and stays null if the layout lacks it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        ll_mine_task = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_mine_task));
        ll_other_task = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_other_task));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        ll_other = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_other));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        img_search = ((ImageView) hasViews.internalFindViewById(R.id.img_search));
        sp_area = ((TextView) hasViews.internalFindViewById(R.id.sp_area));
        sp_helptype = ((TextView) hasViews.internalFindViewById(R.id.sp_helptype));
        // Each listener is attached only when its view exists, and clicks on sp_helptype go to
        // sp_type_derection_OnClick.
        if (img_search!= null) {
            img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamFragment_.this.img_search_OnClick(view);
                }

            }
            );
        }
        if (sp_area!= null) {
            sp_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamFragment_.this.sp_area_OnClick(view);
                }

            }
            );
        }
        if (sp_helptype!= null) {
            sp_helptype.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TeamFragment_.this.sp_type_derection_OnClick(view);
                }

            }
            );
        }
        // initBase runs before initLocalView, and both run after every field is bound and every
        // listener attached.
        initBase();
        initLocalView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated before super runs, so the parent sees the items already in place.
        inflater.inflate(R.menu.menu_team_approval, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    void connectionError() {
        // Posts the parent's error handling to the main thread with zero delay, so background
        // calls can report failures.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamFragment_.super.connectionError();
            }

        }
        , 0L);
    }

    @Override
    void connectionError(final int errorID) {
        // This overload with an error id posts to the main thread in the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamFragment_.super.connectionError(errorID);
            }

        }
        , 0L);
    }

    @Override
    void ActiveListResult(final String result, final int what) {
        // Result parsing is posted to the main thread with the raw result and its what code.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamFragment_.super.ActiveListResult(result, what);
            }

        }
        , 0L);
    }

    @Override
    void showActiveList(final int what, final List<TeamInfo> teamList) {
        // The list is handed to the parent on the main thread, where it can update the ListView.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TeamFragment_.super.showActiveList(what, teamList);
            }

        }
        , 0L);
    }

    @Override
    void getData(final String type, final String page_num, final int what) {
        // Runs the parent's data call on a background thread and forwards any Throwable to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TeamFragment_.super.getData(type, page_num, what);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds fragment instances, so callers get this subclass with its bindings rather than a bare
     * TeamFragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<TeamFragment_.FragmentBuilder_, TeamFragment>
    {


        @Override
        public TeamFragment build() {
            TeamFragment_ fragment_ = new TeamFragment_();
            // Arguments collected by the builder are attached before the fragment is returned, so
            // they are available from onCreate on.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
