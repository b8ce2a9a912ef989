/*
 * Does the runtime wiring for the profile edit screen UserInfoEditActivity. It reads three extras,
 * creates the two REST service objects, binds the form views and eight click handlers once the
 * layout is set, and then calls initView. It also turns the parent's methods into threaded calls:
 * five request methods run the parent body on a background executor, and five result methods post
 * the parent body onto the UI thread. Each of these returns to its caller before the work
 * finishes. The options menu is inflated here and its settings item is routed to onMenuItemClick.
 * IntentBuilder_ packs the extras and starts the screen.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.MemberInfo;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class UserInfoEditActivity_
    extends UserInfoEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Same string as UserInfoActivity_.BUS_JSON_EXTRA and the key UserInfoActivity reads, so one
     * JSON extra works for both screens.
     */
    public final static String BUS_JSON_EXTRA = "bus_json";
    public final static String EDITFLAG_EXTRA = "editflag";
    public final static String MEMBER_INFO_EXTRA = "_memberInfo";
    /**
     * Owned by this activity alone. onCreate makes it current only while init_ and super.onCreate
     * run, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so that the static registration inside init_ lands on it.
        // The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and both services are in place before super.onCreate and before the layout.
        // initView, triggered by setContentView below, can therefore use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_info_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Two separate UserRestService_ instances are created, one per field, each built with this
        // activity as its context.
        uploadtService = new UserRestService_(this);
        restService = new UserRestService_(this);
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

    public static UserInfoEditActivity_.IntentBuilder_ intent(Context context) {
        return new UserInfoEditActivity_.IntentBuilder_(context);
    }

    public static UserInfoEditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserInfoEditActivity_.IntentBuilder_(fragment);
    }

    public static UserInfoEditActivity_.IntentBuilder_
        intent(android.support.v4.app.Fragment supportFragment) {
        return new UserInfoEditActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs on every setContentView. An id absent from the layout leaves its field null and its
     * click handler unset, because each listener is attached only when its view is found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
        // Fields typed EditText, SwitchButton or LinearLayout must match the layout's view
        // classes, or the cast here throws ClassCastException.
        tv_user_nickname = ((EditText) hasViews.internalFindViewById(R.id.tv_user_nickname));
        tv_actual_name = ((EditText) hasViews.internalFindViewById(R.id.tv_actual_name));
        tv_sex_name = ((EditText) hasViews.internalFindViewById(R.id.tv_sex_name));
        tv_address1 = ((TextView) hasViews.internalFindViewById(R.id.tv_address1));
        tv_address = ((EditText) hasViews.internalFindViewById(R.id.tv_address));
        tv_political_status_name = ((TextView) hasViews.internalFindViewById(R.id.tv_political_status_name));
        tv_cn_nation_name = ((TextView) hasViews.internalFindViewById(R.id.tv_cn_nation_name));
        tv_educational_status_name = ((TextView) hasViews.internalFindViewById(R.id.tv_educational_status_name));
        tv_is_student_name = ((EditText) hasViews.internalFindViewById(R.id.tv_is_student_name));
        tv_social_identity_name_tit = ((TextView) hasViews.internalFindViewById(R.id.tv_social_identity_name_tit));
        tv_social_identity_name = ((TextView) hasViews.internalFindViewById(R.id.tv_social_identity_name));
        tv_idcard_number = ((EditText) hasViews.internalFindViewById(R.id.tv_idcard_number));
        tv_mobile_num = ((EditText) hasViews.internalFindViewById(R.id.tv_mobile_num));
        tv_volunteer_code_province = ((EditText) hasViews.internalFindViewById(R.id.tv_volunteer_code_province));
        sbn_sex_name = ((SwitchButton) hasViews.internalFindViewById(R.id.sbn_sex_name));
        sbn_is_student_name = ((SwitchButton) hasViews.internalFindViewById(R.id.sbn_is_student_name));
        tv_mail = ((EditText) hasViews.internalFindViewById(R.id.tv_mail));
        tv_verification_code = ((EditText) hasViews.internalFindViewById(R.id.tv_verification_code));
        btnSendVC = ((TextView) hasViews.internalFindViewById(R.id.btnSendVC));
        ll_vc = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_vc));
        ll_vc_img = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_vc_img));
        tv_img_verification_code = ((EditText) hasViews.internalFindViewById(R.id.tv_img_verification_code));
        iv_img_vcode = ((ImageView) hasViews.internalFindViewById(R.id.iv_img_vcode));
        {
            View view = hasViews.internalFindViewById(R.id.iv_img_vcode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.onIvImgVcodeClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_selectimg);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.lay_selectimg_OnClick();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_political_status_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.tv_political_status_name_OnClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_cn_nation_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.tv_cn_nation_name_OnClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_educational_status_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.tv_educational_status_name_OnClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_social_identity_name);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.tv_social_identity_name_OnClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_address1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.tv_address1_OnClick(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnSendVC);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserInfoEditActivity_.this.onClickBtnSendVC(view);
                    }

                });
            }
        }
        // Called only after all fields and the eight listeners are set, so initView works on a
        // fully bound screen.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu items are added before calling super, so the parent's return value decides
        // whether the menu is shown.
        getMenuInflater().inflate(R.menu.menu_userinfo_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is consumed here. Any other item, including the toolbar's home
        // item, falls through to the parent.
        if (item.getItemId() == R.id.action_settings) {
            onMenuItemClick(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EDITFLAG_EXTRA)) {
                // editflag is read with getSerializable and cast, so it must have been stored as
                // an Integer, as IntentBuilder_.editflag does. A missing key leaves the field
                // unchanged.
                editflag = ((Integer) extras_.getSerializable(EDITFLAG_EXTRA));
            }
            if (extras_.containsKey(BUS_JSON_EXTRA)) {
                bus_json = extras_.getString(BUS_JSON_EXTRA);
            }
            if (extras_.containsKey(MEMBER_INFO_EXTRA)) {
                // The MemberInfo arrives through getSerializable. The cast throws if another type
                // was stored under this key.
                _memberInfo = ((MemberInfo) extras_.getSerializable(MEMBER_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects all three extras from the new intent. The form is filled again only if
        // initView runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void memberInfoResult(final String json) {
        // Posts the parent's memberInfoResult to the UI thread with no delay. Code running on a
        // background thread can therefore call it and still update views safely. json is final so
        // the Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoEditActivity_.super.memberInfoResult(json);
            }

        }, 0L);
    }

    @Override
    void showImageVcode(final Bitmap bm) {
        // The bitmap is captured and handed to the parent's showImageVcode on the UI thread, so
        // the image view is set from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoEditActivity_.super.showImageVcode(bm);
            }

        }, 0L);
    }

    @Override
    void doUploadFileResult(final String json) {
        // Same pattern for the upload response: this returns at once, and the parent's
        // doUploadFileResult runs later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoEditActivity_.super.doUploadFileResult(json);
            }

        }, 0L);
    }

    @Override
    void updateMemberResult(final String json) {
        // The parent's updateMemberResult runs on the UI thread, after the caller's current work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoEditActivity_.super.updateMemberResult(json);
            }

        }, 0L);
    }

    @Override
    void resultGetVC(final String json) {
        // The parent's resultGetVC runs on the UI thread with the captured json.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoEditActivity_.super.resultGetVC(json);
            }

        }, 0L);
    }

    @Override
    void doGetMemberInfo() {
        // The parent body runs on BackgroundExecutor's threads, and this call returns immediately.
        // Any view work it needs must go through one of the UI-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoEditActivity_.super.doGetMemberInfo();
                } catch (Throwable e) {
                    // A throwable from the parent body is handed to the default uncaught-exception
                    // handler. It is reported the same way as an exception thrown on a plain
                    // thread, instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getImageVcode() {
        // Fetching the image verification code runs off the UI thread. Its bitmap reaches the
        // screen only through showImageVcode.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoEditActivity_.super.getImageVcode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Both arguments are final so the task can capture them; they reach the parent's doUploadFile
     * unchanged.
     */
    @Override
    void doUploadFile(final String pic_url, final String headname) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoEditActivity_.super.doUploadFile(pic_url, headname);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void updateMember() {
        // Nothing here stops a second task from starting while an earlier one is still running, so
        // repeated calls may overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoEditActivity_.super.updateMember();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getVC() {
        // Same background pattern for the verification-code request. Its response is expected
        // through resultGetVC on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    UserInfoEditActivity_.super.getVC();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserInfoEditActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserInfoEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserInfoEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfoEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The route order matches UserInfoActivity_: support fragment, platform fragment,
            // activity context, and otherwise a plain startActivity that returns no result.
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
         * Stored as a Serializable Integer, which is how injectExtras_ reads it back.
         */
        public UserInfoEditActivity_.IntentBuilder_ editflag(Integer editflag) {
            return ((UserInfoEditActivity_.IntentBuilder_) super.extra(EDITFLAG_EXTRA, editflag));
        }

        public UserInfoEditActivity_.IntentBuilder_ bus_json(String bus_json) {
            return ((UserInfoEditActivity_.IntentBuilder_) super.extra(BUS_JSON_EXTRA, bus_json));
        }

        /**
         * Goes in under MEMBER_INFO_EXTRA and comes back through getSerializable in injectExtras_,
         * so the stored object must be a MemberInfo.
         */
        public UserInfoEditActivity_.IntentBuilder_ _memberInfo(MemberInfo _memberInfo) {
            return ((UserInfoEditActivity_.IntentBuilder_) super.extra(MEMBER_INFO_EXTRA, _memberInfo));
        }

    }

}
