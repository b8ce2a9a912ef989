/*
 * Generated subclass that does the runtime wiring for ShowTeamActivity. During onCreate it
 * installs its own view-change notifier, registers itself as listener, and then setContentView
 * fires onViewChanged. That callback finds each annotated view by id and then calls initLocalView.
 * It also inflates the team menu and offers static intent builders that start this generated class
 * from a Context, a platform Fragment or a support Fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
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

public final class ShowTeamActivity_ extends ShowTeamActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the listener registration lands on this
        // activity's notifier. The previous notifier is restored afterwards, so any outer notifier
        // is left as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This runs after the restore, but the setContentView overrides notify
        // onViewChangedNotifier_ directly, so the registered listener still fires.
        setContentView(R.layout.activity_show_team);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the assignment target decides T, so an id whose view has another
        // type fails with ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are re-looked-up and initLocalView
        // runs again whenever the content is replaced.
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
     * The builder targets ShowTeamActivity_ rather than the annotated base class, so the started
     * activity gets the bindings.
     */
    public static ShowTeamActivity_.IntentBuilder_ intent(Context context) {
        return new ShowTeamActivity_.IntentBuilder_(context);
    }

    public static ShowTeamActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ShowTeamActivity_.IntentBuilder_(fragment);
    }

    public static ShowTeamActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShowTeamActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups go through internalFindViewById, which returns null for an id that is absent
        // from the current layout.
        mPullDownView = hasViews.internalFindViewById(R.id.pull_down_view);
        ll_mine_task = hasViews.internalFindViewById(R.id.ll_mine_task);
        ll_other_task = hasViews.internalFindViewById(R.id.ll_other_task);
        ll_other = hasViews.internalFindViewById(R.id.ll_other);
        et_search = hasViews.internalFindViewById(R.id.et_search);
        sp_area = hasViews.internalFindViewById(R.id.sp_area);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        // This comes last because initLocalView uses toolbar and toolbar_title, which must be
        // assigned first.
        initLocalView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_team, menu);
        // Returning the superclass result lets the base class decide whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the fragment constructors set a fragment field, and each sets just one of them, which
     * later decides who receives the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ShowTeamActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ShowTeamActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, while the fragment itself is
            // kept so startForResult can route the result back to it.
            super(fragment.getActivity(), ShowTeamActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShowTeamActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The checks run in order: support fragment first, then platform fragment, then an
            // Activity context, and finally a plain context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            }else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it starts
                        // the intent without requestCode.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
