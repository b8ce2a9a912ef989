/*
 * Subclass that binds MallHomeFragment's view fields and search click to the inflated layout and
 * sets the order of its setup. onCreate registers this object with its own OnViewChangedNotifier.
 * onViewCreated then fires that notifier, which calls onViewChanged to look up every view, attach
 * the search click, and run initBase followed by initView. onDestroyView sets the layout and all
 * eight view fields back to null, which the parent's network callbacks check for. connectionError
 * calls are posted to the UI thread, and builder() creates instances that carry arguments.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.view.CompleteGridView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MallHomeFragment_
    extends MallHomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener in init_
        // attaches to it, then restores the previous one so later registrations elsewhere do not
        // land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup made then leaves
        // the field null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; the annotated layout is inflated only when
        // it returns null. attachToRoot is false because the fragment framework adds the view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mall_fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released. Responses that arrive
        // later find null fields and return early.
        contentView_ = null;
        toolbar_title = null;
        indicate_view = null;
        indicate_view_loading = null;
        ll_product = null;
        ll_recommend_goods = null;
        gl_goods = null;
        gl_external_links = null;
        et_search = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated and after contentView_ is set, so every lookup
        // in onViewChanged finds its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MallHomeFragment_ .FragmentBuilder_ builder() {
        return new MallHomeFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        indicate_view = ((SliderLayout) hasViews.internalFindViewById(R.id.indicate_view));
        indicate_view_loading = ((ProgressBar) hasViews.internalFindViewById(R.id.indicate_view_loading));
        ll_product = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_product));
        ll_recommend_goods = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_recommend_goods));
        gl_goods = ((CompleteGridView) hasViews.internalFindViewById(R.id.gl_goods));
        gl_external_links = ((CompleteGridView) hasViews.internalFindViewById(R.id.gl_external_links));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        {
            // img_search is looked up like any view; if the layout lacks it, no click handler is
            // attached.
            View view = hasViews.internalFindViewById(R.id.img_search);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MallHomeFragment_.this.onImg_SearchClick(view);
                    }

                }
                );
            }
        }
        // initBase runs before initView each time a view is created. After the view is recreated,
        // initView and its network requests run again.
        initBase();
        initView();
    }

    @Override
    void connectionError() {
        // Posts the base behaviour to the UI thread with an empty id and no delay, so callers on
        // background threads can trigger it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MallHomeFragment_.super.connectionError();
            }

        }
        , 0);
    }

    @Override
    void connectionError(final int timeout_type) {
        // Same as above; timeout_type is final so the runnable can pass it on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MallHomeFragment_.super.connectionError(timeout_type);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MallHomeFragment_ .FragmentBuilder_, MallHomeFragment>
    {


        @Override
        public MallHomeFragment build() {
            // Builds this subclass rather than the plain MallHomeFragment, so the view binding
            // above takes effect; args are whatever was set on the builder.
            MallHomeFragment_ fragment_ = new MallHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
