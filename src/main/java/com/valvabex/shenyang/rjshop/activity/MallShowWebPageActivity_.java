/*
 * Extends MallShowWebPageActivity to fill its weburl field from the launching intent, bind its
 * toolbar, title and web view once a layout is set, and handle its options menu. In onCreate,
 * extras are injected before the superclass onCreate runs, and the layout is set afterwards. Each
 * setContentView overload fires the notifier, whose onViewChanged looks up the three views and
 * then calls initBase and initLocalView. IntentBuilder_ builds the intent that launches the
 * screen, remembering any fragment that started it.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallShowWebPageActivity_
  extends MallShowWebPageActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Key for the URL in the intent extras; weburl(String) writes it and injectExtras_ reads it, so
   * both sides rely on this one constant.
   */
  public final static String WEBURL_EXTRA = "weburl";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current while init_ and the superclass onCreate run, so the
    // listener registered in init_ attaches to it; the previous notifier is put back right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the notifier is restored, and this call triggers onViewChanged,
    // so views are bound before initBase and initLocalView run.
    setContentView(R.layout.activity_mall_show_web_page);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's expected type must match the view found for the id, or a
    // ClassCastException appears where the result is assigned.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before the superclass onCreate, so weburl is already set when that code executes.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the superclass has installed the view tree, so the lookups in
    // onViewChanged can find the views.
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

  public static MallShowWebPageActivity_.IntentBuilder_ intent(Context context) {
    return new MallShowWebPageActivity_.IntentBuilder_(context);
  }

  public static MallShowWebPageActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new MallShowWebPageActivity_.IntentBuilder_(fragment);
  }

  public static MallShowWebPageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new MallShowWebPageActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All three fields are assigned before initBase and initLocalView are called, so those methods
    // see them set.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
    webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
    initBase();
    initLocalView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_mall_webpage, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Only btn_back is handled here, by calling onMenuEditClick and consuming the event; every
    // other item goes to the superclass.
    if (id == R.id.btn_back) {
      onMenuEditClick();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // With no extras or no weburl key, weburl keeps its current value instead of being reset.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(WEBURL_EXTRA)) {
        weburl = ((String) extras_.getString(WEBURL_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras after the intent is replaced, keeping weburl in step with the newest intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MallShowWebPageActivity_.IntentBuilder_> {

    private Fragment fragment;
    private android.support.v4.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, MallShowWebPageActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), MallShowWebPageActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), MallShowWebPageActivity_.class);
      fragmentSupport = fragment;
    }

    /**
     * Launch preference is support fragment, then framework fragment, then Activity context, so
     * the result goes back to whoever started it. A non-Activity context cannot get a result and
     * ignores requestCode. Launch options are sent only on API 16 and above, and never through the
     * support fragment.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public MallShowWebPageActivity_.IntentBuilder_ weburl(String weburl) {
      return super.extra(WEBURL_EXTRA, weburl);
    }

  }

}
