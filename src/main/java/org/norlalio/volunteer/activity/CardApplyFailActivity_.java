/*
 * Extends CardApplyFailActivity with the wiring it declares. onCreate reads the id and type extras
 * and builds the REST client, then inflates the layout, which binds the views by id and calls
 * initView. doGetCardApplyInfo, updateCardApplyInfo and doUploadFile are overridden to run the
 * parent body on BackgroundExecutor. The matching result methods are overridden to run the parent
 * body through UiThreadExecutor. IntentBuilder_ is how other screens open it, and it writes id and
 * type under the keys that injectExtras_ reads back.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;

/**
 * Subclass of CardApplyFailActivity that binds its views, reads the "id" and "type" extras and creates
 * restService. It also sends the result handlers to the UI thread and the network calls to a
 * background executor.
 */
public final class CardApplyFailActivity_
    extends CardApplyFailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys under which the card-application id and type travel in the launching intent;
     * IntentBuilder_ writes them and injectExtras_ reads them back.
     */
    public final static String ID_EXTRA = "id";
    public final static String TYPE_EXTRA = "type";
    /**
     * Notifier owned by this instance; every setContentView overload fires it so onViewChanged
     * runs once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so the
        // swap must surround init_ for this activity to register on its own notifier; the earlier
        // notifier is restored after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so the views are bound and initView runs at the
        // end of onCreate, with id, type and restService already set.
        setContentView(R.layout.activity_card_apply_fail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type only fails at the caller's cast, and an id absent
        // from the layout yields null.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so id and type are already set when any view code
        // runs.
        injectExtras_();
        // Created before super.onCreate, so the parent can use it from its first lifecycle
        // callback on.
        restService = new UserRestService_(this);
    }

    /**
     * Each overload notifies after the content is set, so calling any of them again re-binds every
     * field and reruns initView.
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

    public static CardApplyFailActivity_.IntentBuilder_ intent(Context context) {
        return new CardApplyFailActivity_.IntentBuilder_(context);
    }

    public static CardApplyFailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CardApplyFailActivity_.IntentBuilder_(fragment);
    }

    public static CardApplyFailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CardApplyFailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        iv_status = ((ImageView) hasViews.internalFindViewById(R.id.iv_status));
        iv_photo = ((ImageView) hasViews.internalFindViewById(R.id.iv_photo));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_name_py = ((TextView) hasViews.internalFindViewById(R.id.tv_name_py));
        tv_idcard = ((TextView) hasViews.internalFindViewById(R.id.tv_idcard));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_unit_name = ((TextView) hasViews.internalFindViewById(R.id.tv_unit_name));
        tv_unit_address = ((TextView) hasViews.internalFindViewById(R.id.tv_unit_address));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_message = ((TextView) hasViews.internalFindViewById(R.id.tv_message));
        ll_cmb = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_cmb));
        ll_py = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_py));
        {
            View view = hasViews.internalFindViewById(R.id.btn_save);
            // Listeners are attached only when the view exists, so a layout without btn_save or
            // iv_photo skips that click wiring instead of throwing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CardApplyFailActivity_.this.btn_save(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_photo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CardApplyFailActivity_.this.iv_photo(view);
                    }

                }
                );
            }
        }
        // Called last so initView sees every field assigned above and both click listeners in
        // place.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without an "id" or "type" key the field keeps its previous value instead of becoming
            // null.
            if (extras_.containsKey("id")) {
                id = extras_.getString("id");
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, so id and type follow the latest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void cardApplyInfoResult(final String s) {
        // Runs the parent handler on the main thread with delay 0, so background network code can
        // call it directly; the two result handlers below do the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyFailActivity_.super.cardApplyInfoResult(s);
            }

        }
        , 0);
    }

    @Override
    void updateCardApplyInfoResult(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyFailActivity_.super.updateCardApplyInfoResult(s);
            }

        }
        , 0);
    }

    @Override
    void doUploadFileResult(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyFailActivity_.super.doUploadFileResult(s);
            }

        }
        , 0);
    }

    @Override
    void doGetCardApplyInfo() {
        // Runs the parent body on BackgroundExecutor; any Throwable is handed to the default
        // uncaught exception handler rather than dropped inside the task. updateCardApplyInfo and
        // doUploadFile follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CardApplyFailActivity_.super.doGetCardApplyInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateCardApplyInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CardApplyFailActivity_.super.updateCardApplyInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void doUploadFile(final String file, final String type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parameter type shadows the field of the same name, so the task passes
                    // the caller's argument, not the extra read by injectExtras_.
                    CardApplyFailActivity_.super.doUploadFile(file, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardApplyFailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardApplyFailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity supplies the intent's context; the fragment itself is
            // kept so startForResult can launch from it.
            super(fragment.getActivity(), CardApplyFailActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardApplyFailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then framework fragment, then an Activity
            // context; any other context falls back to startActivity, which drops requestCode so
            // no result comes back.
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

        /**
         * Stores the application id under "id", the key injectExtras_ copies into the id field.
         */
        public CardApplyFailActivity_.IntentBuilder_ id(String id) {
            return super.extra("id", id);
        }

        public CardApplyFailActivity_.IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
