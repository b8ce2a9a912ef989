/*
 * Gives CardApplyNowCMBActivity its view binding, click wiring, REST client and thread switching.
 * onCreate installs this instance's notifier around init_ and super.onCreate, so init_ registers
 * the activity as its listener. setContentView then inflates the layout and fires onViewChanged,
 * which binds the fields, attaches click handlers and finally calls initView. The three network
 * calls are re-run on BackgroundExecutor, and the three result callbacks are posted to the UI
 * thread through UiThreadExecutor. IntentBuilder_ starts the screen from a Context, a platform
 * Fragment or a support Fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class CardApplyNowCMBActivity_
    extends CardApplyNowCMBActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Because the static registration in init_ goes to whichever notifier
     * is current, onCreate swaps this one in first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the swap must come before init_ so the registration lands here. It is
        // restored after super.onCreate so later registrations go back to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields are still null during
        // super.onCreate. This call is what triggers onViewChanged.
        setContentView(R.layout.activity_card_apply_now_cmb);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate runs, so restService is already usable inside it.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies. Calling any of them again rebinds all fields,
        // re-attaches the listeners and runs initView again.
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

    public static CardApplyNowCMBActivity_ .IntentBuilder_ intent(Context context) {
        return new CardApplyNowCMBActivity_ .IntentBuilder_(context);
    }

    public static CardApplyNowCMBActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CardApplyNowCMBActivity_ .IntentBuilder_(fragment);
    }

    public static CardApplyNowCMBActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CardApplyNowCMBActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if its id is missing from the layout. The listener blocks below check
        // for null before attaching.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        et_unit_address = ((EditText) hasViews.internalFindViewById(R.id.et_unit_address));
        et_unit_name = ((EditText) hasViews.internalFindViewById(R.id.et_unit_name));
        et_phone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        iv_unit_name = ((ImageView) hasViews.internalFindViewById(R.id.iv_unit_name));
        tv_address_type = ((TextView) hasViews.internalFindViewById(R.id.tv_address_type));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        iv_status = ((ImageView) hasViews.internalFindViewById(R.id.iv_status));
        iv_photo = ((ImageView) hasViews.internalFindViewById(R.id.iv_photo));
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        et_idcard_num = ((EditText) hasViews.internalFindViewById(R.id.et_idcard_num));
        et_name_py = ((EditText) hasViews.internalFindViewById(R.id.et_name_py));
        {
            // The apply button is not kept in a field; only its click handler is wired to
            // onBtnApplyClick.
            View view = hasViews.internalFindViewById(R.id.btn_apply);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CardApplyNowCMBActivity_.this.onBtnApplyClick(view);
                    }

                }
                );
            }
        }
        if (tv_address_type!= null) {
            tv_address_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardApplyNowCMBActivity_.this.onTvAddressTypeClick(view);
                }

            }
            );
        }
        if (tv_address!= null) {
            tv_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardApplyNowCMBActivity_.this.onTvAddressClick(view);
                }

            }
            );
        }
        if (iv_unit_name!= null) {
            iv_unit_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardApplyNowCMBActivity_.this.onIvUnitNameClick(view);
                }

            }
            );
        }
        if (iv_photo!= null) {
            iv_photo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardApplyNowCMBActivity_.this.onIvPhotoClick(view);
                }

            }
            );
        }
        // initView runs last, after every field is bound and every listener attached, so it can
        // rely on both.
        initView();
    }

    @Override
    void cardApplyInfoResult(final String json) {
        // The caller may be a background thread; the parent's handling of the JSON is always
        // handed to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyNowCMBActivity_.super.cardApplyInfoResult(json);
            }
        }
        , 0);
    }

    @Override
    void updateCardApplyInfoResult(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyNowCMBActivity_.super.updateCardApplyInfoResult(json);
            }
        }
        , 0);
    }

    @Override
    void doUploadFileResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CardApplyNowCMBActivity_.super.doUploadFileResult(result);
            }
        }
        , 0);
    }

    @Override
    void doGetCardApplyInfo() {
        // The parent's request runs off the UI thread, with no delay; its result method is
        // expected to come back through the overridden cardApplyInfoResult above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardApplyNowCMBActivity_.super.doGetCardApplyInfo();
                } catch (Throwable e) {
                    // A failure inside the background task is passed to the default
                    // uncaught-exception handler rather than being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void updateCardApplyInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CardApplyNowCMBActivity_.super.updateCardApplyInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void doUploadFile(final String path, final String seq) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // path and seq are final so the task can capture them and pass them to the
                    // parent unchanged.
                    CardApplyNowCMBActivity_.super.doUploadFile(path, seq);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CardApplyNowCMBActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor ran.
         * startForResult uses them to choose who launches the intent.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardApplyNowCMBActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's hosting activity serves as the context; the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), CardApplyNowCMBActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardApplyNowCMBActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority order: support fragment, then platform fragment, then an Activity context,
            // then any other context.
            if (fragmentSupport_!= null) {
                // This branch does not pass lastOptions, unlike the other three.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
