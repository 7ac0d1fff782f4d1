/*
 * Opens the voice page from the robot's settings, waits for the three voice packs, then picks the
 * second one and confirms. The change is checked in two ways: by the success toast and by invoking
 * the robot's VoicePacket service directly.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VoiceManageActivityTest {
    @Rule
    public final Robot.Servers servers = new Robot.Servers();

    @Test
    public void listsThePacksAndChangesTheRobotsVoice() throws Exception {
        Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get().voiceCv.performClick();
        VoiceManageActivity voice = Robot.next(VoiceManageActivity.class).get();
        RecyclerView list = voice.findViewById(R.id.voice_recyclerView);
        // The list fills in after a request, so the test waits for all three items rather than for
        // a fixed time.
        Robot.until(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 320 by 470 first; without that, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        assertEquals(3, list.getAdapter().getItemCount());
        View kids = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("English (kids)", ((TextView) kids.findViewById(R.id.music_name_tv)).getText().toString());
        kids.performClick();
        Robot.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Robot.until(() -> voice.getString(R.string.voice_change_success).equals(Robot.toast()));
        // The current pack is read back from the robot, not from the page, which proves the
        // confirm actually wrote it.
        JSONObject current = (JSONObject) Robot.call("/thing/service/invoke", "iotId", "iot-robot-1", "identifier", "VoicePacket",
                "args", new java.util.HashMap<>()).getData();
        assertEquals("english_kids.zip", current.getString("Name"));
        assertEquals(voice.getString(R.string.voice_change_success), Robot.toast());
    }
}
