/*
 * Wraps alert, date and time dialogs in a DialogFragment that onCreateDialog builds from a type
 * code kept in the fragment arguments. The getInstance factories put the type, an optional title
 * and message, and optionally an icon id into the argument Bundle. Button, date and time listeners
 * are held in fields set through the setters. onCreateDialog reads the arguments and builds the
 * matching AlertDialog, date picker or time picker with the listeners current at that moment.
 */
package org.norlalio.volunteer.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import java.util.Calendar;

/**
 * 
 * 说明：这类对话框是基于DialogFragment的，所以场景之间切换的时候可以保留当前场景的数据和状态
 * 例如：时间选择框，当选中后旋转屏幕，则之前选中的时间还会保留下来的
 * 
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class CommonDialog extends DialogFragment {
	// Type codes stored under the type argument and switched on in onCreateDialog.
	public static final int TYPE_ALERT = 1;
	public static final int TYPE_DATEPICK = 2;
	public static final int TYPE_TIMEPICK = 3;
	public static final int TYPE_progress = 4;
	public static final int TYPE_ALERT_ONLY = 5;

	private DialogInterface.OnClickListener positiveBtnClickListener = null;
	private DialogInterface.OnClickListener negativeBtnClickListener = null;
	private OnDateSetListener dateSetListener = null;
	private OnTimeSetListener timeSetListener = null;

	public static CommonDialog getInstance(int type) {
		return getInstance(type, null, null);
	}

	/**
	 * 获取一个指定类型的对话框
	 * 
	 * @param type
	 *            类型
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	public static CommonDialog getInstance(int type, String title, String msg) {
		// A null title or message is left out of the Bundle, so onCreateDialog reads it back as
		// null and skips setTitle or setMessage.
		CommonDialog instance = new CommonDialog();
		Bundle b = new Bundle();
		if (title != null) {
			b.putString("title", title);
		}
		if (msg != null) {
			b.putString("message", msg);
		}
		b.putInt("type", type);
		instance.setArguments(b);
		return instance;
	}

	public static CommonDialog getInstance(int type, int iconId, String title, String msg) {
		CommonDialog d = getInstance(type, title, msg);
		// Adds the icon id to the same argument Bundle that the three-argument factory created.
		Bundle b = d.getArguments();
		b.putInt("icon", iconId);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle paramsBundle = getArguments();
		int type = paramsBundle.getInt("type");
		// Defaults to 0 when no icon id was stored.
		int iconId = paramsBundle.getInt("icon");
		String title = paramsBundle.getString("title");
		String msg = paramsBundle.getString("message");
		Dialog builder = null;
		AlertDialog.Builder ab = null;
		Calendar calendar = null;
		switch (type) {
		case TYPE_ALERT:
			ab = new AlertDialog.Builder(getActivity()).setIcon(iconId).setPositiveButton("确定", positiveBtnClickListener)
					.setNegativeButton("取消", negativeBtnClickListener);
			if (title != null) {
				ab.setTitle(title);
			}

			if (msg != null) {
				ab.setMessage(msg);
			}
			// Both the builder and the fragment are marked non-cancelable, so the back key does
			// not dismiss the alert.
			ab.setCancelable(false);
			setCancelable(false);
			builder = ab.create();
			break;
		// Same alert as TYPE_ALERT, but it also refuses to close on a touch outside the window.
		case TYPE_ALERT_ONLY:
			ab = new AlertDialog.Builder(getActivity()).setIcon(iconId).setPositiveButton("确定", positiveBtnClickListener)
					.setNegativeButton("取消", negativeBtnClickListener);
			if (title != null) {
				ab.setTitle(title);
			}

			if (msg != null) {
				ab.setMessage(msg);
			}
			ab.setCancelable(false);
			setCancelable(false);
			builder = ab.create();
			builder.setCanceledOnTouchOutside(false);
			break;
		case TYPE_DATEPICK:
			// Starts on today's date; Calendar.MONTH is zero-based, as DatePickerDialog expects,
			// so March is passed as 2.
			calendar = Calendar.getInstance();
			builder = new CommonDatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case TYPE_TIMEPICK:
			calendar = Calendar.getInstance();
			// Starts at the current hour and minute in a 24-hour view.
			builder = new CommonTimePickerDialog(getActivity(), timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			break;
		}
		return builder;
	}

	private class CommonDatePickerDialog extends DatePickerDialog {

		public CommonDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);

		}

		@Override
		protected void onStop() {
			// 覆盖为空，不执行父类onStop中的处理
		}
	}

	private class CommonTimePickerDialog extends TimePickerDialog {

		public CommonTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}

		@Override
		protected void onStop() {
			// 覆盖为空，不执行父类onStop中的处理
		}
	}

	public OnClickListener getPositiveBtnClickListener() {
		return positiveBtnClickListener;
	}

	// Listeners are plain fields rather than arguments and are read when onCreateDialog builds the
	// dialog, so set them before the dialog is shown.
	public void setPositiveBtnClickListener(OnClickListener positiveBtnClickListener) {
		this.positiveBtnClickListener = positiveBtnClickListener;
	}

	public OnClickListener getNegativeBtnClickListener() {
		return negativeBtnClickListener;
	}

	public void setNegativeBtnClickListener(OnClickListener negativeBtnClickListener) {
		this.negativeBtnClickListener = negativeBtnClickListener;
	}

	public OnDateSetListener getDateSetListener() {
		return dateSetListener;
	}

	public void setDateSetListener(OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}

	public OnTimeSetListener getTimeSetListener() {
		return timeSetListener;
	}

	public void setTimeSetListener(OnTimeSetListener timeSetListener) {
		this.timeSetListener = timeSetListener;
	}

}
