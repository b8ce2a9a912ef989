/*
 * Subclass that wires the login activity at runtime: it creates the REST client, binds views,
 * attaches click handlers and moves annotated methods onto the right thread. onCreate routes
 * view-change listeners to its own notifier, and setContentView then triggers onViewChanged, which
 * looks up views and finally calls initLocalView. Background-marked methods are queued on
 * BackgroundExecutor and UI-marked ones on UiThreadExecutor, each calling the parent
 * implementation. IntentBuilder_ starts the activity from a context or either kind of fragment.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class UserLoginActivity_ extends UserLoginActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener in init_ attaches to the current notifier, so this one is
		// installed first and the previous one is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Triggers onViewChanged, so initLocalView runs at the end of onCreate, after init_ has
		// created restService.
		setContentView(R.layout.activity_user_login);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast; asking for the wrong view type fails with ClassCastException where the
		// result is assigned.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restService = new UserRestService_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies, so every content change re-runs onViewChanged and
		// with it initLocalView.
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

	public static UserLoginActivity_.IntentBuilder_ intent(Context context) {
		return new UserLoginActivity_.IntentBuilder_(context);
	}

	public static UserLoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
		return new UserLoginActivity_.IntentBuilder_(supportFragment);
	}

	public static UserLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new UserLoginActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A view absent from the layout leaves its field null, and its click listener is then
		// skipped.
		toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
		toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
		btnlogin = ((Button) hasViews.internalFindViewById(R.id.btnlogin));
		btnregister = ((TextView) hasViews.internalFindViewById(R.id.btnregister));
		btnforgetpass = ((TextView) hasViews.internalFindViewById(R.id.btnforgetpass));
		txtname = ((EditText) hasViews.internalFindViewById(R.id.txtname));
		txtpass = ((EditText) hasViews.internalFindViewById(R.id.txtpass));
		btnqqlogin = ((ImageView) hasViews.internalFindViewById(R.id.btnqqlogin));
		// The WeChat button is only looked up to attach its click handler and is not kept in a
		// field.
		View view_weixinlogin = hasViews.internalFindViewById(R.id.btnweixinlogin);
		if (btnlogin != null) {
			btnlogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onLoginClick();
				}
			});
		}
		if (btnregister != null) {
			btnregister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onRegisterClick();
				}
			});
		}
		if (btnforgetpass != null) {
			btnforgetpass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onForgetPassClick();
				}
			});
		}
		if (btnqqlogin != null) {
			btnqqlogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					btnqqlogin_OnClick(view);
				}
			});
		}
		if (view_weixinlogin != null) {
			view_weixinlogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					btnweixinlogin_OnClick(view);
				}
			});
		}
		// Called last, so every field is already bound when initLocalView runs.
		initLocalView();
	}

	@Override
	void loginResult(final String jsonData) {
		// Queues the parent loginResult on the main thread with no delay, which lets doLogin call
		// it from its worker thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserLoginActivity_.super.loginResult(jsonData);
			}
		}, 0L);
	}

	@Override
	void systemInfoResult(final String jsonData) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserLoginActivity_.super.systemInfoResult(jsonData);
			}
		}, 0L);
	}

	@Override
	void connectionError() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserLoginActivity_.super.connectionError();
			}
		}, 0L);
	}

	@Override
	void doLogin(final String loginname, final String password) {
		// The parent doLogin runs on an executor thread. Throwables it does not catch are handed
		// to the default uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserLoginActivity_.super.doLogin(loginname, password);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void doSystemInfo() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserLoginActivity_.super.doSystemInfo();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds the intent that opens this activity and chooses how to launch it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<UserLoginActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, UserLoginActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// Requires the fragment to be attached, because its activity becomes the builder's
			// context.
			super(fragment.getActivity(), UserLoginActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), UserLoginActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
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
			return new PostActivityStarter(context);
		}

	}

}
