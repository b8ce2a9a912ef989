/*
 * Screen shaped like a bottom sheet that shares a web page to WeChat, either as a chat message or
 * to the timeline. onCreate reads a ShareInfo from the SHARE_INFO extra, registers the WeChat API
 * and wires the close button and the two share buttons. A share tap calls doWXShare, which loads
 * the thumbnail with Picasso and calls shareMsg whether the load succeeds or fails. shareMsg wraps
 * the URL in a WXWebpageObject, sends it through share and closes the screen.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.norlalio.volunteer.R;

public class ShareSelectActivity extends Activity {
	LinearLayout ll_wx_session;
	LinearLayout ll_wx_timeline;
	
	ImageView iv_close;

    IWXAPI api;

	private Activity mActivity;

    ShareInfo shareInfo;

    /**
     * Picasso holds a Target only weakly, so this field keeps the callback reachable until the
     * load finishes; a local variable could be collected before the share is sent.
     */
    private Target thumbTarget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_select);
		// Full width with wrapped height, so the window spans the screen but is only as tall as
		// its content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		mActivity = this;
		mActivity.setTitle("");
        // Read once here; doWXShare dereferences it on every tap, so the caller has to put
        // SHARE_INFO in the intent.
        shareInfo = (ShareInfo) getIntent().getSerializableExtra("SHARE_INFO");
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ll_wx_session = (LinearLayout) findViewById(R.id.ll_wx_session);
		ll_wx_session.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doWXShare(SendMessageToWX.Req.WXSceneSession);
			}
		});
		
		ll_wx_timeline = (LinearLayout) findViewById(R.id.ll_wx_timeline);
		ll_wx_timeline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doWXShare(SendMessageToWX.Req.WXSceneTimeline);
			}
		});
	}

	/**
	 * The scene is chosen by the caller, either WXSceneSession or WXSceneTimeline, and is carried
	 * through to the request.
	 */
	void doWXShare(final int scene){

            thumbTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    shareMsg(scene,shareInfo.getTitle(),shareInfo.getDescription(),shareInfo.getWebpageUrl(),bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    // A failed thumbnail load still shares, just without an image.
                    shareMsg(scene,shareInfo.getTitle(),shareInfo.getDescription(),shareInfo.getWebpageUrl(),null);
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            };
            // centerInside after resize fits the image in a 150 by 150 box and keeps its shape;
            // for example, a 600 by 300 image becomes 150 by 75.
            Picasso.with(mActivity).load(shareInfo.getThumbUrl()).resize(150, 150).centerInside().into(thumbTarget);
    }

    public void shareMsg(int shareTo,String title, String content, String webpageUrl, Bitmap bitmap) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = webpageUrl;
        share(localWXWebpageObject, title, bitmap, content, shareTo);
        // The screen closes right after the send, whatever sendReq returned.
        finish();
    }

	private boolean share(WXMediaMessage.IMediaObject localIWXMediaObject, Bitmap thumb, int share2TimeLine) {
		return this.share(localIWXMediaObject, null, thumb, null, share2TimeLine);
	}

	private boolean share(WXMediaMessage.IMediaObject localIWXMediaObject, String description, int share2TimeLine) {
		return this.share(localIWXMediaObject, null, null, description, share2TimeLine);
	}

	/**
	 * Null title, description or thumbnail are skipped, which leaves the message's own defaults;
	 * share2TimeLine holds any scene value, including the session scene.
	 */
	private boolean share(WXMediaMessage.IMediaObject localIWXMediaObject, String title, Bitmap thumb,
                          String description, int share2TimeLine) {
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(localIWXMediaObject);
		if (title != null) {
			localWXMediaMessage.title = title;
		}
		if (description != null) {
			localWXMediaMessage.description = description;
		}
		if (thumb != null) {
			localWXMediaMessage.setThumbImage(thumb);
		}
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction tag, so separate requests get
		// different tags unless they fall in the same millisecond.
		localReq.transaction = String.valueOf(System.currentTimeMillis());
		localReq.message = localWXMediaMessage;
		localReq.scene = share2TimeLine;
		return api.sendReq(localReq);
	}
}
