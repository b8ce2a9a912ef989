/*
 * Extends ActiveCreateSetp1Fragment to supply its dependencies, its ActivityInfo argument, its
 * view lookups, its click wiring and its thread switching. onCreate makes this instance's notifier
 * the current one. It then runs init_, which registers the fragment as a view-change listener,
 * reads the argument and sets app and restService before the superclass onCreate runs.
 * onViewCreated fires the notifier, and onViewChanged then binds each view field by id, attaches
 * the click handlers and calls initBase and initView. connectionError and doUploadFileResult are
 * reposted to the main thread, and doUploadFile runs on a background executor. FragmentBuilder_
 * puts the ActivityInfo into the bundle that injectFragmentArguments_ reads back.
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class ActiveCreateSetp1Fragment_ extends ActiveCreateSetp1Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key under which the builder stores the ActivityInfo and from which
     * injectFragmentArguments_ reads it.
     */
    public final static String ACTIVITYINFO_ARG = "_activityinfo";
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment; a listener registered while it is the current notifier is
     * called when notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, so that
     * registerOnViewChangedListener attaches this fragment to it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        app = BaseApplication_.getInstance();
        restService = new UserRestService_(getActivity());
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view there is nothing to search, so every lookup yields null and
        // onViewChanged leaves the matching fields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only for init_ and the superclass onCreate, then
        // restores the previous notifier so the swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass view if it returns one; otherwise inflates the step-one layout
        // without attaching it, because the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_active_create_step1, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and every bound view so no references to the destroyed hierarchy remain;
        // onViewChanged binds them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        button = null;
        txtactivity_name = null;
        txtactivity_address = null;
        txthour_day = null;
        txtneed_persions = null;
        img_selectimg = null;
        txtbeg_time = null;
        txtend_time = null;
        txtactivity_type = null;
        txtactivity_address1 = null;
        sbis_publish_by_team = null;
        txtteamtit = null;
        txtteam = null;
        iv_showmap = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after contentView_ is set, so the lookups in onViewChanged can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActiveCreateSetp1Fragment_.FragmentBuilder_ builder() {
        return new ActiveCreateSetp1Fragment_.FragmentBuilder_();
    }

    /**
     * Each handler is attached only if its view was found. Both time fields share
     * selectTime_OnClick, which receives the clicked view to tell them apart.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        button = ((Button) hasViews.internalFindViewById(R.id.button));
        txtactivity_name = ((EditText) hasViews.internalFindViewById(R.id.txtactivity_name));
        txtactivity_address = ((EditText) hasViews.internalFindViewById(R.id.txtactivity_address));
        txthour_day = ((EditText) hasViews.internalFindViewById(R.id.txthour_day));
        txtneed_persions = ((EditText) hasViews.internalFindViewById(R.id.txtneed_persions));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        txtbeg_time = ((TextView) hasViews.internalFindViewById(R.id.txtbeg_time));
        txtend_time = ((TextView) hasViews.internalFindViewById(R.id.txtend_time));
        txtactivity_type = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_type));
        txtactivity_address1 = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_address1));
        sbis_publish_by_team = ((SwitchButton) hasViews.internalFindViewById(R.id.sbis_publish_by_team));
        txtteamtit = ((TextView) hasViews.internalFindViewById(R.id.txtteamtit));
        txtteam = ((TextView) hasViews.internalFindViewById(R.id.txtteam));
        iv_showmap = ((ImageView) hasViews.internalFindViewById(R.id.iv_showmap));
        if (img_selectimg!= null) {
            img_selectimg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.lay_selectimg_OnClick();
                }

            }
            );
        }
        if (button!= null) {
            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.button_OnClick();
                }

            }
            );
        }
        if (iv_showmap!= null) {
            iv_showmap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.onShowMapClick();
                }

            }
            );
        }
        if (txtbeg_time!= null) {
            txtbeg_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.selectTime_OnClick(view);
                }

            }
            );
        }
        if (txtend_time!= null) {
            txtend_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.selectTime_OnClick(view);
                }

            }
            );
        }
        if (txtactivity_type!= null) {
            txtactivity_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.txtactivity_type_OnClick(view);
                }

            }
            );
        }
        if (txtteam!= null) {
            txtteam.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.txtteamOnClick(view);
                }

            }
            );
        }
        if (txtactivity_address1!= null) {
            txtactivity_address1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ActiveCreateSetp1Fragment_.this.txtactivity_address1_OnClick(view);
                }

            }
            );
        }
        // Runs last, so initBase and initView can rely on every bound field and click listener.
        initBase();
        initView();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or without the key, _activityinfo keeps the value the superclass gave
        // it.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(ACTIVITYINFO_ARG)) {
                _activityinfo = ((ActivityInfo) args_.getSerializable(ACTIVITYINFO_ARG));
            }
        }
    }

    @Override
    void connectionError() {
        // Posts the superclass handler to the main thread with no delay, so code running on a
        // background thread can report errors through it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveCreateSetp1Fragment_.super.connectionError();
            }

        }
        , 0);
    }

    @Override
    void connectionError(final int msgRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveCreateSetp1Fragment_.super.connectionError(msgRes);
            }

        }
        , 0);
    }

    @Override
    void doUploadFileResult(final String result) {
        // Runs the superclass handling of the upload result on the main thread, so it can be
        // called from the background upload.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActiveCreateSetp1Fragment_.super.doUploadFileResult(result);
            }

        }
        , 0);
    }

    @Override
    void doUploadFile(final String path, final String uploadkey) {
        // Runs the superclass upload off the main thread; any Throwable is passed to the default
        // uncaught exception handler instead of being silently lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActiveCreateSetp1Fragment_.super.doUploadFile(path, uploadkey);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ActiveCreateSetp1Fragment_.FragmentBuilder_, ActiveCreateSetp1Fragment>
    {


        @Override
        public ActiveCreateSetp1Fragment build() {
            // Builds the concrete subclass so that the wiring above applies, and hands it the
            // bundle filled by the setter methods.
            ActiveCreateSetp1Fragment_ fragment_ = new ActiveCreateSetp1Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ActiveCreateSetp1Fragment_.FragmentBuilder_ _activityinfo(ActivityInfo _activityinfo) {
            // Returns the builder so that calls can be chained before build.
            args.putSerializable(ACTIVITYINFO_ARG, _activityinfo);
            return this;
        }

    }

}
