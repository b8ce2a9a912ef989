/*
 * Subclass the screen is actually launched as, carrying out what the annotations on
 * CardApplyDetailActivity request. In onCreate it registers itself for view callbacks, copies the
 * id and type extras from the intent, and creates the concrete rest service. It then sets the
 * layout, which triggers onViewChanged: that binds every view field and finally calls initView.
 * The network method is rerouted onto BackgroundExecutor and the result handler onto
 * UiThreadExecutor. IntentBuilder_ builds the launching intent with the same extra keys and starts
 * it from a context, a platform fragment or a support fragment.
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

public final class CardApplyDetailActivity_
  extends CardApplyDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Intent keys that injectExtras_ reads and the builder's id and type methods write; the two must
   * stay in step.
   */
  public final static String ID_EXTRA = "id";
  public final static String TYPE_EXTRA = "type";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier current so that the registration inside init_ lands on
    // onViewChangedNotifier_; the previous notifier is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras and restService are filled here, before setContentView, so they are ready by the time
    // initView runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, which binds the views and then calls initView.
    setContentView(R.layout.activity_card_apply_detail);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a view of the wrong class fails with ClassCastException at the field
    // assignment in onViewChanged.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    restService = new UserRestService_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so each call rebinds all views and runs initView
    // again, which also repeats the network request.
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

  public static CardApplyDetailActivity_.IntentBuilder_ intent(Context context) {
    return new CardApplyDetailActivity_.IntentBuilder_(context);
  }

  public static CardApplyDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CardApplyDetailActivity_.IntentBuilder_(fragment);
  }

  public static CardApplyDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new CardApplyDetailActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for an id that is absent from the layout, so that field would stay
    // null and initView would fail on first use.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
    iv_status = hasViews.internalFindViewById(R.id.iv_status);
    iv_photo = hasViews.internalFindViewById(R.id.iv_photo);
    tv_name = hasViews.internalFindViewById(R.id.tv_name);
    tv_name_py = hasViews.internalFindViewById(R.id.tv_name_py);
    tv_idcard = hasViews.internalFindViewById(R.id.tv_idcard);
    tv_time = hasViews.internalFindViewById(R.id.tv_time);
    tv_unit_name = hasViews.internalFindViewById(R.id.tv_unit_name);
    tv_unit_address = hasViews.internalFindViewById(R.id.tv_unit_address);
    tv_address = hasViews.internalFindViewById(R.id.tv_address);
    tv_phone = hasViews.internalFindViewById(R.id.tv_phone);
    ll_cmb = hasViews.internalFindViewById(R.id.ll_cmb);
    ll_py = hasViews.internalFindViewById(R.id.ll_py);
    // Called only after every field is assigned, because initView uses toolbar, toolbar_title,
    // ll_cmb and ll_py directly.
    initView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras bundle, or a key missing, the field keeps its previous value, which is null
    // on first launch.
    if (extras_!= null) {
      if (extras_.containsKey(ID_EXTRA)) {
        id = extras_.getString(ID_EXTRA);
      }
      if (extras_.containsKey(TYPE_EXTRA)) {
        type = extras_.getString(TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so id and type follow the new intent; the views already shown are not
    // refreshed here.
    injectExtras_();
  }

  @Override
  void cardApplyInfoResult(final String result) {
    // Posts the base-class body to the main thread with no delay, so view updates never run on the
    // background thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CardApplyDetailActivity_.super.cardApplyInfoResult(result);
      }
    }, 0);
  }

  @Override
  void doGetCardApplyInfo() {
    // Runs the base-class body on BackgroundExecutor with no delay, keeping the network call off
    // the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          CardApplyDetailActivity_.super.doGetCardApplyInfo();
        } catch (Throwable e) {
          // Any Throwable, not just RestClientException, is passed to the default
          // uncaught-exception handler instead of being dropped.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CardApplyDetailActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CardApplyDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CardApplyDetailActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), CardApplyDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order is: support fragment first, then platform fragment, then an Activity context.
      // Any other context falls back to startActivity, where requestCode has no effect and no
      // result comes back.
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
      // Wraps the same context that was used to build the intent.
      return new PostActivityStarter(context);
    }

    public CardApplyDetailActivity_.IntentBuilder_ id(String id) {
      // Stored under the key "id", matching ID_EXTRA.
      return super.extra("id", id);
    }

    @Override
    public CardApplyDetailActivity_.IntentBuilder_ type(String type) {
      // Stored under the key "type", matching TYPE_EXTRA; "1" switches the screen to the cmb
      // endpoints.
      return super.extra("type", type);
    }

  }

}
