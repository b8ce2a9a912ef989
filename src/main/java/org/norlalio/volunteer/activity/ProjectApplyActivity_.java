/*
 * Subclass of ProjectApplyActivity that injects its views, extras and REST service, and moves the
 * annotated methods onto their threads. onCreate installs this instance's notifier while init_
 * registers the activity as a view listener, reads the extras and creates UserRestService_. The
 * setContentView call then fires onViewChanged, which binds the fields, hooks up the save button
 * and calls initLocalView. showImages, doUploadFileResult, showImageStatus and resultProjectApply
 * are handed to the UI thread, while doUploadFile and updateProjectApply run on
 * BackgroundExecutor. IntentBuilder_ builds the launching intent with the type and title extras.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class ProjectApplyActivity_ extends ProjectApplyActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by injectExtras_ and the builder's type and title methods.
     */
    public static final String TYPE_EXTRA = "type";
    public static final String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The listener registered in init_ stays attached to onViewChangedNotifier_, so this call
        // triggers onViewChanged and, through it, initLocalView.
        setContentView(org.norlalio.volunteer.R.layout.activity_project_apply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Created before super.onCreate, so userRestService is already set when initLocalView
        // passes it to setNetService.
        userRestService = new UserRestService_(this);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view type used in the layout, and an id that is not found leaves
        // its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.toolbar_title));
        rv_images = ((GridLayout) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.rv_images));
        et_title = ((EditText) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.et_title));
        et_org = ((EditText) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.et_org));
        et_content = ((EditText) hasViews.internalFindViewById(org.norlalio.volunteer.R.id.et_content));
        View view_ = hasViews.internalFindViewById(org.norlalio.volunteer.R.id.btn_save);
        // The null check means a layout without btn_save skips the hookup instead of throwing.
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnSaveClick(view);
                }

            }
            );
        }
        // Called last, once every field above has been bound.
        initLocalView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves type or title at its current value, which is null on the first
        // launch.
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras when the intent is replaced. Views that were already drawn, such as
        // the toolbar title, are not refreshed by this.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the value of REQUEST_IMAGE, is routed. Every other code only
        // reaches the superclass.
        switch (requestCode) {
            case 2:
                onImageResult(resultCode, data);
                break;
        }
    }

    @Override
    void showImages(final List<String> images) {

        // The superclass body runs on the UI thread, which lets background code such as
        // doUploadFile call it directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProjectApplyActivity_.super.showImages(images);
            }

        }, 0L);
    }

    @Override
    void doUploadFileResult(final String result, final String orgPath) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProjectApplyActivity_.super.doUploadFileResult(result, orgPath);
            }

        }, 0L);
    }

    @Override
    void showImageStatus(final int status, final String image_path) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProjectApplyActivity_.super.showImageStatus(status, image_path);
            }

        }, 0L);
    }

    @Override
    void resultProjectApply(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ProjectApplyActivity_.super.resultProjectApply(result);
            }

        }, 0L);
    }

    @Override
    void doUploadFile(final String path, final String seq) {
        // The upload runs as a BackgroundExecutor task. Any Throwable that escapes the superclass
        // body is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProjectApplyActivity_.super.doUploadFile(path, seq);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void updateProjectApply() {
        // The submission runs off the UI thread in the same way, and escaping throwables go to the
        // same handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ProjectApplyActivity_.super.updateProjectApply();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ProjectApplyActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ProjectApplyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProjectApplyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProjectApplyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launcher order as the other builders: support fragment, then platform fragment,
            // then an Activity context, and otherwise a plain start that ignores requestCode.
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

        @Override
        public ProjectApplyActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

        public ProjectApplyActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

    }

}
