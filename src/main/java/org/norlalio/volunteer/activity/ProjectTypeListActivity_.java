/*
 * Subclass that binds ProjectTypeListActivity's views and offers an IntentBuilder_ to start it.
 * onCreate puts its own notifier in place while registering and running the parent's onCreate,
 * restores the previous one, and then sets the layout. Each setContentView variant notifies, which
 * calls onViewChanged to look up the toolbar, title and list and then run initView. No extras are
 * read, so launching it needs only a Context or a Fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.view.CompleteListView;

public final class ProjectTypeListActivity_
    extends ProjectTypeListActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap means that the listener registered in init_ lands on this instance's notifier;
        // the previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the overriding setContentView, which leads to onViewChanged and
        // then initView.
        setContentView(R.layout.activity_project_type_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the type of the receiving field decides T.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Only the view listener is registered here; this screen has no extras or services to set
        // up.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Setting a layout again binds the views again and reruns initView, which makes a new adapter
     * and reads the stored list again.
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

    public static ProjectTypeListActivity_.IntentBuilder_ intent(Context context) {
        return new ProjectTypeListActivity_.IntentBuilder_(context);
    }

    public static ProjectTypeListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ProjectTypeListActivity_.IntentBuilder_(fragment);
    }

    public static ProjectTypeListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ProjectTypeListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unlike the detail screen, there are no null checks here, and initView dereferences all
        // three views, so the layout must contain these ids.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        clv_list = hasViews.internalFindViewById(R.id.clv_list);
        initView();
    }

    /**
     * Builds the Intent for ProjectTypeListActivity_; it adds no extra setters to the base
     * builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProjectTypeListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProjectTypeListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ProjectTypeListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ProjectTypeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The checks run in order: support fragment, then platform fragment, then an Activity
            // context, and finally plain startActivity, which gives no result.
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

    }

}
