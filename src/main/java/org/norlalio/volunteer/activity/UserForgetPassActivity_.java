/*
 * Subclass of UserForgetPassActivity that connects it to the framework: it creates the rest
 * service, binds every view field once the layout is set, attaches the three click handlers, and
 * reroutes the @Background and @UiThread methods. Calls to getImageVcode, resetPassword and getVC
 * return at once and run the inherited body on a BackgroundExecutor thread, while
 * resetPasswordResult and resultGetVC post the inherited body to the main thread. onCreate swaps
 * in this activity's OnViewChangedNotifier around init_ and super.onCreate, then sets the layout;
 * the notification that follows binds the views and calls initLocalView.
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
import android.widget.Button;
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

public final class UserForgetPassActivity_
    extends UserForgetPassActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routes the listener registration in init_ to this activity's notifier; the prior
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so views are bound and initLocalView runs only after restService
        // exists, which initLocalView needs for setNetService and the first image fetch.
        setContentView(R.layout.activity_user_forget_pass);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the inherited restService field with a UserRestService_ built on this activity as
        // its context.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the view tree changes, so calling any of
        // them again rebinds the fields and reruns initLocalView.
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

    public static UserForgetPassActivity_.IntentBuilder_ intent(Context context) {
        return new UserForgetPassActivity_.IntentBuilder_(context);
    }

    public static UserForgetPassActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserForgetPassActivity_.IntentBuilder_(fragment);
    }

    public static UserForgetPassActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserForgetPassActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        btnlogin = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
        txtpassword = ((EditText) hasViews.internalFindViewById(R.id.txtpassword));
        txtre_pessword= ((EditText) hasViews.internalFindViewById(R.id.txtre_pessword));
        txtid_number = ((EditText) hasViews.internalFindViewById(R.id.txtid_number));
        tv_verification_code = ((EditText) hasViews.internalFindViewById(R.id.tv_verification_code));
        txtmobile_num = ((EditText) hasViews.internalFindViewById(R.id.txtmobile_num));
        btnSendVC = ((TextView) hasViews.internalFindViewById(R.id.btnSendVC));
        tv_img_verification_code = ((EditText) hasViews.internalFindViewById(R.id.tv_img_verification_code));
        iv_img_vcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_img_vcode));
        // Listeners are attached only to views found in the layout; a missing view leaves its
        // field null and its click handler unused.
        if (btnlogin!= null) {
            btnlogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserForgetPassActivity_.this.onSubmitClick();
                }
            });
        }
        if (iv_img_vcode != null) {
            iv_img_vcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgetPassActivity_.this.onIvImgVcodeClick(view);
                }
            });
        }
        if (btnSendVC != null) {
            btnSendVC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgetPassActivity_.this.onClickBtnSendVC(view);
                }
            });
        }
        // initLocalView runs last so that its toolbar setup and getImageVcode call see bound
        // views.
        initLocalView();
    }

    @Override
    void resetPasswordResult(final String json) {
        // Posts the inherited handler to the main thread with zero delay, so the reply can update
        // views even though it arrives from a background task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                UserForgetPassActivity_.super.resetPasswordResult(json);
            }

        }, 0L);
    }

    @Override
    void resultGetVC(final String json) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                UserForgetPassActivity_.super.resultGetVC(json);
            }

        }, 0L);
    }

    @Override
    void getImageVcode() {
        // The inherited fetch runs on a BackgroundExecutor thread, and the call returns before the
        // image arrives.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {


            @Override
            public void execute() {
                try {
                    UserForgetPassActivity_.super.getImageVcode();
                } catch (Throwable e) {
                    // Anything the inherited body throws beyond what it catches itself goes to the
                    // default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void resetPassword() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {

            @Override
            public void execute() {
                try {
                    UserForgetPassActivity_.super.resetPassword();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getVC() {
        // As with resetPassword, the inherited body reads the field text on the background thread
        // rather than on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0l, "") {

            @Override
            public void execute() {
                try {
                    UserForgetPassActivity_.super.getVC();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserForgetPassActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, UserForgetPassActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment, so that
            // startForResult can launch through it.
            super(fragment.getActivity(), UserForgetPassActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserForgetPassActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
