/*
 * Subclass of DynamicActivity that fills in the parent's view fields, launch extras and REST
 * service fields, and moves some parent methods onto the main thread or a background executor.
 * onCreate installs this activity's own notifier only while init_ and super.onCreate run, so
 * listeners registered then attach to this activity. The later setContentView fires onViewChanged,
 * which binds the four views and then calls initLocalView. IntentBuilder_ writes the same extra
 * keys that injectExtras_ reads, so a builder-made intent fills activeid, activename and
 * images_path.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.ActivityRestService_;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class DynamicActivity_ extends DynamicActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literals in IntentBuilder_'s activeid, activename and images_path
     * methods, or extras put by the builder are never read back.
     */
    public final static String ACTIVEID_EXTRA = "activeid";
    public final static String ACTIVENAME_EXTRA = "activename";
    public final static String IMAGES_PATH_EXTRA = "images_path";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous global notifier is kept so it can be put back once this activity's setup is
        // registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so extras and both REST services are already set when
        // the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring here stops later-created objects from registering with this activity's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier swap fires notifyViewChanged, so initLocalView
        // runs only once the view fields are bound.
        setContentView(R.layout.activity_dynamic);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        activityRestService = new ActivityRestService_(this);
        userRestService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting content again rebinds the view fields
        // and runs initLocalView again.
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

    public static DynamicActivity_.IntentBuilder_ intent(Context context) {
        return new DynamicActivity_.IntentBuilder_(context);
    }

    public static DynamicActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new DynamicActivity_.IntentBuilder_(supportFragment);
    }

    public static DynamicActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DynamicActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        rv_images = ((GridLayout) hasViews.internalFindViewById(R.id.rv_images));
        et_comments = ((EditText) hasViews.internalFindViewById(R.id.et_comments));
        // Called last so initLocalView sees all four fields; a field whose id is missing from the
        // layout is left null.
        initLocalView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_active_dynamic_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_sendActive is consumed here by returning true; every other item goes to the
        // parent.
        if (item.getItemId() == R.id.action_sendActive) {
            this.onSendDynamic();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With no extras, or a key absent, the field keeps its current value, so parent defaults
     * survive and a later setIntent without a key keeps the old value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DynamicActivity_.ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(DynamicActivity_.ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
            if (extras_.containsKey(DynamicActivity_.IMAGES_PATH_EXTRA)) {
                images_path = extras_.getStringArrayList(IMAGES_PATH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras makes fields follow the new intent passed to setIntent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 2 reaches onImageResult; any other code gets just the parent's
            // handling.
            case    2:
                onImageResult(resultCode, data);
                break;
        }
    }

    void showImages(final List<String> list) {
        // The parent's showImages runs on the main thread with no delay; the list reference is
        // captured, so changes made to it before the task runs are seen.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActivity_.super.showImages(list);
            }


        }, 0L);
    }

    void doUploadFileResult(final String result,final String orgPath) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActivity_.super.doUploadFileResult(result, orgPath);
            }


        }, 0L);
    }

    void resultSaveShow(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActivity_.super.resultSaveShow(result);
            }


        }, 0L);
    }

    void showImageStatus(final int status,final String image_path) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DynamicActivity_.super.showImageStatus(status, image_path);
            }


        }, 0L);
    }

    void doUploadFile(final String path,final String seqnum,final String md5) {
        // The parent's upload runs off the main thread; any Throwable goes to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DynamicActivity_.super.doUploadFile(path, seqnum, md5);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    void saveShow(final String comments) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DynamicActivity_.super.saveShow(comments);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    /**
     * Builds an intent for DynamicActivity_ and starts it from whichever caller it was made with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DynamicActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DynamicActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DynamicActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DynamicActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, Activity context,
            // then any other context.
            if (fragmentSupport_!= null) {
                // This path passes requestCode but no options bundle.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so requestCode is dropped and
                        // the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DynamicActivity_.IntentBuilder_ activeid(String activeid) {
            return ((DynamicActivity_.IntentBuilder_) super.extra("activeid", activeid));
        }

        public DynamicActivity_.IntentBuilder_ activename(String activename) {
            return ((DynamicActivity_.IntentBuilder_) super.extra("activename", activename));
        }

        public DynamicActivity_.IntentBuilder_ images_path(ArrayList<String> images_path) {
            return ((DynamicActivity_.IntentBuilder_) super.extra("images_path", images_path));
        }

    }
}
