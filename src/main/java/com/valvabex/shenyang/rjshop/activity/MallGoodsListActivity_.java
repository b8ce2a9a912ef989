/*
 * Extends MallGoodsListActivity to copy launch intent extras into its category_id, search_content
 * and search_type fields, bind the toolbar, title, grid and refresh views once a layout is set,
 * and offer a fluent IntentBuilder_ for starting it. onCreate registers this object as the
 * view-change listener and injects extras before super.onCreate runs, then sets the layout. Each
 * setContentView overload notifies the listener, and its onViewChanged looks up the views and then
 * calls initBase and initView. Extras are read again whenever setIntent replaces the intent, and
 * the builder's setters write under the same keys that injectExtras_ reads.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallGoodsListActivity_
    extends MallGoodsListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that each setContentView overload fires, so onViewChanged runs only
     * after a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keys shared by the builder setters and injectExtras_; renaming one side without the other
     * silently loses the value.
     */
    public final static String CATEGORY_ID_EXTRA = "category_id";
    public final static String SEARCH_CONTENT_EXTRA = "search_content";
    public final static String SEARCH_TYPE_EXTRA = "search_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration made inside init_ lands on this
        // instance's notifier, and it is restored after super.onCreate so later registrations go
        // back to the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so the view fields stay null until this call
        // returns.
        setContentView(R.layout.activity_mall_goods_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view declared in the layout,
        // or a ClassCastException surfaces at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static MallGoodsListActivity_.IntentBuilder_ intent(Context context) {
        return new MallGoodsListActivity_.IntentBuilder_(context);
    }

    public static MallGoodsListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MallGoodsListActivity_.IntentBuilder_(fragment);
    }

    public static MallGoodsListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MallGoodsListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before initBase and initView run, so both can use these fields directly.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        lv_list = ((GridView) hasViews.internalFindViewById(R.id.lv_list));
        xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
        initBase();
        initView();
    }

    /**
     * Only keys present in the bundle overwrite a field; a missing key keeps the field's earlier
     * value, and a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CATEGORY_ID_EXTRA)) {
                category_id = (extras_.getString(CATEGORY_ID_EXTRA));
            }
            if (extras_.containsKey(SEARCH_CONTENT_EXTRA)) {
                search_content = (extras_.getString(SEARCH_CONTENT_EXTRA));
            }
            if (extras_.containsKey(SEARCH_TYPE_EXTRA)) {
                search_type = (extras_.getString(SEARCH_TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the extra fields in step with a replacement intent; views already set up from the
        // old values are not touched here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MallGoodsListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor, and startForResult uses it to
         * deliver the result to that fragment.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MallGoodsListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), MallGoodsListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MallGoodsListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores a String extra under the key injectExtras_ reads back in the started
         * activity.
         */
        public MallGoodsListActivity_.IntentBuilder_ category_id(String category_id) {
            return super.extra(CATEGORY_ID_EXTRA, category_id);
        }

        public MallGoodsListActivity_.IntentBuilder_ search_content(String search_content) {
            return super.extra(SEARCH_CONTENT_EXTRA, search_content);
        }

        public MallGoodsListActivity_.IntentBuilder_ search_type(String search_type) {
            return super.extra(SEARCH_TYPE_EXTRA, search_type);
        }

    }

}
