/*
 * Wraps MapActivity. init_ copies the launch extras into lat, lng, address and maptype and builds
 * the REST client, all before the parent's onCreate. Setting the map layout then binds mapView,
 * toolbar and toolbar_title and calls initView. setIntent reads the extras again from a
 * replacement intent. Selecting the getor_go menu item calls onGetLocationClick.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.ActivityRestService_;

/**
 * Subclass of MapActivity that reads the lat, lng, address and maptype extras, creates
 * restService, binds the map view and toolbar, and handles the menu. Start it through
 * intent(...) so the extras are stored under the keys below.
 */
public final class MapActivity_
        extends MapActivity
        implements HasViews, OnViewChangedListener {

    /**
     * lat, lng and address carry Strings; maptype carries a MapType, stored as a Serializable.
     */
    public static final String LAT_EXTRA = "lat";
    public static final String LNG_EXTRA = "lng";
    public static final String ADDRESS_EXTRA = "address";
    public static final String MAPTYPE_EXTRA = "maptype";
    /**
     * Registered during onCreate; notifying it runs onViewChanged for this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Because extras are injected before super.onCreate, the four fields already hold the
        // launch values when initView runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the views and then calls initView.
        setContentView(R.layout.activity_map);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a wrong requested type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // REST client for the activity service, built from this activity's context.
        restService = new ActivityRestService_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling any setContentView overload again binds the three views afresh and runs initView
        // again.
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
     * Set values with lat, lng, address and maptype on the returned builder so they land under the
     * keys that injectExtras_ reads.
     */
    public static MapActivity_.IntentBuilder_ intent(Context context) {
        return new MapActivity_.IntentBuilder_(context);
    }

    public static MapActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MapActivity_.IntentBuilder_(fragment);
    }

    public static MapActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found before initView so it can use them; an id missing from the layout leaves
        // its field null.
        mapView = ((MapView) hasViews.internalFindViewById(R.id.map));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        initView();
    }

    /**
     * The menu is inflated first; MapActivity's onCreateOptionsMenu then decides whether it shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only getor_go is handled here, consumed by returning true; every other id goes on to the
        // parent.
        int _id = item.getItemId();
        if (_id == R.id.getor_go) {
            this.onGetLocationClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // getExtras() is null for an intent with no extras, and then no field is touched.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked with containsKey, so a key that is absent keeps the field's
            // current value instead of setting it to null.
            if (extras_.containsKey(LAT_EXTRA)) {
                lat = extras_.getString(LAT_EXTRA);
            }
            if (extras_.containsKey(LNG_EXTRA)) {
                lng = extras_.getString(LNG_EXTRA);
            }
            if (extras_.containsKey(ADDRESS_EXTRA)) {
                address = extras_.getString(ADDRESS_EXTRA);
            }
            if (extras_.containsKey(MAPTYPE_EXTRA)) {
                // A stored value that is Serializable but not a MapType throws ClassCastException
                // here; a stored null gives null.
                maptype = (MapActivity.MapType) extras_.getSerializable(MAPTYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // After the intent is replaced, the extras are read again from the new one; keys it lacks
        // keep their old values, and the views and map are not refreshed by this call.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MapActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MapActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same start routing as MainActivity_'s builder: support fragment, then framework
            // fragment, then Activity context, otherwise a plain start with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public MapActivity_.IntentBuilder_ lat(String lat) {
            // Each setter stores its value under the matching key constant and returns the builder
            // for chaining.
            return super.extra(LAT_EXTRA, lat);
        }

        public MapActivity_.IntentBuilder_ lng(String lng) {
            return super.extra(LNG_EXTRA, lng);
        }

        public MapActivity_.IntentBuilder_ address(String address) {
            return super.extra(ADDRESS_EXTRA, address);
        }

        public MapActivity_.IntentBuilder_ maptype(MapActivity.MapType maptype) {
            // The cast selects the Serializable overload of extra, which injectExtras_ reads back
            // with getSerializable and casts to MapType.
            return super.extra(MAPTYPE_EXTRA, ((Serializable) maptype));
        }

    }

}
