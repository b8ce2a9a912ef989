/*
 * Subclass of DynamicPolictFragment that supplies the view binding, REST client and threading that
 * its annotations ask for. init_, run from onCreate under this fragment's own notifier, registers
 * for view callbacks, sets app and creates an ActivityRestService_ for restService. onViewCreated
 * then binds lv_list and xrv_list and runs initBase before initView. getData is handed to
 * BackgroundExecutor, while ListResult, showList, doSetOver and both connectionError forms are
 * posted to the UI thread, so the list and the refresh view are touched only there. onDestroyView
 * drops the view references.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import org.norlalio.volunteer.net.jsonbean.PolicyInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class DynamicPolictFragment_
    extends DynamicPolictFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and is made current only during onCreate, so the listener
     * registration in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this fragment's own around init_ and super.onCreate,
        // then restored, so other components' registrations are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:((T)(contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is preferred. Otherwise the layout is inflated without attaching,
        // and the fragment manager adds the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dynamic_polict, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are cleared here. datas and the adapter stay on the instance.
        contentView_ = null;
        lv_list = null;
        xrv_list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        // The REST client is created here, before initView passes it to setNetService, and it is
        // built with the host activity.
        restService = new ActivityRestService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DynamicPolictFragment_.FragmentBuilder_ builder() {
        return new DynamicPolictFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_list = (ListView) hasViews.internalFindViewById(R.id.lv_list);
        xrv_list = (XRefreshView) hasViews.internalFindViewById(R.id.xrv_list);
        // initBase runs before initView, and both run after lv_list and xrv_list have been looked
        // up.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicPolictFragment_.super.connectionError();
            }

        }
        , 0L);
    }

    @Override
    void connectionError(final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicPolictFragment_.super.connectionError(resId);
            }

        }
        , 0L);
    }

    @Override
    void ListResult(final String str, final int msgtype) {
        // getData calls this from a background thread. Posting it means both JSON parsing and view
        // updates run on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicPolictFragment_.super.ListResult(str, msgtype);
            }

        }
        , 0L);
    }

    @Override
    void showList(final int what, final List<PolicyInfo> InfoList) {
        // showList is also called from UI-thread code, and even then it is queued again and not
        // run at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicPolictFragment_.super.showList(what, InfoList);
            }

        }
        , 0L);
    }

    @Override
    void doSetOver(final String url) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicPolictFragment_.super.doSetOver(url);
            }

        }
        , 0L);
    }

    @Override
    void getData(final String listType, final String num, final int msgtype) {
        // Runs the superclass request on the background executor with no delay. Any Throwable,
        // beyond those getData catches itself, is passed to the default uncaught exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DynamicPolictFragment_.super.getData(listType, num, msgtype);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DynamicPolictFragment_.FragmentBuilder_, DynamicPolictFragment>
    {


        @Override
        public DynamicPolictFragment build() {
            // Builds the subclass so that injection and binding take place, and passes on any
            // arguments collected by the builder.
            DynamicPolictFragment_ fragment_ = new DynamicPolictFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
