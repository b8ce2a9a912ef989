/*
 * Subclass of OtherTimeActivity that sets up its views, its REST client and its threading.
 * onCreate makes this instance's view-change notifier current while init_ registers the activity
 * as a listener and builds the REST client, then restores the previous notifier. The later
 * setContentView fires the notifier, so onViewChanged looks up the toolbar, title, image grid and
 * time field, attaches the save click handler and then runs initLocalView. The result and display
 * overrides move the parent's work to the UI thread, while doUploadFile and updateOtherTime run it
 * on a background executor. IntentBuilder_ starts the screen from a context or from either kind of
 * fragment.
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
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class OtherTimeActivity_
    extends OtherTimeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current one only while init_
     * registers listeners, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so the swap must come
        // first. The previous notifier is saved so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating the layout here, after super.onCreate, triggers onViewChanged, so every view
        // field stays null until this line runs.
        setContentView(R.layout.activity_other_time);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects decides T, so an id that names a different
        // kind of view fails with a ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that onCreate swapped in. The REST client is also built here,
        // before super.onCreate and before the layout is inflated, so it exists when initLocalView
        // runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userRestService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the parent has set the content, so the views can be
        // found when onViewChanged looks them up.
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

    public static OtherTimeActivity_.IntentBuilder_ intent(Context context) {
        return new OtherTimeActivity_.IntentBuilder_(context);
    }

    public static OtherTimeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OtherTimeActivity_.IntentBuilder_(fragment);
    }

    public static OtherTimeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OtherTimeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        rv_images = ((GridLayout) hasViews.internalFindViewById(R.id.rv_images));
        et_time = ((TextView) hasViews.internalFindViewById(R.id.et_time));
        // The save button is optional: if the layout has no btn_save, no listener is set and no
        // error is raised.
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        if (view_btn_save!= null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnSaveClick(view);
                }

            }
            );
        }
        // Runs after all view fields are assigned, so initLocalView can rely on them. It runs
        // again on each later setContentView call.
        initLocalView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is routed, to onImageResult with the result code and data. Other
        // codes get only the parent handling above.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  2 : {
                onImageResult(resultCode, data);
                break;
            }
        }
    }

    @Override
    void showImages(final List<String> list) {
        // Posts the parent's showImages to the UI thread with an empty id and zero delay, so
        // callers on a background thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
OtherTimeActivity_. super.showImages(list);
            }

        }
        , 0);
    }

    @Override
    void doUploadFileResult(final String result, final String orgPath) {
        // Same hop to the UI thread for the upload outcome. result and orgPath are final so the
        // runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
OtherTimeActivity_. super.doUploadFileResult(result, orgPath);
            }

        }
        , 0);
    }

    @Override
    void showImageStatus(final int status, final String path) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
OtherTimeActivity_. super.showImageStatus(status, path);
            }

        }
        , 0);
    }

    @Override
    void resultOtherTime(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
OtherTimeActivity_. super.resultOtherTime(json);
            }

        }
        , 0);
    }

    @Override
    void doUploadFile(final String path, final String seq) {
        // Runs the parent's upload on the background executor with an empty id, zero delay and an
        // empty serial key. Any Throwable is passed to the default uncaught-exception handler
        // instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherTimeActivity_.super.doUploadFile(path, seq);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateOtherTime(final String activity_time) {
        // Same background wrapping for updateOtherTime: the call returns at once and the parent's
        // work runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OtherTimeActivity_.super.updateOtherTime(activity_time);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder returned by the static intent methods. It keeps whichever fragment launched it, so a
     * result can come back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OtherTimeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OtherTimeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context for the intent.
            super(fragment.getActivity(), OtherTimeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherTimeActivity_.class);
            fragmentSupport_ = fragment;
        }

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
