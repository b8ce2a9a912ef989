/*
 * Fills ActiveContactsActivity's view fields, its extras and its restService, and moves its list
 * work between threads. getData and exitActivity run on the background executor, while
 * showActiveList and resultExitActivity are posted to the main thread. onCreate runs init_ before
 * the superclass's onCreate and sets the layout afterwards. Each setContentView variant fires the
 * notifier, which calls onViewChanged to bind the views and then initLocalView. IntentBuilder_
 * writes the extras under the same keys that injectExtras_ reads.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.ActivityUserInfoItem;
import org.norlalio.volunteer.net.rest.ActivityRestService_;
import org.norlalio.volunteer.view.ListViewForScrollView;

/**
 * Subclass of ActiveContactsActivity that fills its view fields and extras, and sends the
 * annotated methods to the UI or background thread. Start it through intent(...) so the extras are
 * stored under the keys below.
 */
public final class ActiveContactsActivity_
        extends ActiveContactsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them, and every extra is carried as a String.
     */
    public static final String ACTIVEID_EXTRA = "activeid";
    public static final String ACTIVENAME_EXTRA = "activename";
    public static final String IS_ROOT_EXTRA = "isRoot";
    public static final String AUDIT_FLAG_EXTRA = "audit_flag";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registrations made during init_ and the superclass's
        // onCreate land on it, and afterwards the notifier that was current before is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the superclass sees the extras and
        // restService but no views yet; the override below then binds the views and calls
        // initLocalView.
        setContentView(R.layout.activity_active_contacts);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Created here, before super.onCreate, so the superclass's onCreate can already use it.
        restService = new ActivityRestService_(this);
    }

    /**
     * Each setContentView variant notifies after the content is in place, so the views are bound
     * whichever variant is used; setting content a second time binds them again and reruns
     * initLocalView.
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

    public static ActiveContactsActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveContactsActivity_.IntentBuilder_(context);
    }

    public static ActiveContactsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActiveContactsActivity_.IntentBuilder_(fragment);
    }

    public static ActiveContactsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActiveContactsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A field whose id is missing from the layout ends up null; only the search image's click
     * listener is guarded against that.
     */
    public void onViewChanged(HasViews hasViews) {
        lv_teamranking = ((ListViewForScrollView) hasViews.internalFindViewById(R.id.lv_teamranking));
        sv_page = ((ScrollView) hasViews.internalFindViewById(R.id.sv_page));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        lv_edit = ((SlideAndDragListView) hasViews.internalFindViewById(R.id.lv_edit));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        txtactivetitle = ((TextView) hasViews.internalFindViewById(R.id.txtactivetitle));
        {
            View view = hasViews.internalFindViewById(R.id.img_search);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActiveContactsActivity_.this.onImgSearchClick(view);
                    }
                });
            }
        }
        // Runs last, after every field above is set.
        initLocalView();
    }

    /**
     * A key that is absent leaves its field as it was, and a value stored under a key with a type
     * other than String reads as null. With no extras at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ACTIVEID_EXTRA)) {
                activeid = extras_.getString(ACTIVEID_EXTRA);
            }
            if (extras_.containsKey(ACTIVENAME_EXTRA)) {
                activename = extras_.getString(ACTIVENAME_EXTRA);
            }
            if (extras_.containsKey(IS_ROOT_EXTRA)) {
                isRoot = extras_.getString(IS_ROOT_EXTRA);
            }
            if (extras_.containsKey(AUDIT_FLAG_EXTRA)) {
                audit_flag = extras_.getString(AUDIT_FLAG_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras from the new intent. Fields whose keys the new intent lacks keep their
     * earlier values, and the views are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posted to the main thread's handler, so it runs later even when called from the main thread,
     * and callers on background threads can reach the views through it.
     */
    @Override
    void resultExitActivity(final String json, final int position) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveContactsActivity_.super.resultExitActivity(json, position);
            }
        }, 0L);
    }

    @Override
    void showActiveList(final int whatNumber, final List<ActivityUserInfoItem> lst) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ActiveContactsActivity_.super.showActiveList(whatNumber, lst);
            }
        }, 0L);
    }

    /**
     * Runs on BackgroundExecutor and returns at once. Any Throwable is handed to the default
     * uncaught-exception handler together with the worker thread instead of being swallowed.
     */
    @Override
    void getData(final String type, final String pagenum, final int whatNumber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActiveContactsActivity_.super.getData(type, pagenum, whatNumber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same threading as getData: the caller returns before the superclass's exitActivity runs.
     */
    @Override
    void exitActivity(final String user_Id, final String member_id, final int position) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActiveContactsActivity_.super.exitActivity(user_Id, member_id, position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the start intent. The fragment fields, at most one of which is set by a constructor,
     * decide how startForResult launches the activity so that the result reaches that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ActiveContactsActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActiveContactsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The intent is built from the fragment's activity, so the fragment needs to be
            // attached to an activity at this point.
            super(fragment.getActivity(), ActiveContactsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveContactsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * For example, intent(getApplicationContext()).startForResult(1) falls through to a plain
         * startActivity, so no result comes back. The support fragment path passes no options.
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
            // Returned whichever path was taken, bound to the builder's context.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key and returns the builder, so the
         * calls can be chained.
         */
        public ActiveContactsActivity_.IntentBuilder_ activeid(String activeid) {
            return super.extra(ACTIVEID_EXTRA, activeid);
        }

        public ActiveContactsActivity_.IntentBuilder_ activename(String activename) {
            return super.extra(ACTIVENAME_EXTRA, activename);
        }

        public ActiveContactsActivity_.IntentBuilder_ isRoot(String isRoot) {
            return super.extra(IS_ROOT_EXTRA, isRoot);
        }

        public ActiveContactsActivity_.IntentBuilder_ audit_flag(String audit_flag) {
            return super.extra(AUDIT_FLAG_EXTRA, audit_flag);
        }

    }

}
