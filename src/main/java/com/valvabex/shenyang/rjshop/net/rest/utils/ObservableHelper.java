/*
 * Builds RxJava 1 transformers that unwrap the server's JsonResponse envelope, turn failure codes
 * into errors and move results to the Android main thread. getBaseEntity holds the shared envelope
 * rules, and getEntity and getList compose it and add the thread switch; getList also splits a
 * list payload into single items. uploadFile turns numbered files into multipart requests to
 * CommonRestService.uploadFile and unwraps each reply through getEntity. Callers apply these with
 * compose() on the Observables that the REST interface returns.
 */
package com.valvabex.shenyang.rjshop.net.rest.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.application.BaseApplication;
import com.valvabex.shenyang.rjshop.net.jsonbean.JsonResponse;
import com.valvabex.shenyang.rjshop.net.jsonbean.UploadFileInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ObservableHelper {
    /**
     * Holds the envelope rules that every unwrapping transformer shares, and subscribes to the
     * upstream request on the io scheduler. Each response becomes its own Observable, so flatMap
     * turns one response into one item, an error, or a bare completion.
     */
    private static final <T> Observable.Transformer<JsonResponse<T>, T>
    getBaseEntity() {
        return new Observable.Transformer<JsonResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonResponse<T>> listObservable) {
                return listObservable.subscribeOn(Schedulers.io())
                        .flatMap(new Func1<JsonResponse<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(final JsonResponse<T> response) {
                                return Observable.create(new Observable.OnSubscribe<T>() {
                                    @Override
                                    public void call(Subscriber<? super T> subscriber) {
                                        // A non-null resultflag takes priority over error_code.
                                        // This branch never emits bus_json, so callers of such
                                        // responses see only onCompleted or onError.
                                        if (response.getResultflag() != null) {
                                            if (response.getResultflag().equals("1")) {
                                                subscriber.onCompleted();
                                            } else {
                                                // Falls back to the password_error string resource
                                                // when the server sends no error_msg.
                                                // TextUtils.isEmpty treats both null and "" as
                                                // missing.
                                                String message = BaseApplication.getInstance().getString(R.string.password_error);
                                                if (!TextUtils.isEmpty(response.getError_msg())) {
                                                    message = response.getError_msg();
                                                }
                                                subscriber.onError(new Throwable(message));
                                            }
                                        } else {
                                            // With no flag, error_code decides. "1" emits bus_json
                                            // and then completes. "-1" becomes a ProgressThrowable
                                            // with the session_timeout text. Any other code
                                            // becomes a ProgressThrowable with the server message
                                            // and that code: for example, code "5" with error_msg
                                            // "x" gives message "x" and getErrercode() "5".
                                            if (response.getError_code().equals("1")) {
                                                subscriber.onNext(response.getBus_json());
                                                subscriber.onCompleted();
                                            } else if (response.getError_code().equals("-1")) {
                                                subscriber.onError(new ProgressThrowable(
                                                        BaseApplication.getInstance().getString(R.string.session_timeout), response.getError_code()));
                                            } else {
                                                subscriber.onError(new ProgressThrowable(response.getError_msg(), response.getError_code()));
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        };
    }

    /**
     * 对于返回列表的方法适用
     */
    public static final <T> Observable.Transformer<JsonResponse<List<T>>, T> getList() {
        // Unwraps a JsonResponse whose payload is a list and re-emits its elements one by one, so
        // onNext fires once per element. An empty list gives no onNext, only onCompleted. Results
        // are observed on the main thread.
        return new Observable.Transformer<JsonResponse<List<T>>, T>() {
            @Override
            public Observable<T> call(Observable<JsonResponse<List<T>>> httpResultObservable) {
                return httpResultObservable.compose(ObservableHelper.<List<T>>getBaseEntity())
                        .flatMap(new Func1<List<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(List<T> tList) {
                                return Observable.from(tList);
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Same as getEntity with T fixed to String, for endpoints whose bus_json is a plain string.
     */
    public static final Observable.Transformer<JsonResponse<String>, String> getStringEntity() {
        return getEntity();
    }

    /**
     * 获得普通实体
     */
    public static final <T> Observable.Transformer<JsonResponse<T>, T> getEntity() {
        // Unwraps a single payload through getBaseEntity and delivers onNext, onError and
        // onCompleted on the Android main thread.
        return new Observable.Transformer<JsonResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<JsonResponse<T>> objectObservable) {
                return objectObservable.compose(ObservableHelper.<T>getBaseEntity())
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * 忽略Json返回结果
     */
    public static final Observable.Transformer<String, String> getEntityWithoutJsonResponse() {
        // For Observables that already carry plain strings. There is no envelope check and no
        // error mapping, only scheduler changes, and results are delivered on the main thread.
        return new Observable.Transformer<String, String>() {
            @Override
            public Observable<String> call(Observable<String> objectObservable) {
                return objectObservable.subscribeOn(Schedulers.io())
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }


    /**
     * Each Pair holds a file's sequence number first and the file second. goods_id and item_type
     * are sent unchanged with every file, and uploadCallbacks goes to each request body to report
     * progress.
     */
    public static final Observable.Transformer<Pair<Integer, File>, UploadFileInfo> uploadFile(final String goods_id, final String item_type, final ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        return new Observable.Transformer<Pair<Integer, File>, UploadFileInfo>() {
            @Override
            public Observable<UploadFileInfo> call(Observable<Pair<Integer, File>> pairObservable) {
                return pairObservable
                        .map(new Func1<Pair<Integer, File>, Pair<Integer, RequestBody>>() {
                            @Override
                            public Pair<Integer, RequestBody> call(Pair<Integer, File> integerFilePair) {
                                // Turns the File into a RequestBody through
                                // RetrofitBindHelper.getFilePart and keeps the sequence number
                                // paired with it for the next step.
                                return new Pair<Integer, RequestBody>(integerFilePair.first, RetrofitBindHelper.getFilePart(integerFilePair.second, uploadCallbacks));
                            }
                        })
                        //获得服务器上的图片链接
                        .flatMap(new Func1<Pair<Integer, RequestBody>, Observable<JsonResponse<UploadFileInfo>>>() {
                            @Override
                            public Observable<JsonResponse<UploadFileInfo>> call(Pair<Integer, RequestBody> pair) {
                                // Builds a fresh map for each file. Each request posts goods_id,
                                // item_type and seq_num as query parameters, with the file as the
                                // img_file part. flatMap does not keep input order, so seq_num is
                                // what ties a reply to its file.
                                Map<String, String> photo = new HashMap<String, String>();
                                photo.put("goods_id", goods_id);
                                photo.put("item_type", item_type);
                                photo.put("seq_num", Util.instance.integer2String(pair.first));
                                return RetrofitBindHelper.getInstance().doBind(CommonRestService.class).uploadFile(photo, pair.second);
                            }
                        }).compose(ObservableHelper.<UploadFileInfo>getEntity());
            }
        };
    }
}
