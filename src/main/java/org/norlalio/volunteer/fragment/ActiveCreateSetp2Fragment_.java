/*
 * Subclass of ActiveCreateSetp2Fragment that wires it to the AndroidAnnotations runtime: it reads
 * the ActivityInfo argument, fills the app and rest service fields, binds every view field from
 * the layout, attaches click handlers and then calls initBase and initView. Data moves from
 * FragmentBuilder_, which stores the ActivityInfo in the arguments bundle, through
 * injectFragmentArguments_ during onCreate, to the views after onViewCreated. The save request
 * runs on a background thread, while its result and connection errors are posted back to the UI
 * thread.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

public final class ActiveCreateSetp2Fragment_
    extends ActiveCreateSetp2Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the ActivityInfo argument; the builder writes the same literal key, so both
     * must change together.
     */
    public final static String ACTIVITYINFO_ARG = "_activityinfo";
    /**
     * Root view returned by onCreateView; null before the view exists and after onDestroyView, and
     * internalFindViewById relies on this.
     */
    private View contentView_;
    /**
     * Per-instance notifier; listeners registered during onCreate land here and are fired once
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that registerOnViewChangedListener inside init_
        // targets this fragment's notifier, and the previous one is restored afterwards so nesting
        // does not leak.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument and the app and rest service fields are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null when no view is attached, which makes every field in onViewChanged null and
        // skips each listener setup.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the step 2 layout only if the base class supplied no view of its
        // own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_active_create_step2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are cleared so the fragment does not hold a destroyed view hierarchy;
        // onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        lay_selectimg = null;
        img_selectimg = null;
        button = null;
        txtactivity_days = null;
        txtzm_beg_time = null;
        txtzm_end_time = null;
        sbneed_trained = null;
        txttrained_beg_timetit = null;
        txttrained_beg_time = null;
        txttrained_addrtit = null;
        txttrained_addr = null;
        txttrained_discriptstit = null;
        txttrained_discripts = null;
        txtZyzbz = null;
        txtcontents = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = BaseApplication_.getInstance();
        // The rest service is built with getActivity(), so it depends on the fragment already
        // being attached when onCreate runs.
        restService = new ActivityRestService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields, after the base class has finished its
        // own onViewCreated handling.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        lay_selectimg = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_selectimg));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        button = ((Button) hasViews.internalFindViewById(R.id.button));
        txtactivity_days = ((EditText) hasViews.internalFindViewById(R.id.txtactivity_days));
        txtzm_beg_time = ((TextView) hasViews.internalFindViewById(R.id.txtzm_beg_time));
        txtzm_end_time = ((TextView) hasViews.internalFindViewById(R.id.txtzm_end_time));
        sbneed_trained = ((SwitchButton) hasViews.internalFindViewById(R.id.sbneed_trained));
        txttrained_beg_timetit = ((TextView) hasViews.internalFindViewById(R.id.txttrained_beg_timetit));
        txttrained_beg_time = ((TextView) hasViews.internalFindViewById(R.id.txttrained_beg_time));
        txttrained_addrtit = ((TextView) hasViews.internalFindViewById(R.id.txttrained_addrtit));
        txttrained_addr = ((EditText) hasViews.internalFindViewById(R.id.txttrained_addr));
        txttrained_discriptstit = ((TextView) hasViews.internalFindViewById(R.id.txttrained_discriptstit));
        txttrained_discripts = ((EditText) hasViews.internalFindViewById(R.id.txttrained_discripts));
        txtZyzbz = ((EditText) hasViews.internalFindViewById(R.id.txtZyzbz));
        txtcontents = ((EditText) hasViews.internalFindViewById(R.id.txtcontents));
        // Each listener is attached only if its view exists in the layout, so a layout missing an
        // id does not fail.
        if (txtzm_beg_time!= null) {
            // Both time fields and the training start field share selectTime_OnClick, which
            // receives the clicked view to tell them apart.
            txtzm_beg_time.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp2Fragment_.this.selectTime_OnClick(view);
                }

            }
            );
        }
        if (txtzm_end_time!= null) {
            txtzm_end_time.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp2Fragment_.this.selectTime_OnClick(view);
                }

            }
            );
        }
        if (txttrained_beg_time!= null) {
            txttrained_beg_time.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp2Fragment_.this.selectTime_OnClick(view);
                }

            }
            );
        }
        if (button!= null) {
            button.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp2Fragment_.this.button_OnClick();
                }

            }
            );
        }
        // initBase must run before initView because it sets m_Activity, which the BaseFragment
        // helpers dereference.
        initBase();
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no key, _activityinfo keeps whatever value it already had.
        if (args!= null) {
            if (args.containsKey(ACTIVITYINFO_ARG)) {
                _activityinfo = ((ActivityInfo) args.getSerializable(ACTIVITYINFO_ARG));
            }
        }
    }

    void connectionError() {
        // Posts the base error display to the UI thread with no delay, so it can be called from
        // the background save task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveCreateSetp2Fragment_.super.connectionError();
            }

        }
        , 0L);
    }

    void connectionError(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveCreateSetp2Fragment_.super.connectionError(message);
            }

        }
        , 0L);
    }

    /**
     * Delivers the save result on the UI thread with no delay, so the base handler can update
     * views.
     */
    void saveActivityInfoResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveCreateSetp2Fragment_.super.saveActivityInfoResult(result);
            }

        }
        , 0L);
    }

    @Override
    void doSaveActivityInfo() {
        // Moves the base save logic off the UI thread; any Throwable is passed to the default
        // uncaught exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActiveCreateSetp2Fragment_.super.doSaveActivityInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ActiveCreateSetp2Fragment>
    {


        @Override
        public ActiveCreateSetp2Fragment build() {
            // Creates the subclass so the injection and view binding above apply, and copies the
            // builder's bundle as its arguments.
            ActiveCreateSetp2Fragment_ fragment_ = new ActiveCreateSetp2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the info as a Serializable under the key that injectFragmentArguments_ reads
         * back.
         */
        public ActiveCreateSetp2Fragment_.FragmentBuilder_ _activityinfo(ActivityInfo _activityinfo) {
            args.putSerializable("_activityinfo", _activityinfo);
            return this;
        }

    }

}
