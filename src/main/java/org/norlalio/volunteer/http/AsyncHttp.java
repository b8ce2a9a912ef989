/*
 * Wraps one shared AsyncHttpClient for GET and POST requests. Every call passes its URL through
 * getAbsoluteUrl, which also loads HOST and PORT from local storage whenever either of them is
 * empty.
 */
package org.norlalio.volunteer.http;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.norlalio.volunteer.application.BaseApplication;
import org.norlalio.volunteer.utils.LocalStore;

public class AsyncHttp {

  public static String HOST;
  public static String PORT;


  public static final String XMPP_HOST = "203.0.113.10";
  public static final String XMPP_PORT = "5222";
  /**
   * One client is shared by every request, so the settings in the static block apply to all of
   * them.
   */
  private static AsyncHttpClient client = new AsyncHttpClient();



  static {
    // Sets a 30000 ms timeout; every request also carries the header is_phone=1.
    client.setTimeout(30000);
    //增加用户身份认证头
    client.addHeader("is_phone","1");
    client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
  }



  public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    client.get(getAbsoluteUrl(url), params, responseHandler);
  }

  public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    client.post(getAbsoluteUrl(url), params, responseHandler);

  }

  public static String getAbsoluteUrl(String relativeUrl) {
    // Reloads only when HOST or PORT is null or empty, passing the current value as the default to
    // LocalStore.
    if (TextUtils.isEmpty(HOST) || TextUtils.isEmpty(PORT)) {
      HOST = LocalStore.getString(BaseApplication.getInstance(), "server_addr", HOST);
      PORT = LocalStore.getString(BaseApplication.getInstance(), "port", PORT);
    }
    // Returns relativeUrl itself; a null input becomes the string "null".
    return "" + relativeUrl;
  }

}
