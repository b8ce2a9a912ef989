// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk): sign-in and sharing go through the WeChat
// app, which is not installed here, so nothing is sent. Written from this app's calls.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
