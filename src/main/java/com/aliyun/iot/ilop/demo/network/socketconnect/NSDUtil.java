/*
 * Finds a local DNS-SD service of type _cleanpack_server._tcp whose name contains
 * UserData.getNowSn(), and passes its address to the socket client returned by
 * MyApplication.getSocketNSD. A single lazily created instance starts discovery in its
 * constructor. Each found service name is resolved once and tracked in mServiceName. A name is
 * removed again if resolving fails or the resolved host is not dotted IPv4, so a later sighting
 * retries it. The last accepted address is kept in IP and PORT for connectSocket. disConnectSocket
 * forgets that address, and discoverServices restarts discovery with a fresh listener.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NSDUtil {
    private static String TAG = "NSDUtil";
    /**
     * Taken from the application context when the singleton is built, so it is not tied to any
     * Activity.
     */
    private NsdManager mNsdManager = (NsdManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.NSD_SERVICE);
    private NsdManager.DiscoveryListener mDiscoveryListener;
    /**
     * Holds names whose resolve is pending or has succeeded, so a repeated found event is skipped.
     * A name whose service did not contain the getNowSn value stays here until disConnectSocket
     * clears the list, so it is not resolved again.
     */
    private ArrayList<String> mServiceName = new ArrayList<>();
    private int PORT;
    private String IP = null;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile NSDUtil instance = null;
    
    private NSDUtil() {
        // Discovery starts as soon as the first getInstance call builds the object.
        initializeDiscoveryListener();
    }
    
    public static final NSDUtil getInstance() {
        if (instance == null) {
            synchronized (NSDUtil.class) {
                if (instance == null) {
                    instance = new NSDUtil();
                }
            }
        }
        return instance;
    }
    
    private void initializeDiscoveryListener() {
        mDiscoveryListener = new NsdManager.DiscoveryListener() {
            //  Called as soon as service discovery begins.
            @Override
            public void onDiscoveryStarted(String regType) {
                
                Log.d(TAG, "Service discovery started");
            }
            
            @Override
            public void onServiceFound(NsdServiceInfo service) {
                // A service was found; resolve each new service name once.
                Log.d(TAG, "Service discovery success" + service);
                // Uses the class monitor, the same one getInstance uses, so the duplicate check
                // and the add below happen as one step with respect to other found events.
                synchronized (NSDUtil.class) {
                    if (service != null && service.getServiceName() != null) {
                        // A name already in the list means a resolve was started or succeeded, so
                        // the event ends here.
                        for (String name : mServiceName) {
                            if (service.getServiceName().equals(name)) {
                                return;
                            }
                        }
                        mServiceName.add(service.getServiceName());
                        mNsdManager.resolveService(service, new NsdManager.ResolveListener() {
                            @Override
                            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                                // Called when the resolve fails.  Use the error code to debug.
                                Log.e(TAG, "Resolve failed " + errorCode);
                                // Dropping the name lets the next onServiceFound for the same
                                // service try again.
                                mServiceName.remove(service.getServiceName());
                            }
                            
                            @Override
                            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                                Log.e(TAG, "Resolve Succeeded. " + serviceInfo);
                                UserData userData = MyApplication.getInstance().getUserData();
                                // Only a service whose name contains the current getNowSn value is
                                // used. When that value is null, every resolved service is ignored
                                // and its name stays in mServiceName.
                                if (userData.getNowSn() != null) {
                                    if (serviceInfo != null && serviceInfo.getServiceName() != null && serviceInfo.getHost() != null) {
                                        if (serviceInfo.getServiceName().contains(userData.getNowSn())) {
                                            IP = serviceInfo.getHost().getHostAddress();
                                            PORT = serviceInfo.getPort();
                                            // getHostAddress can return IPv6 text such as fe80::1,
                                            // which isIP rejects. In that case the name is removed
                                            // so the service can be retried.
                                            if (isIP(IP)) {
                                                MyApplication.getInstance().getSocketNSD().connect(IP, PORT);
                                            } else {
                                                mServiceName.remove(service.getServiceName());
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        try {
                            // Holds the class lock for 50 ms after each resolve is started, so
                            // back-to-back found events start their resolves at least that far
                            // apart.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            @Override
            public void onServiceLost(NsdServiceInfo service) {
            }
            
            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.i(TAG, "Discovery stopped: " + serviceType);
            }
            
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
            }
            
            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
            }
        };
        // Each call of initializeDiscoveryListener starts a new discovery with the listener it
        // just created. discoverServices stops the previous one first.
        mNsdManager.discoverServices(
                "_cleanpack_server._tcp", NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
    }
    
    private boolean isIP(String addr) {
        if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
            return false;
        }
        /**
         * 判断IP格式和范围
         */
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        
        Pattern pat = Pattern.compile(rexp);
        
        Matcher mat = pat.matcher(addr);
        
        boolean ipAddress = mat.find();
        
        // 再逐段校验数值范围
        if (ipAddress == true) {
            String[] ips = addr.split("\\.");
            if (ips.length == 4) {
                try {
                    for (String ip : ips) {
                        if (Integer.parseInt(ip) < 0 || Integer.parseInt(ip) > 255) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return ipAddress;
    }
    
    public void connectSocket() {
        // Reconnects to the last address the resolve callback accepted. It does nothing until one
        // has been found.
        if (IP != null) {
            MyApplication.getInstance().getSocketNSD().connect(IP, PORT);
        }
    }
    
    public void disConnectSocket() {
        // Clearing both means the next found event for the device is resolved again instead of
        // being skipped as a duplicate.
        IP = null;
        mServiceName.clear();
        MyApplication.getInstance().getSocketNSD().disconnect();
    }
    
    public void unregisterService() {
        // Nulling the listener makes a second call do nothing instead of stopping the same
        // listener again.
        if (mDiscoveryListener != null) {
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            mDiscoveryListener = null;
        }
    }
    
    public void discoverServices() {
        unregisterService();
        initializeDiscoveryListener();
    }
}
