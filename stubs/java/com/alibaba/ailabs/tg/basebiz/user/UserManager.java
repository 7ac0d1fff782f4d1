// Stand-in for the smart-speaker companion SDK (not served): only the members this app calls.
package com.alibaba.ailabs.tg.basebiz.user;

import com.alibaba.ailabs.tg.mtop.data.AuthInfoModel;
import com.alibaba.fastjson.JSON;

/**
 * Holds the speaker user's auth info. Only a speaker sign-in, which this app has not, would set
 * it: there is none and the auth info string is null.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private static volatile AuthInfoModel authInfoModel;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public static AuthInfoModel getAuthInfoModel() {
        return authInfoModel;
    }

    public String getAuthInfoStr() {
        AuthInfoModel model = authInfoModel;
        return model == null ? null : JSON.toJSONString(model);
    }
}
