// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's push channel to the cloud. It connects while a user is logged in; the cloud state
 * pushes device messages through {@link #push(String, String)}, which reaches every registered
 * downstream listener that wants the topic. All callbacks run on the main looper.
 */
public class MobileChannel implements IMobileChannel {
    private static MobileChannel instance;
    private static Application owner;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IMobileConnectListener> connectListeners = new ArrayList<>();
    private final List<IMobileDownstreamListener> downstreamListeners = new ArrayList<>();
    private final Set<String> subscriptions = new HashSet<>();
    private MobileConnectState state = MobileConnectState.DISCONNECTED;

    public static IMobileChannel getInstance() {
        return current();
    }

    /** One channel per running application. */
    private static synchronized MobileChannel current() {
        Application app = AApplication.getInstance();
        if (instance == null || owner != app) {
            instance = new MobileChannel();
            owner = app;
        }
        return instance;
    }

    /** Sends a downstream message (topic + JSON text) to the listeners, when connected. */
    public static void push(final String topic, final String data) {
        final MobileChannel c = current();
        c.main.post(() -> c.deliver(topic, data));
    }

    /** Drops the connection (used when the user logs out). */
    public static void disconnect() {
        final MobileChannel c = current();
        c.main.post(() -> {
            c.subscriptions.clear();
            if (c.state != MobileConnectState.DISCONNECTED) {
                c.state = MobileConnectState.DISCONNECTED;
                c.notifyState(MobileConnectState.DISCONNECTED, null);
            }
        });
    }

    private void deliver(String topic, String data) {
        if (state != MobileConnectState.CONNECTED) {
            return;
        }
        for (IMobileDownstreamListener l : new ArrayList<>(downstreamListeners)) {
            if (l.shouldHandle(topic)) {
                l.onCommand(topic, data);
            }
        }
    }

    private void notifyState(MobileConnectState newState, IMobileConnectListener extra) {
        List<IMobileConnectListener> targets = new ArrayList<>(connectListeners);
        if (extra != null && !targets.contains(extra)) {
            targets.add(extra);
        }
        for (IMobileConnectListener l : targets) {
            l.onConnectStateChange(newState);
        }
    }

    /** Connects when not connected; succeeds only with a logged-in session. */
    private void connectIfNeeded(final IMobileConnectListener extra) {
        if (state == MobileConnectState.CONNECTED || state == MobileConnectState.CONNECTING) {
            if (extra != null) {
                main.post(() -> extra.onConnectStateChange(state));
            }
            return;
        }
        state = MobileConnectState.CONNECTING;
        main.post(() -> {
            notifyState(MobileConnectState.CONNECTING, extra);
            // The SDK keeps a long-lived network connection to the IoT cloud, but this stub opens
            // none: it reports CONNECTED exactly when LoginBusiness.isLogin() is true at this
            // moment, and CONNECTFAIL otherwise.
            state = LoginBusiness.isLogin() ? MobileConnectState.CONNECTED : MobileConnectState.CONNECTFAIL;
            notifyState(state, extra);
        });
    }

    @Override
    public void startConnect(Context context, MobileConnectConfig config, IMobileConnectListener listener) {
        // The context and the config (with its app key) are ignored here, while the SDK uses them
        // to set up the connection.
        connectIfNeeded(listener);
    }

    @Override
    public MobileConnectState getMobileConnectState() {
        return state;
    }

    @Override
    public void registerConnectListener(boolean uiThread, IMobileConnectListener listener) {
        // uiThread is ignored. The SDK uses it to choose the thread that calls the listener, while
        // here every callback is posted to the main looper.
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        connectIfNeeded(null);
    }

    @Override
    public void unRegisterConnectListener(IMobileConnectListener listener) {
        connectListeners.remove(listener);
    }

    @Override
    public void registerDownstreamListener(boolean uiThread, IMobileDownstreamListener listener) {
        if (listener != null && !downstreamListeners.contains(listener)) {
            downstreamListeners.add(listener);
        }
        connectIfNeeded(null);
    }

    @Override
    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        downstreamListeners.remove(listener);
    }

    @Override
    public void subscrbie(final String topic, final IMobileSubscrbieListener listener) {
        main.post(() -> {
            if (state != MobileConnectState.CONNECTED) {
                if (listener != null) {
                    listener.onFailed(topic, new AError(4201, "channel not connected"));
                }
                return;
            }
            subscriptions.add(topic);
            if (listener != null) {
                listener.onSuccess(topic);
            }
        });
    }

    @Override
    public void unSubscrbie(final String topic, final IMobileSubscrbieListener listener) {
        main.post(() -> {
            if (subscriptions.remove(topic)) {
                if (listener != null) {
                    listener.onSuccess(topic);
                }
            } else if (listener != null) {
                listener.onFailed(topic, new AError(4202, "not subscribed: " + topic));
            }
        });
    }

    /** A request over the channel: the topic is an API path answered by the cloud state. */
    @Override
    public void asyncSendRequest(final String topic, final Map<String, Object> params, final Object payload,
                                 final IMobileRequestListener listener) {
        main.post(() -> {
            if (state != MobileConnectState.CONNECTED) {
                if (listener != null) {
                    listener.onFailure(new AError(4201, "channel not connected"));
                }
                return;
            }
            IoTRequestBuilder builder = new IoTRequestBuilder().setPath(topic).setAuthType("iotAuth");
            if (params != null) {
                builder.setParams(params);
            }
            if (payload != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(payload.toString()).getAsJsonObject().entrySet()) {
                    builder.addParam(e.getKey(), e.getValue());
                }
            }
            // The SDK sends such a request over its connection; here the in-memory cloud state
            // answers it synchronously on the main thread.
            IoTResponse response = CloudState.get().handle(builder.build());
            if (listener == null) {
                return;
            }
            if (response.getCode() == 200) {
                listener.onSuccess(String.valueOf(response.getData()));
            } else {
                listener.onFailure(new AError(response.getCode(), response.getMessage()));
            }
        });
    }

    /** Publishes a message; when this client is subscribed to the topic (or "#"), it comes back down. */
    @Override
    public void ayncSendPublishRequest(final String topic, final Object payload, final IMobileRequestListener listener) {
        main.post(() -> {
            if (state != MobileConnectState.CONNECTED) {
                if (listener != null) {
                    listener.onFailure(new AError(4201, "channel not connected"));
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess("{\"code\":200}");
            }
            // Only the exact topic or a bare "#" matches here, unlike an MQTT broker, which also
            // matches "+" and trailing "/#" wildcards.
            if (subscriptions.contains("#") || subscriptions.contains(topic)) {
                deliver(topic, String.valueOf(payload));
            }
        });
    }
}
