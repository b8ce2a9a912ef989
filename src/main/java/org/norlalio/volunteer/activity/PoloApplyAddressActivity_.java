/*
 * Wires the address-form activity at run time through AndroidAnnotations. onCreate registers this
 * object for view callbacks and creates the REST client, then sets the layout; that fires
 * onViewChanged, which binds the five input views, attaches click handlers to the submit button
 * and the region and size fields, and calls initView. updatePoloAddressInfo runs its superclass
 * body on a background executor. The result handler it then calls is posted to the main thread,
 * where it can show messages and finish the activity.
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

public final class PoloApplyAddressActivity_
    extends PoloApplyAddressActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ lets registerOnViewChangedListener attach this
        // activity to it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and its notification binds the views and runs
        // initView once the layout exists.
        setContentView(R.layout.activity_polo_apply_address);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's target type. A missing id gives null, and a view of
        // another type fails at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restService = new UserRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so views and click handlers are rebound and
        // initView runs again on every call.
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

    public static PoloApplyAddressActivity_ .IntentBuilder_ intent(Context context) {
        return new PoloApplyAddressActivity_ .IntentBuilder_(context);
    }

    public static PoloApplyAddressActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new org.norlalio.volunteer.activity.PoloApplyAddressActivity_ .IntentBuilder_(fragment);
    }

    public static PoloApplyAddressActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new org.norlalio.volunteer.activity.PoloApplyAddressActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        et_name = hasViews.internalFindViewById(R.id.et_name);
        et_phone = hasViews.internalFindViewById(R.id.et_phone);
        et_address = hasViews.internalFindViewById(R.id.et_address);
        et_area = hasViews.internalFindViewById(R.id.et_area);
        et_size = hasViews.internalFindViewById(R.id.et_size);
        // The submit button is not kept in a field. It is looked up only to attach the listener
        // that calls onBtnSubmitClick, and only if it exists.
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        if (view_btn_submit != null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    PoloApplyAddressActivity_.this.onBtnSubmitClick(view);
                }

            }
            );
        }
        // et_area and et_size are bound to fields and also made clickable, opening the region and
        // size pickers. Each listener is attached only when its view was found.
        if (et_area!= null) {
            et_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    PoloApplyAddressActivity_.this.onEtAreaClick(view);
                }

            }
            );
        }
        if (et_size!= null) {
            et_size.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    PoloApplyAddressActivity_.this.onEtSizeClick(view);
                }

            }
            );
        }
        // initView runs after every field above has been assigned, so it can use the toolbar and
        // title directly.
        initView();
    }

    @Override
    void updatePoloAddressInfoResult(final String result) {
        // The background send calls this from a worker thread. The body is posted to the main
        // thread, where it shows a toast or snackbar or finishes the activity, and the call
        // returns at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PoloApplyAddressActivity_.super.updatePoloAddressInfoResult(result);
            }
        }, 0L);
    }

    @Override
    void updatePoloAddressInfo() {
        // The send runs off the main thread. The empty id and serial mean the task has no id to
        // cancel by and is not queued behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PoloApplyAddressActivity_.super.updatePoloAddressInfo();
                } catch (Throwable e) {
                    // Exceptions other than the RestClientException handled in the body go to the
                    // process-wide default handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PoloApplyAddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PoloApplyAddressActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PoloApplyAddressActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher precedence is support fragment, then framework fragment, then activity
            // context. The support-fragment path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so the intent is started
                        // plainly and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
