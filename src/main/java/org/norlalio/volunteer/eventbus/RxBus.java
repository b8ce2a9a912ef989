/*
 * Process-wide event bus where post pushes any object into one shared subject and each subscriber
 * receives only the posted objects of the class it asked for. Delivery happens on the posting
 * thread, or on the Android main thread through subscribeOnMainThread. Subscribers see only events
 * posted after they subscribe, and the returned Subscription ends delivery.
 */
package org.norlalio.volunteer.eventbus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus 
{
		  private static RxBus mRxBus;
		  /**
		   * SerializedSubject lets post be called from several threads at once while keeping the
		   * onNext calls in order.
		   */
		  private Subject<Object, Object> mRxBusObserverable = new SerializedSubject<>(PublishSubject.create());//有多事件的Bus
		  private RxBus(){}
		  /**
		   * The first call creates the single instance, and every later call returns that same
		   * one.
		   */
		  public static synchronized RxBus getInstance() 
		  {
		    if(mRxBus == null) 
		    {
		      synchronized(RxBus.class)
		      {
		        if(mRxBus == null) mRxBus = new RxBus();
		      }
		    }
		    return mRxBus;
		  }
		//发送事件
		  public void post(Object event) 
		  {
		    mRxBusObserverable.onNext(event);
		  }
		//订购单主函数
		  public <T> Subscription subscribe(Class<T> classType, Action1<T> action) 
		  {
			  // Uses an empty error handler, so an error reaching this subscriber is dropped
			  // silently.
			  return this.subscribe(classType, action, new Action1<Throwable>() { 
				    @Override
				    public void call(Throwable error) {
				    } 
				  });
		  }
		//订购单主函数
		  public <T> Subscription subscribe(Class<T> classType, Action1<T> action, Action1<Throwable> behavior) 
		  {
		    return toObservable(classType).subscribe(action, behavior);
		  }
		//订阅在主线程  
		  public <T> Subscription subscribeOnMainThread(Class<T> classType, Action1<T> action) 
		  {
			  return this.subscribeOnMainThread(classType, action, new Action1<Throwable>() { 
				    @Override
				    public void call(Throwable error) {
				    } 
				  });
		  }
		//订阅在主线程  
		  public <T> Subscription subscribeOnMainThread(Class<T> classType, Action1<T> action,Action1<Throwable> behavior) 
		  {
			    return toObservable(classType)
			    		.observeOn(AndroidSchedulers.mainThread())//确保在主线程中执行
			    		.subscribe(action, behavior);
		  }
		//返回特定种类的被观察者
		  public <T> Observable<T> toObservable(Class<T> tClass) 
		  {
		    // ofType keeps events that are instances of tClass, subclasses included, so
		    // subscribing to RxBusEvent also receives DownloadOverEvent.
		    return mRxBusObserverable.ofType(tClass);
		  }
		//判断是否有订阅者
		  public boolean hasObservers() 
		  {
		    return mRxBusObserverable.hasObservers();
		  }
}
