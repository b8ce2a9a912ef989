/*
 * Subclass of EditTeamActivity that binds its annotated view fields and inflates its options menu.
 * onCreate swaps in this activity's notifier around init_ and super.onCreate so init_'s listener
 * registration lands on it, then setContentView fires onViewChanged, which binds eight views and
 * calls initLocalView. IntentBuilder_ starts the activity from a context or either kind of
 * fragment, and no extras are read.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.view.CheckableLinearLayout;
import org.norlalio.volunteer.view.PullDownView;

public final class EditTeamActivity_ extends EditTeamActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old global notifier is saved so it can be put back after this activity registers
        // itself.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ only registers this activity as listener; it must run while the swapped notifier
        // is active.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the old notifier back keeps later objects from registering with this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires notifyViewChanged, which binds the view fields and then runs
        // initLocalView.
        setContentView(R.layout.activity_edit_team);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong type T fails at the caller's assignment with
        // ClassCastException.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the content rebinds all fields and
        // reruns initLocalView.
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

    public static EditTeamActivity_.IntentBuilder_ intent(Context context) {
        return new EditTeamActivity_.IntentBuilder_(context);
    }

    public static EditTeamActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new EditTeamActivity_.IntentBuilder_(supportFragment);
    }

    public static EditTeamActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditTeamActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field and id names match except here, where mPullDownView is bound to pull_down_view.
        mPullDownView = ((PullDownView) hasViews.internalFindViewById(R.id.pull_down_view));
        ll_mine_task = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_mine_task));
        ll_other_task = ((CheckableLinearLayout) hasViews.internalFindViewById(R.id.ll_other_task));
        ll_other = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_other));
        et_search = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        sp_area = ((Spinner) hasViews.internalFindViewById(R.id.sp_area));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        // initLocalView runs after every field is assigned; a view absent from the layout leaves
        // its field null.
        initLocalView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before super so the parent's menu code sees these items.
        getMenuInflater().inflate(R.menu.menu_team, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts EditTeamActivity_ from the context or fragment it was built with.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditTeamActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EditTeamActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), EditTeamActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditTeamActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, Activity context,
            // then any other context.
            if (fragmentSupport_!= null) {
                // This path passes requestCode but no options bundle.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result back, so requestCode is
                        // ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
