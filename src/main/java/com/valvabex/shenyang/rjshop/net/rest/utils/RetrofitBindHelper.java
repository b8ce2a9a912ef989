/*
 * Lazily created singleton that owns one Retrofit: base URL from ConstUrls.getRoot(), the fastjson
 * converter and the RxJava call adapter. Its OkHttpClient uses the same timeout for connect, read
 * and write. An interceptor re-encodes every query parameter, and the client keeps cookies in an
 * in-memory list. Every service made by doBind shares this client, so it sends the cookies that
 * earlier responses set. getFilePart wraps a file in a ProgressRequestBody for upload calls.
 */
package com.valvabex.shenyang.rjshop.net.rest.utils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.valvabex.shenyang.rjshop.net.ConstUrls;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit 绑定帮助类
 * 以 ConstUrls.getRoot() 为根路径创建接口实例，所有接口共用一个带会话cookie的OkHttpClient
 */
public class RetrofitBindHelper {

    /**
     * Built on the first getInstance call. The cookie list lives only in memory, so the session
     * ends when the process does.
     */
    private static RetrofitBindHelper instance;

    private Retrofit retrofit;

    //会话cookie，userLogin 登录后的请求沿用同一会话
    private final List<Cookie> cookieStore = new ArrayList<>();

    private RetrofitBindHelper() {
        // ConstUrls.TimeOut is applied in seconds to connect, read and write alike.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(ConstUrls.TimeOut, TimeUnit.SECONDS)
                .readTimeout(ConstUrls.TimeOut, TimeUnit.SECONDS)
                .writeTimeout(ConstUrls.TimeOut, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    //查询参数按表单方式完整编码(参数中的JSON含有 { } [ ] 等字符)
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        if (url.querySize() == 0) {
                            return chain.proceed(request);
                        }
                        // Clears the query and rebuilds it from the decoded names and values with
                        // form encoding. For example, a value {"id":1} is sent as
                        // %7B%22id%22%3A1%7D, and a space becomes +. Looping by index keeps both
                        // the order and any repeated names.
                        HttpUrl.Builder builder = url.newBuilder().query(null);
                        for (int i = 0; i < url.querySize(); i++) {
                            String value = url.queryParameterValue(i);
                            // A null value stays a bare name (for example ?flag) rather than
                            // becoming flag=.
                            builder.addEncodedQueryParameter(URLEncoder.encode(url.queryParameterName(i), "UTF-8"),
                                    value == null ? null : URLEncoder.encode(value, "UTF-8"));
                        }
                        return chain.proceed(request.newBuilder().url(builder.build()).build());
                    }
                })
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Locks the shared list because OkHttp may save and load cookies from
                        // several call threads at the same time.
                        synchronized (cookieStore) {
                            for (Cookie cookie : cookies) {
                                //同名cookie以新的为准
                                Iterator<Cookie> it = cookieStore.iterator();
                                while (it.hasNext()) {
                                    Cookie old = it.next();
                                    // A cookie is identified by name, domain and path: a newer
                                    // cookie replaces the stored one with the same three values,
                                    // while one with the same name on another path is kept
                                    // alongside it.
                                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                            && old.path().equals(cookie.path())) {
                                        it.remove();
                                    }
                                }
                                cookieStore.add(cookie);
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> result = new ArrayList<>();
                        synchronized (cookieStore) {
                            Iterator<Cookie> it = cookieStore.iterator();
                            while (it.hasNext()) {
                                Cookie cookie = it.next();
                                // Expired cookies are removed lazily here, when the next request
                                // loads cookies, not when they are saved.
                                if (cookie.expiresAt() < System.currentTimeMillis()) {
                                    it.remove();
                                } else if (cookie.matches(url)) {
                                    result.add(cookie);
                                }
                            }
                        }
                        return result;
                    }
                })
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ConstUrls.getRoot())
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that two threads calling this first cannot build two clients with separate
     * cookie lists.
     */
    public static synchronized RetrofitBindHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitBindHelper();
        }
        return instance;
    }

    /**
     * 创建接口实例
     */
    public <T> T doBind(Class<T> service) {
        // Every service created here shares the same client, interceptor and cookie list.
        return retrofit.create(service);
    }

    /**
     * 上传文件的请求体，上传进度通过 uploadCallbacks 返回
     */
    public static RequestBody getFilePart(File file, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        return new ProgressRequestBody(file, uploadCallbacks);
    }
}
