/*
 * RestTemplate whose only interceptor is the shared AuthInterceptor, so each request goes through
 * the session cookie handling. Its exchange override changes only String responses: it follows one
 * 302 redirect and passes the body through CharsetUtils before returning it. Other response types
 * go straight to RestTemplate.
 */
package org.norlalio.volunteer.net.rest.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.util.CharsetUtils;

import java.net.URI;
import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriTemplate;

public class UTF8RestTemplate extends RestTemplate{

	Context context;
	public UTF8RestTemplate(Context context){
		// Passing true registers RestTemplate's default message converters.
		super(true);
		this.context=context;
		this.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		this.getInterceptors().add(AuthInterceptor_.getInstance_(context));
	}
	@Override
	public <T> ResponseEntity<T> exchange(String url, HttpMethod method,
			HttpEntity<?> requestEntity, Class<T> responseType,
			Object... uriVariables) throws RestClientException {
		if (responseType == String.class) {  
            ResponseEntity<String> out=super.exchange(url,method, requestEntity,
                    String.class, uriVariables);
            // Follow a single redirect manually
            URI location=out.getHeaders().getLocation();
            if(out.getStatusCode().value()==302 && location!=null){
            	// Location is resolved against the expanded URL, so path /app/list with Location
            	// login gives /app/login. The same method and entity are sent again, and a second
            	// 302 is returned as it is.
            	out=super.exchange(new UriTemplate(url).expand(uriVariables).resolve(location),method, requestEntity,
                        String.class);
            }
            String ret=out.getBody();
            if(ret!=null){
            	ret = CharsetUtils.toCharset(  
                       ret, "UTF-8", ret.length());  
            	// URL, request and body are logged only when the net-url tag is enabled for
            	// VERBOSE.
            	if(Log.isLoggable("net-url",Log.VERBOSE)){
            	Log.v("net-url",url);
            	Log.v("net-request",requestEntity.toString());
            	Log.v("net-result",ret);
            	}
            }
           // The cast holds because this branch runs only when T is String. Headers and status
           // come from the last response received.
           return (ResponseEntity<T>) new ResponseEntity<String>(ret, out.getHeaders(), out  
                    .getStatusCode());  
        } else {
        	return super.exchange(url, method, requestEntity, responseType, uriVariables);
        }
	}

}
