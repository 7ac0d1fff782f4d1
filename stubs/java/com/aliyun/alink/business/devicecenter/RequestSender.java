// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends cloud requests through the gateway the host sets. With none set (as in this app) every
 * request fails with code NO_GATEWAY. A response must be an instance of the class asked for.
 * cancel() drops the answers of requests already sent; later sends go out normally.
 */
public class RequestSender {
    /**
     * Answers one request with an instance of respClass, or throws the cloud's error.
     */
    public interface Gateway {
        Object call(BaseRequest request, Class<?> respClass) throws RequestError;
    }

    private static volatile Gateway gateway;

    private final boolean callbackOnMainThread;
    private final AtomicInteger generation = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param callbackOnMainThread true to call back on the main thread, false on the SDK thread
     */
    public RequestSender(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public static void setGateway(Gateway g) {
        gateway = g;
    }

    public static Gateway getGateway() {
        return gateway;
    }

    public void send(final BaseRequest request, final Class<?> respClass, final RequestCallback callback) {
        final int sentIn = generation.get();
        TaskScheduler.submit(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                RequestError error = null;
                Gateway g = gateway;
                if (g == null) {
                    error = new RequestError("NO_GATEWAY", "no cloud gateway for " + request.getClass().getSimpleName());
                } else {
                    try {
                        response = g.call(request, respClass);
                        if (response != null && !respClass.isInstance(response)) {
                            error = new RequestError("BAD_RESPONSE", "expected " + respClass.getSimpleName()
                                    + ", got " + response.getClass().getSimpleName());
                        }
                    } catch (RequestError e) {
                        error = e;
                    } catch (RuntimeException e) {
                        error = new RequestError("GATEWAY_ERROR", String.valueOf(e));
                    }
                }
                deliver(sentIn, callback, response, error);
            }
        });
    }

    private void deliver(final int sentIn, final RequestCallback callback, final Object response, final RequestError error) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (callback == null || generation.get() != sentIn) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(error, response);
                }
            }
        };
        if (callbackOnMainThread) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }

    public void cancel() {
        generation.incrementAndGet();
    }
}
