/*
 * Concrete subclass of FullImageActivity that does the annotation wiring. It reads the four extras
 * from the launching Intent, sets the layout, finds the ViewPager and then runs initBase and
 * initView. Control runs onCreate, then init_ to register the listener and inject extras, then
 * super.onCreate, then setContentView, whose notifyViewChanged calls onViewChanged. IntentBuilder_
 * starts the screen with the same extra keys the activity reads back.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullImageActivity_ extends FullImageActivity
  implements HasViews, OnViewChangedListener
{
  public static final String URL_EXTRA = "image_url";
  public static final String ID_EXTRA = "image_id";
  public static final String TYPE_EXTRA = "image_type";
  public static final String INDEX_EXTRA = "default_index";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState) {
    // This screen's notifier is installed while super.onCreate runs so listeners registered during
    // creation reach it; the previous one is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Extras are injected before the layout is set, so initView, reached from setContentView,
    // already sees url, id, type and index.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate, so BaseActivity.onCreate has run before the views are found and
    // the pager is started.
    setContentView(R.layout.activity_mall_full_image);
  }

  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so onViewChanged re-binds the pager whichever way
    // the content is set.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  /**
   * initBase sets activity before initView, whose adapter passes activity to Picasso.
   */
  public void onViewChanged(HasViews hasViews) {
    this.mViewPager = ((ViewPager)hasViews.internalFindViewById(R.id.container));
    initBase();
    initView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // Keys absent from the Intent leave the field defaults: type "", index 0, and url and id null.
    if (extras_ != null) {
      if (extras_.containsKey("image_url"))
        this.url = extras_.getStringArray("image_url");
      if (extras_.containsKey("image_id"))
        this.id = extras_.getIntArray("image_id");
      if (extras_.containsKey("image_type"))
        this.type = extras_.getString("image_type");
      if (extras_.containsKey("default_index"))
        this.index = extras_.getInt("default_index");
    }
  }

  /**
   * Refreshes the extra fields for a new Intent; the existing pager and adapter are not rebuilt
   * here.
   */
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, FullImageActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), FullImageActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), FullImageActivity_.class);
      this.fragment_ = fragment;
    }

    /**
     * Chooses the launcher in order: support fragment, then platform fragment with options from
     * API 16, then an Activity context through ActivityCompat. A non-Activity context cannot
     * receive a result, so it only starts the screen, passing options from API 16.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if (this.fragment_ != null) {
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          this.fragment_.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else if (Build.VERSION.SDK_INT >= 16)
        this.context.startActivity(this.intent, this.lastOptions);
      else {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }

    /**
     * Each setter stores one extra under the key the activity reads and returns the builder for
     * chaining.
     */
    public IntentBuilder_ url(String[] url)
    {
      return (IntentBuilder_)super.extra("image_url", url);
    }

    public IntentBuilder_ id(int[] id)
    {
      return (IntentBuilder_)super.extra("image_id", id);
    }

    public IntentBuilder_ type(String type)
    {
      return (IntentBuilder_)super.extra("image_type", type);
    }

    public IntentBuilder_ index(int index)
    {
      return (IntentBuilder_)super.extra("default_index", index);
    }
  }
}
