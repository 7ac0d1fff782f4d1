/*
 * Receives ACCS events from EventBus on the main thread and forwards each event's raw data string,
 * unparsed, to the listener given at construction; with a null listener an event is only logged.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.ailabs.tg.bean.AccsEventMsg;

import org.greenrobot.eventbus.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenieAccsSubscriber {
    private AccsMessageListener listener;

    public GenieAccsSubscriber(AccsMessageListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccsEvent(MessageEvent<AccsEventMsg> messageEvent) {
        AlinkLogger.debug("GenieAccsSubscriber", "onAccsEvent " + messageEvent.toString());

        if (listener != null) {
            AccsEventMsg eventMsg = messageEvent.getObj();
            String data = eventMsg.getData();
            listener.onAccsMessage(data);
        }
    }
}
