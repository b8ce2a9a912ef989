/*
 * A process-wide event bus. A single lazily created instance wraps a PublishSubject in a
 * SerializedSubject, and post pushes any object into it. Each subscriber receives only objects of
 * its requested class that are posted after it subscribes. The subscribe variants filter by type
 * through toObservable and can move delivery to the Android main thread. Each returns a
 * Subscription, which the caller must unsubscribe to stop receiving events.
 */
package com.valvabex.shenyang.rjshop.eventbus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static RxBus mRxBus;

    /**
     * The first call creates the instance under the class lock, and every later call returns that
     * same object.
     */
    public static synchronized RxBus getInstance() {
        if (null == mRxBus) {
            synchronized (RxBus.class) {
                if (null == mRxBus) {
                    mRxBus = new RxBus();
                }
            }
        }
        return mRxBus;
    }

    /**
     * The serialized wrapper lets post be called from several threads without overlapping onNext
     * calls. The PublishSubject replays nothing to late subscribers.
     */
    private Subject<Object, Object> mRxBusObserverable = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    /**
     * 发送事件
     */
    public void post(Object object) {
        mRxBusObserverable.onNext(object);
    }

    public <T> Subscription subscribe(Class<T> eventType, Action1<T> action) {
        // The empty error handler keeps an error from reaching the subscriber as an
        // unhandled-error exception, so the error is discarded.
        return subscribe(eventType, action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public <T> Subscription subscribe(Class<T> eventType, Action1<T> action, Action1<Throwable> onError) {
        return toObservable(eventType).subscribe(action, onError);
    }


    public <T> Subscription subscribeOnMainThread(Class<T> eventType, Action1<T> action) {
        return subscribeOnMainThread(eventType, action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public <T> Subscription subscribeOnMainThread(Class<T> eventType, Action1<T> action, Action1<Throwable> onError) {
        return toObservable(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(action, onError);
    }

    /***
     * 得到指定类型的Observable，这样我们就可以过滤自己想要的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType keeps instances of eventType and of its subclasses, so subscribing to RxBusEvent
        // also receives DownloadOverEvent.
        return mRxBusObserverable.ofType(eventType);
    }

    /**
     * 判断当前有没有订阅者
     */
    public boolean hasObservers() {
        return mRxBusObserverable.hasObservers();
    }
}
