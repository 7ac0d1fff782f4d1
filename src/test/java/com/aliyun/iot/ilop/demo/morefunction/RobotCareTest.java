/*
 * Drives the robot's settings screen through its care pages and checks what each page shows and
 * what the robot ends up holding. Each test starts from settings(), taps one card, takes the
 * activity that started with Robot.next, and then acts on that activity's views. Writes are
 * checked by reading the robot's property back with Robot.property. Robot.idle lets posted work
 * and replies run before each assertion.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import nearby.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consumables, dust station and Wi-Fi information, from the robot's settings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RobotCareTest {
    /**
     * Declared as a JUnit rule, so it is set up before each test and torn down after it.
     */
    @Rule
    public final Robot.Servers servers = new Robot.Servers();


    /**
     * Opens the settings screen of iot-robot-1 as alice; every test here starts from it, so
     * changing that account or robot id changes all four tests.
     */
    private static MoreFunctionActivity settings() throws Exception {
        return Robot.settings(Robot.alice("iot-robot-1"), "secret-0001").get();
    }

    @Test
    public void resettingTheFilterZeroesItsTimeAndBuyOpensTheShop() throws Exception {
        settings().useCv.performClick();
        ConsumableRecordActivity record = Robot.next(ConsumableRecordActivity.class).get();
        assertEquals("97%", ((TextView) record.findViewById(R.id.fitler_tv)).getText().toString());
        // The reset's confirm dialog only exists after the 100 ms idle; the 200 ms after
        // confirming lets the write reach the robot before FilterTime is read back.
        record.findViewById(R.id.filter_rl).performClick();
        ConsumDetailActivity detail = Robot.next(ConsumDetailActivity.class).get();
        detail.findViewById(R.id.reset_tv).performClick();
        Robot.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Robot.idle(200);
        assertEquals(0, Robot.property("iot-robot-1", "FilterTime"));
        // The same page redraws from 97% to 100% without being reopened, so the reset also
        // refreshes what is shown.
        assertEquals("100%", ((TextView) detail.findViewById(R.id.detail_tv)).getText().toString());

        // Buy leaves the app's own pages: it starts a WebViewActivity whose url extra must be the
        // shop_url string resource.
        detail.findViewById(R.id.tv_buy).performClick();
        Intent web = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(detail.getString(R.string.shop_url), web.getStringExtra("url"));
    }

    @Test
    public void dustFrequencyIsSetAndEmptyingNeedsTheDock() throws Exception {
        MoreFunctionActivity settings = settings();
        settings.collectionDustCv.performClick();
        DustManageActivity dust = Robot.next(DustManageActivity.class).get();
        // Right after opening, the robot is docked, so emptying can start.
        assertTrue(dust.findViewById(R.id.start_dust_btn).isEnabled());
        dust.findViewById(R.id.small_custom_rl).performClick();
        Robot.idle(200);
        // The small custom row is the one that sets frequency 3 on the robot.
        assertEquals(3, Robot.property("iot-robot-1", "DustFreq"));

        // Away from the dock (cleaning) the button is disabled.
        Robot.call("/thing/service/invoke", "iotId", "iot-robot-1", "identifier", "StartClean", "args", new java.util.HashMap<>());
        // StartClean is invoked on the robot directly, as another client would, so the open page
        // must pick up the change by itself and disable the button without a tap.
        Robot.idle(200);
        assertFalse(dust.findViewById(R.id.start_dust_btn).isEnabled());
    }

    @Test
    public void aFrequencyThatCannotBeSentClosesTheSpinnerAndShowsTheReportedOne() throws Exception {
        settings().collectionDustCv.performClick();
        DustManageActivity dust = Robot.next(DustManageActivity.class).get();
        // The page must have loaded the robot's frequency before the network changes; otherwise
        // the check below could not tell a kept value from one that never loaded.
        Robot.idle(200);
        // On the robot's access point the phone has no internet, so the write fails.
        Phone.wifi("ROBOCAT_1");
        dust.findViewById(R.id.small_custom_rl).performClick();
        // 800 ms covers the failing write and the page's handling of the failure.
        Robot.idle(800);
        // A failed write must not leave the loading popup up.
        assertFalse(BaseActivity.getLoadingPop(dust).isShow());
        // the robot's frequency (1) stays the one marked
        assertEquals(R.drawable.login_unselect_wrap, shadowOf(dust.smallIv.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.login_select_wrap, shadowOf(dust.bigIv.getBackground()).getCreatedFromResId());
    }

    @Test
    public void wifiInformationShowsWhatTheRobotReports() throws Exception {
        settings().deviceInfoCv.performClick();
        WiFiInformationActivity info = Robot.next(WiFiInformationActivity.class).get();
        // All three fields come from the robot's reported values: network name, MAC and MCU
        // firmware.
        assertEquals("HomeWiFi", ((TextView) info.findViewById(R.id.tv_connected_name)).getText().toString());
        assertEquals("A0:B1:C2:D3:E4:F5", ((TextView) info.findViewById(R.id.wifi_info_mac_tv)).getText().toString());
        assertEquals("M1.0.3", ((TextView) info.findViewById(R.id.tv_mcu)).getText().toString());
    }
}
