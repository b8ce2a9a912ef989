/*
 * Subclass that binds this screen's views, REST client and click handlers, and moves getData and
 * the two result methods onto the right threads. onCreate installs its own view-change notifier,
 * creates the REST client, runs the base onCreate, then restores the previous notifier and sets
 * the layout. setContentView fires onViewChanged, which looks up every view, attaches the click
 * listeners and only then calls initLocalView. IntentBuilder_ starts the screen from a context or
 * from either kind of fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveAddActivity_ extends ActiveAddActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that this instance's setContentView overrides fire; init_ registers this instance
     * as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier around init_ and super.onCreate makes the
        // registration in init_ land on it. Restoring the previous one afterwards leaves any outer
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means views are bound, and initLocalView runs, only after the
        // base onCreate has finished.
        setContentView(R.layout.activity_active_add);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the layout, or a
        // ClassCastException appears where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The REST client is created before the layout is set, so it exists when initLocalView
        // passes it to setNetService.
        restService = new ActivityRestService_(this);
    }

    /**
     * Every setContentView overload notifies the listener, so views are rebound whichever overload
     * is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActiveAddActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveAddActivity_.IntentBuilder_(context);
    }

    public static ActiveAddActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActiveAddActivity_.IntentBuilder_(fragment);
    }

    public static ActiveAddActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveAddActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; a missing id leaves the field null, and the null checks below
        // then skip the listener for that view.
        mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        ll_other = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_other));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        sp_area = ((TextView) hasViews.internalFindViewById(R.id.sp_area));
        sp_type_derection = ((TextView) hasViews.internalFindViewById(R.id.sp_type_derection));
        sp_org_derection = ((TextView) hasViews.internalFindViewById(R.id.sp_org_derection));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_search = ((ImageView) hasViews.internalFindViewById(R.id.img_search));
        if (sp_area!= null) {
            sp_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveAddActivity_.this.sp_area_OnClick(view);
                }
            }
            );
        }
        if (sp_type_derection!= null) {
            sp_type_derection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveAddActivity_.this.sp_type_derection_OnClick(view);
                }
            }
            );
        }
        if (sp_org_derection!= null) {
            sp_org_derection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveAddActivity_.this.sp_org_derection_OnClick(view);
                }
            }
            );
        }
        if (img_search!= null) {
            img_search.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveAddActivity_.this.img_search_OnClick(view);
                }
            }
            );
        }
        // initLocalView runs last, so every field it touches is assigned and all click listeners
        // are already in place.
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before calling super, so the creation item exists for
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_active_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    void ActiveListResult(final String res, final int MsgType) {
        // Posts the base method to the UI thread with no delay, so it can be called safely from
        // the background getData.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveAddActivity_.super.ActiveListResult(res, MsgType);
            }
        }, 0L);
    }

    @Override
    void showActiveList(final int what, final List<ActivityInfo> mShowList) {
        // Also posted to the UI thread, because it changes datas and the adapter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveAddActivity_.super.showActiveList(what, mShowList);
            }
        }, 0L);
    }

    @Override
    void getData(final String type_p, final String num_p, final int msgtype) {
        // Runs the base getData on a background executor; anything it throws that it does not
        // catch itself goes to the default uncaught exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveAddActivity_.super.getData(type_p, num_p, msgtype);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this screen; the fragment fields decide which object starts it when a
     * result is wanted.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActiveAddActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveAddActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveAddActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveAddActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain context cannot receive results, so it falls back to startActivity and the
         * requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
