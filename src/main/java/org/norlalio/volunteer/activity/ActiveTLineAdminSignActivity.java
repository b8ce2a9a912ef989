/*
 * Shows a QR code for signing in to one activity and keeps it current. A `CountDownTimer` started
 * in `onResume` calls `loadData` every 10 seconds. `loadData` fetches the server date in the
 * background, builds the code text from the activity id and that date, and renders it on the UI
 * thread into a 400×400 bitmap. The timer is cancelled in `onPause` and `onDestroy`, and the same
 * timer object is restarted on each resume.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClientException;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.ActivityRestService;

@EActivity(R.layout.activity_active_tline_admin_sign)
public class ActiveTLineAdminSignActivity extends BaseActivity {
	@ViewById(R.id.iv_qbcode)
	ImageView iv_qbcode;
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.toolbar_title)
	TextView toolbar_title;
	@Extra("activeid")
	String activeid;
	@Extra("activename")
	String activename;
	@RestService
	ActivityRestService restService;
	private Activity activity;

	/**
	 * Created on the first `onResume` and reused afterwards; `start()` restarts a full countdown
	 * each time.
	 */
	private CountTimer countTimer = null;

	@AfterViews
	void initLocalView() {
		activity = this;
		toolbar.setTitle("");
		toolbar_title.setText(activename);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		toolbar.setNavigationIcon(R.drawable.vol_back);
		// No data is loaded here; the QR image depends entirely on timer ticks.
		setNetService(restService, ConstUrls.TimeOut);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (countTimer == null) {
			// 1,000,000,000 ms total at 10,000 ms per tick gives up to 100,000 refreshes, about
			// 11.6 days.
			countTimer = new CountTimer(1000000000, 10000);
		}
		countTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops refreshing while the screen is not in the foreground.
		if (countTimer != null)
			countTimer.cancel();
	}

	/**
	 * Its only caller is the timer's `onTick`.
	 */
	private void loadData() {
		getSysOracleDate();
	}

	@Background
	public void getSysOracleDate() {
		try {
			LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
			String resultstr = restService.getSysOracleDate(map);
			System.out.println("返回的时间 " + resultstr);
			JSONObject obj = JSON.parseObject(resultstr);
			String error_code = obj.getString("error_code");
			// If the code is anything other than "1", the bitmap is left as it was, so the
			// previous QR stays on screen.
			if (error_code != null && error_code.equals("1")) {
				JSONObject busjson = obj.getJSONObject("bus_json");
				String sysdate = busjson.getString("sysdate");
				// For example, activeid "88" and sysdate S produce "01_88,S".
				String qbcodinfo = "01" + "_" + activeid+","+sysdate;
				createQRcodeImage(qbcodinfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RestClientException e) {
			connectionError();
		}

	}

	@UiThread
	public void createQRcodeImage(String content) {
		try {
			// Null or empty content returns early and keeps the current image.
			if (content == null || "".equals(content) || content.length() < 1) {
				return;
			}
			Hashtable hints = new Hashtable();
			// Declaring UTF-8 lets non-ASCII characters in the id or date be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			int width = 400;
			int height = 400;
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
					width, height, hints);
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are stored row by row: (x=5, y=2) goes to index 2×400+5=805. Set
					// modules become opaque black and all others opaque white.
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap,具体参考api
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// Each refresh replaces the previous bitmap in the view.
			iv_qbcode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("签到二维码页面销毁");
		// Cancelling here as well stops ticks from reaching a destroyed screen.
		if (countTimer != null)
			countTimer.cancel();
	}

	// 定时器，10秒一次，因为要更新二维码时间
	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			System.out.println("调用定时器");
			loadData();
		}

		@Override
		public void onFinish() {
			// Only logs, so once the countdown runs out, refreshing stops until the next
			// `onResume` restarts the timer.
			System.out.println("调用定时器里的finish");
		}
	}
}
