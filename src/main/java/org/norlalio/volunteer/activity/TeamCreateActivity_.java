/*
 * Extends TeamCreateActivity with its wiring through the AndroidAnnotations runtime. onCreate
 * registers this instance as a view-change listener, reads the TeamInfo extra and creates both
 * REST services before the parent's onCreate runs. setContentView then triggers onViewChanged,
 * which binds every view field, attaches the click handlers and finally calls initLocalView.
 * doUploadFile and saveTeamInfo run the parent's bodies on a BackgroundExecutor thread, and their
 * result methods are posted back to the UI thread. The nested IntentBuilder_ builds the launching
 * Intent from a Context or either Fragment type, optionally carrying a TeamInfo under
 * TEAMINFO_EXTRA.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.norlalio.volunteer.net.jsonbean.TeamInfo;
import org.norlalio.volunteer.net.rest.TeamRestService_;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class TeamCreateActivity_
  extends TeamCreateActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Key shared by injectExtras_ and IntentBuilder_._teaminfo; both must use the same string or a
   * team passed by a caller is never read back.
   */
  public final static String TEAMINFO_EXTRA = "_teaminfo";
  /**
   * Owned by this activity; every setContentView override fires it, so onViewChanged runs again
   * after each layout change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in so that the registration done inside init_ attaches to
    // this activity's notifier; the previous one is restored right after so other instances keep
    // theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the parent's onCreate is what fires onViewChanged, so view fields
    // stay null until this line returns.
    setContentView(R.layout.activity_team_create);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller picks the View subtype, and a mismatch surfaces as a
    // ClassCastException where the result is assigned.
    return ((T) findViewById(id));
  }

  /**
   * Runs before super.onCreate, so the extra and both services are already set for anything the
   * parent does during creation.
   */
  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just set to
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    restService = new TeamRestService_(this);
    uploadtService = new UserRestService_(this);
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

  /**
   * Each static entry point returns a builder; nothing is launched until start or startForResult
   * is called on it.
   */
  public static TeamCreateActivity_.IntentBuilder_ intent(Context context) {
    return new TeamCreateActivity_.IntentBuilder_(context);
  }

  public static TeamCreateActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new TeamCreateActivity_.IntentBuilder_(fragment);
  }

  public static TeamCreateActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new TeamCreateActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks that id; the click wiring below checks for null,
    // so a missing view is skipped instead of crashing.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    img_selectimg = ((ImageView) hasViews.internalFindViewById(R.id.img_selectimg));
    txtteam_name = ((EditText) hasViews.internalFindViewById(R.id.txtteam_name));
    txtteam_property = ((TextView) hasViews.internalFindViewById(R.id.txtteam_property));
    txtteam_address1 = ((TextView) hasViews.internalFindViewById(R.id.txtteam_address1));
    txtteam_address_title = ((TextView) hasViews.internalFindViewById(R.id.txtteam_address_title));
    txtteam_address = ((EditText) hasViews.internalFindViewById(R.id.txtteam_address));
    txtteam_principal = ((EditText) hasViews.internalFindViewById(R.id.txtteam_principal));
    txtteam_phone = ((EditText) hasViews.internalFindViewById(R.id.txtteam_phone));
    txtmzjregistered_num_tit = ((TextView) hasViews.internalFindViewById(R.id.txtmzjregistered_num_tit));
    txtmzjregistered_num = ((EditText) hasViews.internalFindViewById(R.id.txtmzjregistered_num));
    txtservice_type = ((TextView) hasViews.internalFindViewById(R.id.txtservice_type));
    txtteam_description = ((EditText) hasViews.internalFindViewById(R.id.txtteam_description));
    sbismzj_registered = ((SwitchButton) hasViews.internalFindViewById(R.id.sbismzj_registered));
    button = ((Button) hasViews.internalFindViewById(R.id.button));
    tv_name_info = ((TextView) hasViews.internalFindViewById(R.id.tv_name_info));
    txtteam_org = ((TextView) hasViews.internalFindViewById(R.id.txtteam_org));
    // Needed only for its click handler, so it is held in a local rather than a field.
    View view_iv_showmap = hasViews.internalFindViewById(R.id.iv_showmap);
    {
      View view = txtteam_property;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            TeamCreateActivity_.this.txtactivity_type_OnClick(view);
          }

        }
        );
      }
    }
    {
      View view = txtteam_address1;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            TeamCreateActivity_.this.txtactivity_address1_OnClick(view);
          }

        }
        );
      }
    }
    {
      View view = txtservice_type;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            TeamCreateActivity_.this.txtteamOnClick(view);
          }

        }
        );
      }
    }
    {
      View view = txtteam_org;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            TeamCreateActivity_.this.onTxtTeamOrgClick(view);
          }

        }
        );
      }
    }
    {
      View view = img_selectimg;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            // Unlike the text views, whose handlers receive the clicked view, this handler takes
            // no argument.
            TeamCreateActivity_.this.lay_selectimg_OnClick();
          }

        }
        );
      }
    }
    {
      View view = button;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(android.view.View view) {
            TeamCreateActivity_.this.button_OnClick();
          }

        }
        );
      }
    }
    if (view_iv_showmap!= null) {
      view_iv_showmap.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(android.view.View view) {
          TeamCreateActivity_.this.onShowMapClick();
        }

      }
      );
    }
    // Called last so initLocalView sees every view bound and every listener attached.
    initLocalView();
  }

  private void injectExtras_() {
    // With no extras, or no TEAMINFO_EXTRA key, _teaminfo keeps its current value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(TEAMINFO_EXTRA)) {
        _teaminfo = ((TeamInfo) extras_.getSerializable(TEAMINFO_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading the extras keeps _teaminfo in step whenever the activity's intent is replaced.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 4 is routed here; any other code reaches only the parent's handler through
    // the super call above.
    switch (requestCode) {
      case 4 :
        onRequestOrg(resultCode, data);
        break;
    }
  }

  @Override
  void doUploadFileResult(final String result) {
    // Posts the parent's handler to the main thread with no delay, so its view updates run there
    // whatever thread calls this method.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        TeamCreateActivity_.super.doUploadFileResult(result);
      }

    }
    , 0);
  }

  @Override
  void saveTeamInfoResult(final String result) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        TeamCreateActivity_.super.saveTeamInfoResult(result);
      }

    }
    , 0);
  }

  @Override
  void doUploadFile(final String path, final String seq) {
    // The empty id and serial leave the task ungrouped and unserialized, so repeated calls may run
    // in parallel on the pool.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        // Anything thrown by the parent body is handed to the default uncaught-exception handler
        // instead of being lost on the pool thread.
        try {
          TeamCreateActivity_.super.doUploadFile(path, seq);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void saveTeamInfo() {
    // Same pattern as doUploadFile: the parent's saveTeamInfo runs off the main thread, and
    // failures go to the default uncaught handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          TeamCreateActivity_.super.saveTeamInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds the Intent for this activity and decides, in startForResult, which component starts it
   * so the result returns to the right place.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<TeamCreateActivity_.IntentBuilder_> {

    /**
     * At most one fragment is set, depending on the constructor used; both stay null for the
     * Context constructor.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TeamCreateActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // getActivity() is read here, so the fragment must already be attached or the builder is
      // given a null context.
      super(fragment.getActivity(), TeamCreateActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), TeamCreateActivity_.class);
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

    public TeamCreateActivity_.IntentBuilder_ _teaminfo(TeamInfo teaminfo) {
      // Stored as a Serializable extra under TEAMINFO_EXTRA, which injectExtras_ reads back with
      // getSerializable.
      return super.extra(TEAMINFO_EXTRA, teaminfo);
    }

  }

}
