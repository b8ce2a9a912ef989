/*
 * Subclass of UserMessageActivity that binds its views, supplies its REST service and moves its
 * network and result methods onto the right threads. onCreate installs this activity's own
 * notifier so that init_ can register the activity as listener and create a UserRestService_, then
 * restores the previous notifier and sets the layout. Each setContentView call then triggers
 * onViewChanged, which looks up the toolbar, the title, the refresh view and the list, then calls
 * initLocalView. getData and setMsgRead run the parent body on BackgroundExecutor, while
 * ActiveListResult, showActiveList and setMsgReadResult post the parent body to the UI thread.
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
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.jsonbean.MsgInfo;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class UserMessageActivity_ extends UserMessageActivity implements HasViews, OnViewChangedListener {

	/**
	 * Notifier owned by this activity. It is the static current notifier only while onCreate runs,
	 * so the listener registration in init_ lands in this notifier.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. The notifier must be current before init_ registers the listener,
		// and the previous notifier is put back after super.onCreate so other components keep
		// their own.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after the notifier is restored still binds the views, because the
		// setContentView overrides call notifyViewChanged on the field directly.
		setContentView(R.layout.activity_user_message);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so an id whose view has another type fails with
		// ClassCastException where the result is assigned. An id that is not in the layout gives
		// null.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// restService is created before super.onCreate, so it already exists when lifecycle code
		// or initLocalView uses it.
		restService = new UserRestService_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant fires onViewChanged, so the view fields are bound again
		// whenever the content is replaced.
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
	 * Entry points for launching this screen. The fragment variants let startForResult deliver the
	 * result back to that fragment.
	 */
	public static UserMessageActivity_.IntentBuilder_ intent(Context context) {
		return new UserMessageActivity_.IntentBuilder_(context);
	}

	public static UserMessageActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new UserMessageActivity_.IntentBuilder_(fragment);
	}

	public static UserMessageActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new UserMessageActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields are looked up by layout id. Any id missing from the layout leaves its field null
		// when initLocalView runs.
		toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
		toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
		xrv_edit = ((XRefreshView) hasViews.internalFindViewById(R.id.xrv_edit));
		mPullDownView = ((ListView) hasViews.internalFindViewById(R.id.pull_down_view));
		// initLocalView runs only after all four view fields have been assigned.
		initLocalView();
	}

	@Override
	void ActiveListResult(final String json, final int msgtype) {
		// Posts the parent implementation to the main thread with zero delay, so background code
		// can pass results that touch views.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserMessageActivity_.super.ActiveListResult(json, msgtype);
			}
		}, 0L);
	}

	@Override
	void showActiveList(final int what, final List<MsgInfo> InfoList) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserMessageActivity_.super.showActiveList(what, InfoList);
			}
		}, 0L);
	}

	@Override
	void setMsgReadResult(final String result) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserMessageActivity_.super.setMsgReadResult(result);
			}
		}, 0L);
	}

	@Override
	void getData(final String listType, final String num, final int msgtype) {
		// Runs the parent's data call on a background thread. Any Throwable is forwarded to the
		// default uncaught-exception handler instead of being lost inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserMessageActivity_.super.getData(listType, num, msgtype);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void setMsgRead() {
		// Uses the same background wrapping and error forwarding as getData.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserMessageActivity_.super.setMsgRead();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builder for the launch intent. It remembers which kind of caller created it, so
	 * startForResult can route the result back to that caller.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<UserMessageActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, UserMessageActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity is used as the context, so the fragment must be attached;
			// getActivity returns null when it is not.
			super(fragment.getActivity(), UserMessageActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), UserMessageActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Routing order is support fragment first, then framework fragment, then an Activity
			// context. Any other context gets a plain start, where no result comes back; for
			// example, with a non-Activity context, requestCode 5 is ignored.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						Activity activity = (Activity) context;
						ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			// The returned starter wraps the builder's context for follow-up calls on the started
			// activity.
			return new PostActivityStarter(context);
		}

	}

}
