// Stand-in for the MessageEvent<T> wrapper posted on EventBus (not part of EventBus, not served): only the members this app calls.
package org.greenrobot.eventbus;

public class MessageEvent<T> {
    private final T obj;

    public MessageEvent(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "MessageEvent{obj=" + obj + "}";
    }
}
