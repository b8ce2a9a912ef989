// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk): sign-in and sharing go through the WeChat
// app, which is not installed here, so nothing is sent. Written from this app's calls.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to the WeChat app; transaction tells requests apart.
 */
public abstract class BaseReq {

    public String transaction;
}
