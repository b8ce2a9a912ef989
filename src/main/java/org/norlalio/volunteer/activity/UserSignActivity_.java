/*
 * Subclass of UserSignActivity that reads three string extras, binds its views, supplies its REST
 * service and moves its network and result methods onto the right threads. onCreate installs this
 * activity's own notifier while init_ registers the listener, injects the extras and creates a
 * UserRestService_. It then restores the previous notifier and sets the layout, which fires
 * onViewChanged to bind ten view fields and call initLocalView. getSignData and activitySignUp run
 * the parent body in the background, while ActiveListResult, SignServiceResult and
 * activitySignUpResult post it to the UI thread. IntentBuilder_ puts the same three extras into
 * the launch intent.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class UserSignActivity_ extends UserSignActivity implements HasViews, OnViewChangedListener {

	/**
	 * Notifier owned by this activity. It is current only during onCreate, so the registration in
	 * init_ lands here.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * These keys are shared by the builder setters and injectExtras_. Changing one side alone
	 * means that value is no longer read back.
	 */
	public final static String ACTIVITY_ID_EXTRA = "activity_id";
	public final static String ACTIVITY_NAME_EXTRA = "activity_name";
	public final static String ACTIVITY_SIGNUP_ID_EXTRA = "activity_signup_id";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier must be current before init_ registers the listener, and the previous
		// notifier is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Because the setContentView overrides notify the field directly, views are bound even
		// though the notifier has already been swapped back.
		setContentView(R.layout.activity_user_sign);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so an id whose view has another type fails with
		// ClassCastException at the assignment; a missing id gives null.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Extras are injected before super.onCreate and before any view binding, so initLocalView
		// already sees activity_id, activity_name and activity_signup_id.
		injectExtras_();
		restService = new UserRestService_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView variant triggers onViewChanged, so the fields are bound again after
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
	 * Launch entry points. The fragment variants let the result return to that fragment.
	 */
	public static UserSignActivity_.IntentBuilder_ intent(Context context) {
		return new UserSignActivity_.IntentBuilder_(context);
	}

	public static UserSignActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new UserSignActivity_.IntentBuilder_(fragment);
	}

	public static UserSignActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new UserSignActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each field is looked up by id and stays null if the layout lacks that id.
		toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
		toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
		ll_sign = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_sign));
		ll_notsign = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notsign));
		txtactivity_name = ((TextView) hasViews.internalFindViewById(R.id.txtactivity_name));
		txtpassword = ((EditText) hasViews.internalFindViewById(R.id.txtpassword));
		// The btnlogin field is bound to the view whose id is btnSubmit.
		btnlogin = ((Button) hasViews.internalFindViewById(R.id.btnSubmit));
		txtpassword1 = ((EditText) hasViews.internalFindViewById(R.id.txtpassword1));
		textView89 = ((TextView) hasViews.internalFindViewById(R.id.textView89));
		txtzy_hour = ((TextView) hasViews.internalFindViewById(R.id.txtzy_hour));
		// initLocalView is called only after all ten fields have been assigned.
		initLocalView();
	}

	private void injectExtras_() {
		// A field is set only when its key is present, so an absent key keeps the field's earlier
		// value, which is null on first creation. A key that holds a non-String value yields null
		// from getString.
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey(ACTIVITY_ID_EXTRA)) {
				activity_id = extras_.getString(ACTIVITY_ID_EXTRA);
			}
			if (extras_.containsKey(ACTIVITY_NAME_EXTRA)) {
				activity_name = extras_.getString(ACTIVITY_NAME_EXTRA);
			}
			if (extras_.containsKey(ACTIVITY_SIGNUP_ID_EXTRA)) {
				activity_signup_id = extras_.getString(ACTIVITY_SIGNUP_ID_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Calling setIntent reads the extras again. Keys present in newIntent overwrite the
		// fields, and absent keys leave the old values in place.
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	void ActiveListResult(final String mActiiveDetail) {
		// Posts the parent implementation to the main thread with zero delay, so background code
		// can deliver results that update views.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserSignActivity_.super.ActiveListResult(mActiiveDetail);
			}
		}, 0L);
	}

	@Override
	void SignServiceResult(final String signupid, final String signactivity, final String rt, final String msg) {
		// The four strings are captured as final copies and applied to the UI on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserSignActivity_.super.SignServiceResult(signupid, signactivity, rt, msg);
			}
		}, 0L);
	}

	@Override
	void activitySignUpResult(final String result) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				UserSignActivity_.super.activitySignUpResult(result);
			}
		}, 0L);
	}

	@Override
	void getSignData() {
		// Runs the parent's data call on a background thread and forwards any Throwable to the
		// default uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserSignActivity_.super.getSignData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void activitySignUp() {
		// Uses the same background wrapping and error forwarding as getSignData.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					UserSignActivity_.super.activitySignUp();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Launch builder that records its caller kind for routing the result and offers typed setters
	 * for the three extras.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<UserSignActivity_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, UserSignActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity becomes the context, so the fragment must already be
			// attached.
			super(fragment.getActivity(), UserSignActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), UserSignActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Routing order is support fragment, then framework fragment, then an Activity
			// context. Any other context gets a plain start, and requestCode has no effect.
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

		public UserSignActivity_.IntentBuilder_ activity_id(String activity_id) {
			// Stores the value under the shared key and returns the builder for chaining, as in
			// intent(ctx).activity_id(id).activity_name(name).
			return super.extra(ACTIVITY_ID_EXTRA, activity_id);
		}

		/**
		 * Pairs with the ACTIVITY_NAME_EXTRA read in injectExtras_.
		 */
		public UserSignActivity_.IntentBuilder_ activity_name(String activity_name) {
			return super.extra(ACTIVITY_NAME_EXTRA, activity_name);
		}

		/**
		 * Pairs with the ACTIVITY_SIGNUP_ID_EXTRA read in injectExtras_.
		 */
		public UserSignActivity_.IntentBuilder_ activity_signup_id(String activity_signup_id) {
			return super.extra(ACTIVITY_SIGNUP_ID_EXTRA, activity_signup_id);
		}

	}

}
