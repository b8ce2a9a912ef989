/*
 * The concrete subclass that IntentBuilder_ targets. It reads the three extras into the parent's
 * fields, creates restService, binds the views once the content view is set, and then calls
 * initLocalView. The background and UI-thread methods are overridden to run the parent's body on
 * BackgroundExecutor or UiThreadExecutor. That way getData and approveApply return at once, and
 * their results reach showActiveList and resultApproveApply on the main thread.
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
import android.view.MenuInflater;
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

public final class ActiveApplyActivity_
  extends ActiveApplyActivity
  implements HasViews, OnViewChangedListener
{

  public final static String ACTIVENAME_EXTRA = "activename";
  public final static String ACTIVEID_EXTRA = "activeid";
  public final static String AUDIT_FLAG_EXTRA = "audit_flag";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is swapped in around init_ and super.onCreate, so
    // registerOnViewChangedListener attaches this activity to it, and the previous one is then put
    // back. setContentView comes last; its override fires onViewChanged.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_active_apply);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  /**
   * Extras are read before super.onCreate and before any view exists, so initLocalView already
   * sees activeid, activename and audit_flag.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    restService = new ActivityRestService_(this);
  }

  /**
   * Every setContentView variant notifies only after the layout is in place, so the lookups in
   * onViewChanged find the new views.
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

  public static ActiveApplyActivity_.IntentBuilder_ intent(Context context) {
    return new ActiveApplyActivity_.IntentBuilder_(context);
  }

  public static ActiveApplyActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ActiveApplyActivity_.IntentBuilder_(supportFragment);
  }

  public static ActiveApplyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new ActiveApplyActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds every @ViewById field; an id missing from the layout leaves its field null.
    lv_teamranking = ((ListViewForScrollView) hasViews.internalFindViewById(R.id.lv_teamranking));
    sv_page = ((ScrollView) hasViews.internalFindViewById(R.id.sv_page));
    lv_edit = ((SlideAndDragListView) hasViews.internalFindViewById(R.id.lv_edit));
    xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
    et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    txtactivetitle = ((TextView) hasViews.internalFindViewById(R.id.txtactivetitle));
    tv_member_num = ((TextView) hasViews.internalFindViewById(R.id.tv_member_num));
    {
      // img_search has no field of its own, so a missing view simply gets no click listener.
      View view = hasViews.internalFindViewById(R.id.img_search);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ActiveApplyActivity_.this.onImgSearchClick(view);
          }

        }
        );
      }
    }
    // Called only after every field is bound, because initLocalView uses them straight away.
    initLocalView();
  }

  /**
   * Inflates first and then delegates, so the parent's false for audit_flag "50" still keeps the
   * menu hidden.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.menu_active_apply, menu);
    return super.onCreateOptionsMenu(menu);
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no bundle, or a key that is absent, the field keeps its current value, which is null if
    // it was never set.
    if (extras_ == null) {
      return ;
    }
    if (extras_.containsKey(ACTIVEID_EXTRA)) {
      activeid = extras_.getString(ACTIVEID_EXTRA);
    }
    if (extras_.containsKey(ACTIVENAME_EXTRA)) {
      activename = extras_.getString(ACTIVENAME_EXTRA);
    }
    if (extras_.containsKey(AUDIT_FLAG_EXTRA)) {
      audit_flag = extras_.getString(AUDIT_FLAG_EXTRA);
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  void resultApproveApply(final String result, final int position) {
    // Posted with zero delay, so the parent's body runs later on the main thread, not inside this
    // call.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActiveApplyActivity_.super.resultApproveApply(result, position);
      }
    }
    , 0L);
  }

  @Override
  void showActiveList(final int what, final List<ActivityUserInfoItem> activityUserInfoList) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActiveApplyActivity_.super.showActiveList(what, activityUserInfoList);
      }
    }
    , 0L);
  }

  @Override
  void getData(final String listType, final String pageNum, final int msgType) {
    // Runs the parent's body on BackgroundExecutor; any Throwable that escapes it is handed to the
    // thread's default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ActiveApplyActivity_.super.getData(listType, pageNum, msgType);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void approveApply(final String memberId, final String isPass, final int position, final String isApproveAll) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ActiveApplyActivity_.super.approveApply(memberId, isPass, position, isApproveAll);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Builds an Intent for ActiveApplyActivity_ from a Context or from either kind of fragment. The
   * fragment is kept so that a result returns to it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActiveApplyActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, ActiveApplyActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActiveApplyActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ActiveApplyActivity_.class);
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

    /**
     * Each setter stores its value under the same key that injectExtras_ reads.
     */
    public ActiveApplyActivity_.IntentBuilder_ activeid(String activeid) {
      return super.extra("activeid", activeid);
    }

    public ActiveApplyActivity_.IntentBuilder_ activename(String activename) {
      return super.extra("activename", activename);
    }

    public ActiveApplyActivity_.IntentBuilder_ audit_flag(String audit_flag) {
      return super.extra("audit_flag", audit_flag);
    }

  }

}
