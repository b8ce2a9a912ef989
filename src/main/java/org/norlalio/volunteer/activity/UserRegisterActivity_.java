/*
 * Backs the user registration screen by extending UserRegisterActivity with view binding, thread
 * hand-offs and a launch builder. onCreate makes its own notifier current, registers itself and
 * creates the REST service, runs the parent onCreate, restores the earlier notifier and then sets
 * the layout. Each setContentView override fires the notifier, which calls onViewChanged to bind
 * fields, attach click handlers and run initLocalView. Three request methods run the parent body
 * on BackgroundExecutor, and three result methods post the parent body through UiThreadExecutor,
 * so network work and UI updates sit on separate threads.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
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

public final class UserRegisterActivity_
    extends UserRegisterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView override fires it, so onViewChanged reruns
     * after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current is what lets registerOnViewChangedListener in init_ attach
        // to it; the returned notifier is put back at the restore step so later registrations go
        // where they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must sit between the swap and the restore, so the registration lands on this activity's
        // notifier and restService exists before the parent onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fields stay null until this call, because the setContentView override triggers
        // onViewChanged, which binds them.
        setContentView(R.layout.activity_user_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked here; a view of the wrong type only fails at the explicit cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new REST service instance is created on every onCreate, including re-creation after a
        // configuration change.
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has inflated the content, so findViewById can find the new
        // views.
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

    /**
     * Static entry points; each returns a builder that keeps the launching context or fragment
     * until the start call.
     */
    public static UserRegisterActivity_ .IntentBuilder_ intent(Context context) {
        return new UserRegisterActivity_ .IntentBuilder_(context);
    }

    public static UserRegisterActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UserRegisterActivity_ .IntentBuilder_(fragment);
    }

    public static UserRegisterActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserRegisterActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, which is why every
        // listener below sits behind a null check.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        txtloginname = ((EditText) hasViews.internalFindViewById(R.id.txtloginname));
        txtid_number = ((EditText) hasViews.internalFindViewById(R.id.txtid_number));
        txtpassword = ((EditText) hasViews.internalFindViewById(R.id.txtpassword));
        txtpassword1 = ((EditText) hasViews.internalFindViewById(R.id.txtpassword1));
        txtactual_name = ((EditText) hasViews.internalFindViewById(R.id.txtactual_name));
        txtsex = ((TextView) hasViews.internalFindViewById(R.id.txtsex));
        tv_political_status_name = ((TextView) hasViews.internalFindViewById(R.id.tv_political_status_name));
        txtemail = ((EditText) hasViews.internalFindViewById(R.id.txtemail));
        txtmobile_num = ((EditText) hasViews.internalFindViewById(R.id.txtmobile_num));
        // The field btnlogin is bound to the btnSubmit id, and its click goes to onSubmitClick.
        btnlogin = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
        tv_verification_code = ((EditText) hasViews.internalFindViewById(R.id.tv_verification_code));
        btnSendVC = ((TextView) hasViews.internalFindViewById(R.id.btnSendVC));
        tv_img_verification_code = ((EditText) hasViews.internalFindViewById(R.id.tv_img_verification_code));
        iv_img_vcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_img_vcode));
        if (btnlogin!= null) {
            btnlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterActivity_.this.onSubmitClick();
                }
            });
        }
        if (iv_img_vcode!= null) {
            iv_img_vcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterActivity_.this.onIvImgVcodeClick(view);
                }
            });
        }
        if (txtsex!= null) {
            txtsex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterActivity_.this.txtsex_OnClick(view);
                }
            });
        }
        if (tv_political_status_name!= null) {
            tv_political_status_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterActivity_.this.tv_political_status_name_OnClick(view);
                }
            });
        }
        if (btnSendVC!= null) {
            btnSendVC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterActivity_.this.onClickBtnSendVC(view);
                }
            });
        }
        // Called last so every field is bound and every listener attached before the screen's own
        // setup runs.
        initLocalView();
    }

    @Override
    void showImageVcode(final Bitmap image) {
        // Hands the parent body to the main thread, so a caller on a background task can deliver
        // the image safely to the view.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserRegisterActivity_.super.showImageVcode(image);
            }
        }, 0L);
    }

    @Override
    void doRegisterResult(final String o) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserRegisterActivity_.super.doRegisterResult(o);
            }
        }, 0L);
    }

    @Override
    void resultGetVC(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserRegisterActivity_.super.resultGetVC(result);
            }
        }, 0L);
    }

    @Override
    void getImageVcode() {
        // Queues the parent body on the background executor, so the caller returns at once and the
        // network call stays off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserRegisterActivity_.super.getImageVcode();
                } catch (Throwable e) {
                    // A failure on the executor thread goes to the default uncaught handler
                    // instead of being lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doRegister() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserRegisterActivity_.super.doRegister();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getVC() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    UserRegisterActivity_.super.getVC();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Keeps whichever fragment created it, so a result is delivered to that fragment instead of
     * its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserRegisterActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserRegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, since its activity is the context the intent
            // is built with.
            super(fragment.getActivity(), UserRegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserRegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // only the last branch starts without a result request.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // On this path requestCode is ignored and no result returns to the caller.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for follow-up calls made on the same context after launch.
            return new PostActivityStarter(context);
        }

    }

}
