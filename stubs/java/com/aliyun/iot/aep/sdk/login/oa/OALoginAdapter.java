// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.login.oa;

import android.app.Activity;

/** Login adapter settings: the activity shown when a login is needed (the debug flag changes nothing here). */
public class OALoginAdapter {
    private Class<? extends Activity> defaultLoginClass;

    public void setIsDebuggable(boolean debuggable) {
    }

    public void setDefaultLoginClass(Class<? extends Activity> loginClass) {
        this.defaultLoginClass = loginClass;
    }

    public Class<? extends Activity> getDefaultLoginClass() {
        return defaultLoginClass;
    }
}
