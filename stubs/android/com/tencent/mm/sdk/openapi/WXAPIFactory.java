// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk): sign-in and sharing go through the WeChat
// app, which is not installed here, so nothing is sent. Written from this app's calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The WeChat app is absent: registerApp and sendReq answer false.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
