/*
 * Subclass of DynamicActiveFragment that binds its views, builds its REST client and runs its
 * thread-annotated methods on the right threads. onCreate registers it for view-change callbacks.
 * onViewCreated then fires onViewChanged, which looks up the views, wires the area click and only
 * then calls initBase and initView. UI-thread methods are reposted with UiThreadExecutor, and
 * background methods are run through BackgroundExecutor before calling the parent's code.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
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
import org.norlalio.volunteer.net.jsonbean.DynamicInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class DynamicActiveFragment_
    extends DynamicActiveFragment
    implements HasViews, OnViewChangedListener
{


    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so views looked up then come
        // back null.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_dynamic_active when the parent class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_dynamic_active, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so a destroyed view hierarchy is not held on to; they are
        // bound again in the next onViewChanged.
        contentView_ = null;
        lv_list = null;
        xrv_list = null;
        sp_area = null;
    }

    /**
     * Sets the application and the REST client before super.onCreate, so both exist before any
     * view callback calls initView.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = BaseApplication_.getInstance();
        restService = new ActivityRestService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be assigned before initView runs, as initView uses lv_list, xrv_list and
        // sp_area at once.
        lv_list = ((ListView) hasViews.internalFindViewById(R.id.lv_list));
        xrv_list = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_list));
        sp_area = ((TextView) hasViews.internalFindViewById(R.id.sp_area));
        if (sp_area!= null) {
            sp_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicActiveFragment_.this.sp_area_OnClick(view);
                }

            }
            );
        }
        // initBase comes before initView; the order lets initView rely on whatever the base setup
        // provides.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        // Posts the parent's method to the main thread with no delay, so it can be called from the
        // background request methods.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActiveFragment_.super.connectionError();
            }


        }
        , 0);
    }

    @Override
    void connectionError(final int msgId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActiveFragment_.super.connectionError(msgId);
            }


        }
        , 0);
    }

    @Override
    void resultDeleteDynamic(final String result, final String activity_show_id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActiveFragment_.super.resultDeleteDynamic(result, activity_show_id);
            }


        }
        , 0);
    }

    @Override
    void resultSetLike(final String result, final String activity_show_id) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActiveFragment_.super.resultSetLike(result, activity_show_id);
            }


        }
        , 0);
    }

    @Override
    void showDynamicInfoList(final int what, final List<DynamicInfo> infoList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActiveFragment_.super.showDynamicInfoList(what, infoList);
            }


        }
        , 0);
    }

    @Override
    void getData(final String type, final String seg_num, final int what, final String is_greater_than_first) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Any Throwable from the parent method is passed to the thread's default
                    // uncaught-exception handler instead of being lost in the executor.
                    DynamicActiveFragment_.super.getData(type, seg_num, what, is_greater_than_first);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    @Override
    void setLike(final String activity_show_id, final String is_zan) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DynamicActiveFragment_.super.setLike(activity_show_id, is_zan);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    @Override
    void deleteDynamic(final String activity_show_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DynamicActiveFragment_.super.deleteDynamic(activity_show_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        }
        );
    }

    /**
     * Creates a DynamicActiveFragment_ and attaches the arguments gathered by the builder before
     * returning it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DynamicActiveFragment>
    {


        @Override
        public DynamicActiveFragment build() {
            DynamicActiveFragment_ fragment_ = new DynamicActiveFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
