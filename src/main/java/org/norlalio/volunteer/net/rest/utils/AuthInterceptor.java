/*
 * Captures the session cookie from the login check response and adds it to later requests sent to
 * the same host. intercept both reads and writes the shared cookie and cookieHost fields.
 * setCookie lets callers restore a saved cookie, which is then sent to the host of
 * ConstUrls.getRoot().
 */
package org.norlalio.volunteer.net.rest.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.norlalio.volunteer.net.ConstUrls;

@EBean(scope = EBean.Scope.Singleton)
public class AuthInterceptor implements ClientHttpRequestInterceptor{

	@RootContext
	Context root;
	
	/**
	 * Holds the Set-Cookie values from the login response; only the first value is sent back, and
	 * headers.set replaces any Cookie header already on the request.
	 */
	List<String> cookie;
	/**
	 * Host the cookie came from; while null, isCookieHost compares against the root URL's host
	 * instead.
	 */
	String cookieHost;
	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body,
			ClientHttpRequestExecution execution) throws IOException {
		HttpHeaders headers = request.getHeaders(); 
		if(cookie!=null&&isCookieHost(request.getURI()))
			headers.set("Cookie", cookie.get(0));
		// The cookie is added before the call and replaced after it, so a login request still
		// carries the old cookie and its response installs the new one.
		ClientHttpResponse res = execution.execute(request, body);
		// Keep the session cookie handed out by the login check
		if(res.getHeaders().containsKey("Set-Cookie")&&request.getURI().getPath().contains("syrj_security_check")){
			Log.v("getdateurl", request.getURI().getPath());
			cookie=res.getHeaders().get("Set-Cookie");;
			cookieHost=request.getURI().getHost();
		}
		return res;
	}

	/**
	 * Host names compare case-insensitively. If cookieHost is null and the root URL fails to parse
	 * or has no host, no request matches and no cookie is sent.
	 */
	private boolean isCookieHost(URI uri) {
		String host = cookieHost;
		if (host == null) {
			try {
				host = URI.create(ConstUrls.getRoot()).getHost();
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return host != null && host.equalsIgnoreCase(uri.getHost());
	}
	/**
	 * @param cookie the cookie to set
	 */
	public void setCookie(List<String> cookie) {
		this.cookie = cookie;
		this.cookieHost = null;
	}
	/**
	 * @return the cookie
	 */
	public List<String> getCookie() {
		return cookie;
	}
}
