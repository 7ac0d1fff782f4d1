// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.tg.utils;

import com.alibaba.ailabs.tg.basebiz.user.UserManager;
import com.alibaba.ailabs.tg.mtop.data.AuthInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BizUtils {
    private BizUtils() {
    }

    /**
     * Adds the device id to the signed-in user's comma-separated device ids, once.
     */
    public static void joinAuthInfoModelDeviceIds(String deviceId) {
        AuthInfoModel model = UserManager.getAuthInfoModel();
        if (model == null || StringUtils.isEmpty(deviceId)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        if (!StringUtils.isEmpty(model.getDeviceIds())) {
            ids.addAll(Arrays.asList(model.getDeviceIds().split(",")));
        }
        if (!ids.contains(deviceId)) {
            ids.add(deviceId);
        }
        model.setDeviceIds(String.join(",", ids));
    }
}
