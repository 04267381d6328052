/*
 * A process-wide event bus built on one lazily created PublishSubject, wrapped in
 * SerializedSubject so that posts from several threads are serialized. post wraps the payload with
 * an int code. toObservable keeps only events whose code and payload type both match, and a
 * subscriber sees only posts made after it subscribed. getDefault and observe are aliases.
 */
package cn.zaldemex.p.http.rx;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post(code, 对象)，toObservable(code, 类型) 只收到同一 code 且是该类型的对象
 */
public class RxBus {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile RxBus instance;

    /**
     * PublishSubject keeps no history: anything posted while nobody with that code is subscribed
     * is lost.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getDefault() {
        return getInstance();
    }

    /**
     * 发送一个带 code 的事件
     */
    public void post(int code, Object o) {
        bus.onNext(new Event(code, o));
    }

    /**
     * 接收 code 对应、类型为 eventType 的事件
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> eventType) {
        return bus.ofType(Event.class)
                .filter(new Func1<Event, Boolean>() {
                    @Override
                    public Boolean call(Event event) {
                        // isInstance is false for null, so post(code, null) reaches no subscriber.
                        // For example, post(64, message) reaches toObservable(64,
                        // RxBusBaseMessage.class) and toObservable(64, Object.class), but not code
                        // 65.
                        return event.code == code && eventType.isInstance(event.object);
                    }
                })
                .map(new Func1<Event, Object>() {
                    @Override
                    public Object call(Event event) {
                        return event.object;
                    }
                })
                .cast(eventType);
    }

    public <T> Observable<T> observe(int code, Class<T> eventType) {
        return toObservable(code, eventType);
    }

    private static class Event {
        final int code;
        final Object object;

        Event(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
