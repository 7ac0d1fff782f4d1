// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

/** Gives the identity and token of the current login session. */
public class IoTCredentialManageImpl {
    private static IoTCredentialManageImpl instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IoTTokenInvalidListener tokenInvalidListener;

    private IoTCredentialManageImpl() {
    }

    public static synchronized IoTCredentialManageImpl getInstance(Application application) {
        if (instance == null) {
            instance = new IoTCredentialManageImpl();
        }
        return instance;
    }


    public String getIoTIdentity() {
        return LoginBusiness.getSessionValue(LoginBusiness.KEY_IDENTITY);
    }

    public String getIoTToken() {
        return LoginBusiness.getSessionValue(LoginBusiness.KEY_TOKEN);
    }

    public IoTCredentialData getIoTCredential() {
        if (!LoginBusiness.isLogin()) {
            return null;
        }
        IoTCredentialData data = new IoTCredentialData();
        data.identity = getIoTIdentity();
        data.iotToken = getIoTToken();
        data.refreshIoTToken = LoginBusiness.getSessionValue(LoginBusiness.KEY_REFRESH_TOKEN);
        String time = LoginBusiness.getSessionValue(LoginBusiness.KEY_LOGIN_TIME);
        data.iotTokenCreateTime = time == null ? 0 : Long.parseLong(time);
        return data;
    }

    public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
        this.tokenInvalidListener = listener;
    }

    /** Called when a request is refused because the session is missing. */
    public void notifyTokenInvalid() {
        IoTTokenInvalidListener l = tokenInvalidListener;
        if (l != null) {
            l.onIoTTokenInvalid();
        }
    }

    public void asyncRefreshIoTCredential(final IoTCredentialListener listener) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            IoTCredentialData data = getIoTCredential();
            if (data != null) {
                listener.onRefreshIoTCredentialSuccess(data);
            } else {
                listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(401, "not logged in"));
            }
        });
    }
}
