// Plain stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect): sign-in goes through the QQ
// app or the maker's web service, neither of which is here, so nothing is sent. Written from this
// app's calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The QQ app is absent: login answers the listener's onError on the main thread, after the call
 * returns, and starts nothing. A session is valid once an open id and an unexpired access token
 * are set.
 */
public class Tencent {

    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
        });
        return -1;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * @param expiresIn seconds from now, as text
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        try {
            this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            this.expiresAt = 0;
        }
    }

    /**
     * No QQ screen was started, so no answer comes back: the listener hears onCancel.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        listener.onCancel();
        return false;
    }
}
