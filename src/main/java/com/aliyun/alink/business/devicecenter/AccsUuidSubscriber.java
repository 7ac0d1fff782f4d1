/*
 * Receives ACCS events from EventBus on the main thread, pulls a uuid out of each event's JSON
 * data and hands it to the listener given at construction. When the listener is null, nothing is
 * parsed or forwarded.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.ailabs.tg.bean.AccsEventMsg;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccsUuidSubscriber {
    private AccsMessageListener listener;

    public AccsUuidSubscriber(AccsMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Returns model.uuid from the JSON text. It yields an empty string when the text isn't valid
     * JSON, parses to null or has no model object, and null when model has no uuid key.
     */
    private String parseUuid(String data) {
        try {
            JSONObject object = JSON.parseObject(data);
            JSONObject model = object == null ? null : object.getJSONObject("model");
            if (model == null) {
                return "";
            }
            String uuid = model.getString("uuid");
            return uuid;
        } catch (JSONException e) {
            // not valid JSON: fall through to an empty uuid
        }

        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccsEvent(MessageEvent<AccsEventMsg> messageEvent) {
        AlinkLogger.debug("GenieAccsSubscriber", "onAccsEvent " + messageEvent.toString());

        if (listener != null) {
            AccsEventMsg eventMsg = messageEvent.getObj();
            String data = eventMsg.getData();

            String uuid = parseUuid(data);
            listener.onAccsMessage(uuid);
        }
    }
}
