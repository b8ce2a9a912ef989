/*
 * Subclass of UserFragment that binds the fragment_user views to the parent's fields, attaches
 * click handlers, injects the application and REST service, and moves selected parent methods onto
 * the main thread or a background executor. During onCreate it installs its own notifier so that
 * init_ registers this fragment as a view-change listener. onCreateView keeps the root view, and
 * onViewCreated fires the notifier, which calls onViewChanged to look up views, wire clicks and
 * run the parent's init methods. onDestroyView clears every bound field, and instances are created
 * through builder().
 */
package org.norlalio.volunteer.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.application.BaseApplication_;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class UserFragment_
        extends UserFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; listeners registered while it is the current notifier are told when
     * this fragment's views become available.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before the view exists and after onDestroyView, which
     * makes internalFindViewById return null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration in init_ lands on it, then
        // restores the previous notifier so that other components' registrations go to their own
        // notifiers again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so app and restService are already assigned when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks views up in the stored root rather than through getView(); the cast to T is
        // unchecked, so a wrong view type fails at the caller's cast.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and fragment_user is inflated only when the parent
        // returns null; attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent's teardown, the root and every bound view are nulled so the fragment,
        // which can outlive its view, keeps no references to the destroyed hierarchy;
        // onViewChanged fills them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        this.lay_showinfo = null;
        this.lay_badge = null;
        this.lay_usermessage = null;
        this.lay_myactive = null;
        this.lay_changepass = null;
        this.lay_credibility = null;
        this.lay_sign = null;
        this.lay_login = null;
        this.lay_barter = null;
        this.toolbar = null;
        this.toolbar_title = null;
        this.tv_user_nickname = null;
        this.tv_actual_name = null;
        this.tv_zy_hour = null;
        this.tv_activity_time = null;
        this.tv_activity_days = null;
        this.tv_credit = null;
        this.rb_level_num = null;
        this.iv_image = null;
        this.tv_volunteer_code_province = null;
        this.unreadMsgBadge = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application singleton and a REST service built on the hosting activity are assigned
        // here; the fragment is attached during onCreate, so getActivity() returns its activity.
        app = BaseApplication_.getInstance();
        restService = new UserRestService_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after contentView_ has been set by onCreateView, so every lookup in
        // onViewChanged searches the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creates a builder whose arguments end up on the new fragment through FragmentBuilder_.build.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up against the current root; an ID missing from the layout leaves
        // its field null, and the click wiring below checks each view for null before using it.
        lay_showinfo = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_showinfo));
        lay_badge = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_badge));
        lay_usermessage = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_usermessage));
        lay_myactive = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_myactive));
        lay_changepass = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_changepass));
        lay_credibility = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_credibility));
        lay_sign = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_sign));
        lay_login = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_login));
        lay_barter = ((LinearLayout) hasViews.internalFindViewById(R.id.lay_barter));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_user_nickname = ((TextView) hasViews.internalFindViewById(R.id.tv_user_nickname));
        tv_actual_name = ((TextView) hasViews.internalFindViewById(R.id.tv_actual_name));
        tv_zy_hour = ((TextView) hasViews.internalFindViewById(R.id.tv_zy_hour));
        tv_activity_time = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_time));
        tv_activity_days = ((TextView) hasViews.internalFindViewById(R.id.tv_activity_days));
        tv_credit = ((TextView) hasViews.internalFindViewById(R.id.tv_credit));
        rb_level_num = ((RatingBar) hasViews.internalFindViewById(R.id.rb_level_num));
        iv_image = ((ImageView) hasViews.internalFindViewById(R.id.iv_image));
        tv_volunteer_code_province = ((TextView) hasViews.internalFindViewById(R.id.tv_volunteer_code_province));
        unreadMsgBadge = ((BGABadgeTextView) hasViews.internalFindViewById(R.id.btv_main_test));
        // These four views get click handlers but have no field in the parent, so they are held
        // only in locals.
        View view_lay_prove = hasViews.internalFindViewById(R.id.lay_prove);
        View view_tv_pa = hasViews.internalFindViewById(R.id.tv_pa);
        View view_lay_other_time = hasViews.internalFindViewById(R.id.lay_other_time);
        View view_sc_cs = hasViews.internalFindViewById(R.id.sc_cs);
        // Each handler delegates to a method of the parent; only the lay_sign, lay_login and
        // lay_other_time handlers pass the clicked view along.
        if (lay_showinfo!= null){
            lay_showinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowInfoClick();
                }
            });
        }
        if (lay_badge!= null){
            lay_badge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShowBadgeClick();
                }
            });
        }
        if (lay_myactive!= null){
            lay_myactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oMyActiveClick();
                }
            });
        }
        if (lay_usermessage!= null){
            lay_usermessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUserMessageClick();
                }
            });
        }
        if (view_lay_prove!= null){
            view_lay_prove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lay_prove_OnClick();
                }
            });
        }
        if (lay_changepass!= null){
            lay_changepass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChangePassClick();
                }
            });
        }
        if (lay_barter!= null){
            lay_barter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLayBarterClick();
                }
            });
        }
        if (view_tv_pa!= null){
            view_tv_pa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTvPAClick();
                }
            });
        }
        if (lay_sign!= null){
            lay_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lay_sign_OnClick(view);
                }
            });
        }
        if (lay_login!= null){
            lay_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lay_login_OnClick(view);
                }
            });
        }
        if (view_lay_other_time!= null){
            view_lay_other_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lay_other_time_OnClick(view);
                }
            });
        }
        if (view_sc_cs!= null){
            view_sc_cs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sccs();
                }
            });
        }
        // The parent's init methods run last, after all fields are bound and listeners attached,
        // so they see the views of the current layout.
        initBase();
        initUserBase();
        initView();
    }

    @Override
    void connectionError() {
        // Hands the parent's implementation to UiThreadExecutor with zero delay, so it runs on the
        // main thread even when called from one of the background tasks below; the caller does not
        // wait for it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.connectionError();
            }
        }, 0);
    }

    @Override
    void connectionError(final int msgId) {
        // Same main-thread routing; the message id is final so the runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.connectionError(msgId);
            }
        }, 0);
    }

    @Override
    void memberInfoResult(final String result) {
        // The raw response string reaches the parent's handler on the main thread, where it can
        // update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.memberInfoResult(result);
            }
        }, 0);
    }

    @Override
    void ActiveListResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.ActiveListResult(result);
            }
        }, 0);
    }

    /**
     * All three identifiers are captured unchanged and passed to the parent on the main thread.
     */
    @Override
    void SignServiceResult(final String activity_id, final String activity_name, final String orgid) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.SignServiceResult(activity_id, activity_name, orgid);
            }
        }, 0);
    }

    @Override
    void getNotReadMsgCntResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.getNotReadMsgCntResult(result);
            }
        }, 0);
    }

    /**
     * Public like the parent's method, and any thread may call it because the count is applied on
     * the main thread.
     */
    @Override
    public void showmsgcount(final int unreadMsgsCount) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.showmsgcount(unreadMsgsCount);
            }
        }, 0);
    }

    @Override
    void setMsgReadResult(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserFragment_.super.setMsgReadResult(result);
            }
        }, 0);
    }

    @Override
    void doGetMemberInfo(final String strUserId) {
        // Runs the parent's request through BackgroundExecutor so the network call stays off the
        // main thread; this method returns as soon as the task is queued.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UserFragment_.super.doGetMemberInfo(strUserId);
                } catch (Throwable e) {
                    // Any Throwable, including runtime errors, is handed to the default
                    // uncaught-exception handler instead of being lost inside the executor's
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getData() {
        // Same background routing as doGetMemberInfo; the caller receives nothing back directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UserFragment_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getNotReadMsgCnt() {
        // Same background routing and Throwable forwarding as the other background methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UserFragment_.super.getNotReadMsgCnt();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setMsgRead() {
        // Same background routing and Throwable forwarding as the other background methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    UserFragment_.super.setMsgRead();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose args bundle, filled through FragmentBuilder's setters, becomes the arguments
     * of the created fragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, UserFragment> {


        @Override
        public UserFragment build() {
            UserFragment_ fragment_ = new UserFragment_();
            // Arguments are attached before the fragment is returned, so they are readable from
            // onCreate on.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
