/*
 * Subclass that wires HomeRankingActivity to the AndroidAnnotations runtime. It creates the REST
 * service, binds the annotated view fields when a content view is set, and reroutes the threaded
 * methods onto background or main-thread executors. Order matters: onCreate registers this
 * activity with its own notifier and creates restService before super.onCreate. setContentView
 * then fires onViewChanged, which finds every view and only then calls initLocalView. A nested
 * builder starts this activity from a Context or either kind of Fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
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
import org.norlalio.volunteer.net.jsonbean.MyOrderBy;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class HomeRankingActivity_
    extends HomeRankingActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so the registration in init_ lands on
        // this instance. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, so the view fields stay null until
        // this line completes.
        setContentView(R.layout.activity_home_ranking);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast where the caller picks T; a mismatched view type fails with
        // ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before the layout is set, so initLocalView finds a non-null restService when it
        // passes it to setNetService.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies listeners, so setting a layout again rebinds the
        // view fields and runs initLocalView again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before initLocalView because it dereferences toolbar,
        // toolbar_title, lv_teamranking and xrv_edit. An id absent from the layout leaves its
        // field null.
        lv_teamranking = ((ListView) hasViews.internalFindViewById(R.id.lv_teamranking));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        sv_page = ((ScrollView) hasViews.internalFindViewById(R.id.sv_page));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        txtorder_num = ((TextView) hasViews.internalFindViewById(R.id.txtorder_num));
        initLocalView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeRankingActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeRankingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HomeRankingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HomeRankingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

    @Override
    void getMyOrderByResult(final String result, final int what) {
        // Posts the original parsing logic to the main thread with no delay and an empty id; this
        // is what lets getData call it from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superGetMyOrderByResult(result, what);
            }
        }, 0L);
    }

    private void superGetMyOrderByResult(String result, int what) {
        super.getMyOrderByResult(result, what);
    }

    @Override
    void showList(final int what, final List<MyOrderBy> orderList) {
        // Same main-thread hop for list updates, so datas and the adapter are changed on the UI
        // thread even when called from another posted task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superShowList(what, orderList);
            }
        }, 0L);
    }

    private void superShowList(int what, List<MyOrderBy> orderList) {
        super.showList(what, orderList);
    }

    @Override
    void showorder_num(final String order_num) {
        // Posts the header text update to the main thread, since TextView changes must happen
        // there.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superShoworder_num(order_num);
            }
        }, 0L);
    }

    private void superShoworder_num(String order_num) {
        super.showorder_num(order_num);
    }

    @Override
    void getData(final String isMy, final String page, final int what) {
        // Runs the blocking REST call on BackgroundExecutor with an empty id and serial and no
        // delay. Any Throwable escaping it is handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeRankingActivity_.super.getData(isMy, page, what);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
