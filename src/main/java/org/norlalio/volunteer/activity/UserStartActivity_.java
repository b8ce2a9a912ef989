/*
 * Subclass of UserStartActivity that binds the version label, supplies the REST service and splits
 * the start-up work across threads. onCreate installs this activity's own notifier while init_
 * registers the listener and creates a UserRestService_. It then restores the previous notifier
 * and sets the layout, which binds txtversion and calls initLocalView. doLogin, checkVersion,
 * getActivityTypeList, getArea and getStartPage run the parent body in the background.
 * loginResult, checkVersionResult, getActivityTypeListResult and getStartPageResult post the
 * parent body to the UI thread. IntentBuilder_ launches the screen from a context, framework
 * fragment or support fragment.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.rest.UserRestService_;

public final class UserStartActivity_ extends UserStartActivity implements HasViews, OnViewChangedListener {

	/**
	 * Notifier owned by this activity. It is current only during onCreate, so the registration in
	 * init_ targets it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier must be current before init_ runs and is restored after super.onCreate so
		// other components keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Views still bind here because the setContentView overrides notify the field directly.
		setContentView(R.layout.activity_user_start);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so an id whose view has another type fails at the assignment; a
		// missing id gives null.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// restService is created before super.onCreate, so it is ready before any background
		// method can run.
		restService = new UserRestService_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant triggers onViewChanged so txtversion is bound again after
		// the content changes.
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
	 * Launch entry points. The fragment variants let startForResult deliver results to that
	 * fragment.
	 */
	public static UserStartActivity_.IntentBuilder_ intent(Context context) {
		return new UserStartActivity_.IntentBuilder_(context);
	}

	public static UserStartActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new UserStartActivity_.IntentBuilder_(fragment);
	}

	public static UserStartActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new UserStartActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Only txtversion is bound, and it is null when initLocalView runs if the layout lacks
		// that id.
		txtversion = ((TextView) hasViews.internalFindViewById(R.id.txtversion));
		initLocalView();
	}

	@Override
	void loginResult(final String result) {
		// Posts the parent's handling to the main thread with zero delay, so background calls can
		// hand over results that touch views.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserStartActivity_.super.loginResult(result);
			}
		}, 0L);
	}

	@Override
	void checkVersionResult(final String json) {
		// Uses the same main-thread posting as loginResult.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserStartActivity_.super.checkVersionResult(json);
			}
		}, 0L);
	}

	@Override
	void getActivityTypeListResult(final String result) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserStartActivity_.super.getActivityTypeListResult(result);
			}
		}, 0L);
	}

	@Override
	void getStartPageResult(final String result) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserStartActivity_.super.getStartPageResult(result);
			}
		}, 0L);
	}

	/**
	 * The credentials are captured as final values and passed to the parent on a background
	 * thread. Any Throwable goes to the default uncaught-exception handler.
	 */
	@Override
	void doLogin(final String username, final String password) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserStartActivity_.super.doLogin(username, password);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void checkVersion() {
		// Uses the same background wrapping and error forwarding as doLogin.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserStartActivity_.super.checkVersion();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void getActivityTypeList() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserStartActivity_.super.getActivityTypeList();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void getArea(final String zyz_area_version) {
		// The area version argument is captured and passed unchanged to the parent on the
		// background thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserStartActivity_.super.getArea(zyz_area_version);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void getStartPage() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserStartActivity_.super.getStartPage();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Launch builder that remembers whether a support fragment, framework fragment or plain
	 * context created it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<UserStartActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, UserStartActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity is used as the context, so the fragment must be attached.
			super(fragment.getActivity(), UserStartActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), UserStartActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Routing order is support fragment, then framework fragment, then an Activity
			// context. Any other context gets a plain start, and no result is delivered.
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
			// The returned starter wraps the builder's context.
			return new PostActivityStarter(context);
		}

	}

}
