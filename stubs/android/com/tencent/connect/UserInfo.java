// Plain stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect): sign-in goes through the QQ
// app or the maker's web service, neither of which is here, so nothing is sent. Written from this
// app's calls.
package com.tencent.connect;

/**
 * The QQ user's profile.
 */
public class UserInfo {
}
