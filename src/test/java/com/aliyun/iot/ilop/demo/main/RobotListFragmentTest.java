package com.aliyun.iot.ilop.demo.main;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.device.HomepageActivity;
import com.aliyun.iot.ilop.demo.main.multitype.DeviceListBean;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RobotListFragmentTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAccountsRobotsWithTheirLiveStatus() {
        LdMainActivity main = MainScreen.start("auth-alice").get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View living = list.getChildAt(0);
        assertEquals("Living room", text(living, R.id.robot_name_tv));
        assertEquals("86%", text(living, R.id.tv_charge_value));
        assertEquals("Bedroom", text(list.getChildAt(1), R.id.robot_name_tv));
        assertEquals(main.getString(R.string.device_offline), text(list.getChildAt(1), R.id.tv_robot_status));
    }

    @Test
    public void startFromTheListCleansAndThePushTurnsTheButtonToPause() {
        LdMainActivity main = MainScreen.start("auth-alice").get();
        // StartClean goes through the device panel, which a robot page leaves set (HomepageActivity.loadDevDatas).
        AliApi.setPanelDevice(new PanelDevice("iot-robot-1"));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.total_btn).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.pause_sweep), text(list.getChildAt(0), R.id.total_btn));
        list.getChildAt(0).findViewById(R.id.total_btn).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.start_sweep), text(list.getChildAt(0), R.id.total_btn));
    }

    @Test
    public void anOfflineRobotIsNotStarted() {
        LdMainActivity main = MainScreen.start("auth-alice").get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.getChildAt(1).findViewById(R.id.total_btn).performClick();
        MainScreen.idle();
        assertEquals(main.getString(R.string.device_offline), MainScreen.toast());
    }

    @Test
    public void aRowTapOpensThatRobot() {
        LdMainActivity main = MainScreen.start("auth-alice").get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
        DeviceListBean device = (DeviceListBean) next.getSerializableExtra("device_data");
        assertEquals("iot-robot-2", device.getIotId());
    }
}
