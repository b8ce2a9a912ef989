/*
 * Extends MapFragment to bind its views, supply its collaborators and move selected calls onto the
 * UI or a background thread. onCreate installs this fragment's notifier while init_ registers the
 * fragment as a listener and assigns app and restService. onCreateView stores the root view, and
 * onViewCreated then triggers onViewChanged, which looks up every view field, attaches click
 * listeners and calls initBase and initView. onDestroyView drops the view references, and
 * FragmentBuilder_ creates instances carrying the builder's arguments.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.rest.UserRestService_;
import org.norlalio.volunteer.view.CheckableLinearLayout;

public final class MapFragment_
        extends MapFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ first makes the registration inside init_ land on
        // this fragment's own notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so app and restService are already set when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView stores the root and after onDestroyView clears it, so
        // lookups only succeed while a view exists.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, fragment_map is inflated without attaching it to
        // the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root and every bound view lets them be released while the fragment instance
        // survives; onViewChanged rebinds them for the next view.
        contentView_ = null;
        mapView = null;
        toolbar = null;
        toolbar_title = null;
        ll_activity = null;
        ll_team = null;
        tv_activity = null;
        tv_team = null;
        sp_area = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        restService = new UserRestService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after contentView_ is set, which internalFindViewById needs to
        // find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mapView = (MapView) hasViews.internalFindViewById(R.id.map);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        ll_activity = (CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_activity);
        ll_team = (CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_team);
        tv_activity = (TextView) hasViews.internalFindViewById(R.id.tv_activity);
        tv_team = (TextView) hasViews.internalFindViewById(R.id.tv_team);
        sp_area = (TextView) hasViews.internalFindViewById(R.id.sp_area);
        // Each listener is attached only if its view was found. Both ll_activity and ll_team call
        // the same onClick, which must tell them apart by the view it receives.
        if (ll_activity != null) {
            ll_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapFragment_.this.onClick(view);
                }
            });
        }
        if (ll_team != null) {
            ll_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapFragment_.this.onClick(view);
                }
            });
        }
        if (sp_area != null) {
            sp_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapFragment_.this.sp_area_OnClick(view);
                }
            });
        }
        // initBase and initView run only after every field is bound and every listener is
        // attached.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        // Passes the superclass handler to UiThreadExecutor with zero delay, so it is executed on
        // the UI thread and can update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapFragment_.super.connectionError();
            }
        }, 0L);
    }

    @Override
    void connectionError(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapFragment_.super.connectionError(resId);
            }
        }, 0L);
    }

    @Override
    void getPointsResult(final String response) {
        // The response string is captured as final so the superclass handler can receive it on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MapFragment_.super.getPointsResult(response);
            }
        }, 0L);
    }

    @Override
    void getData() {
        // The superclass getData runs as a BackgroundExecutor task instead of on the calling
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MapFragment_.super.getData();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler with the
                    // worker thread, rather than escaping the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MapFragment> {

        @Override
        public MapFragment build() {
            // Builds MapFragment_ rather than the plain superclass so the view binding and thread
            // routing above apply, and attaches the builder's args.
            MapFragment_ fragment_ = new MapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
