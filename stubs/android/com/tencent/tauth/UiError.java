// Plain stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect): sign-in goes through the QQ
// app or the maker's web service, neither of which is here, so nothing is sent. Written from this
// app's calls.
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
