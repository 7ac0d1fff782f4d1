/*
 * Robolectric tests of the robot page reached as a user would reach it. RobotPage.open logs in,
 * waits for the robot list, taps a row, binds a fresh AppService and hands the map view its
 * surface. The tests act through RobotPage.click, tapMap and the popup and dialog lookups. They
 * then read the robot's properties from CloudState, where each command lands, along with the
 * page's texts and toasts. robotReports plays the device side, pushing property changes through
 * /thing/properties/set. closeAll runs after each test and tears down every screen and the service
 * held in RobotPage's static state.
 */
package com.aliyun.iot.ilop.demo.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.SweepAppointmentFragmentActivity;
import com.aliyun.iot.ilop.demo.areaEdit.AreaEditActivity;
import com.aliyun.iot.ilop.demo.areaEdit.AutoAreaEditActivity;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.aliyun.iot.ilop.demo.util.CoordinateConversionUtil;
import com.aliyun.iot.ilop.demo.util.DeviceStatusUtilsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import static com.aliyun.iot.ilop.demo.device.RobotPage.click;
import static com.aliyun.iot.ilop.demo.device.RobotPage.dialog;
import static com.aliyun.iot.ilop.demo.device.RobotPage.popup;
import static com.aliyun.iot.ilop.demo.device.RobotPage.property;
import static com.aliyun.iot.ilop.demo.device.RobotPage.text;
import static com.aliyun.iot.ilop.demo.device.RobotPage.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot page from the app's start: alice logs in and taps her robot (row 0: iot-robot-1, docked, with a map). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomepageActivityTest {
    /**
     * The iotId of alice's row 0, used to read its properties back.
     */
    private static final String ROBOT = "iot-robot-1";

    @After
    public void closeScreens() {
        // Without this, the static list of opened controllers and the bound service would carry
        // over into the next test.
        RobotPage.closeAll();
    }

    /**
     * Most tests start here; theOwnerIsOfferedTheNewFirmware opens the page without cancelling the
     * prompt so it can read it.
     */
    private static HomepageActivity alicesRobot() {
        HomepageActivity home = RobotPage.open("alice@example.com", "alice123", 0);
        dialog(R.id.cancel).performClick(); // the firmware prompt
        return home;
    }

    /** Taps the map where the map point (x, y) is drawn. */
    private static void tapMap(HomepageActivity home, int x, int y) {
        AutoSweepMapSurfaceView map = RobotPage.map(home);
        // pointToPixel turns map units into view pixels with the map's current scale and origin,
        // so the tap lands where that point is drawn.
        Point p = CoordinateConversionUtil.pointToPixel(new Point(x, y), map.getSweepMap(), map.getMapScale(), map.getMapOriginPoint());
        RobotPage.tap(map, p.x, p.y);
    }

    /** The robot's device side reports new property values. */
    private static void robotReports(String items) {
        // The items string is parsed by Gson into a JSON tree, so the cloud receives structured
        // values, not one quoted string.
        CloudState.get().handle(new IoTRequestBuilder().setPath("/thing/properties/set").setAuthType("iotAuth")
                .addParam("iotId", ROBOT).addParam("items", com.google.gson.JsonParser.parseString(items)).build());
        // The push reaches the page asynchronously; idle runs the main looper and sleeps, so the
        // push is handled before the test reads.
        RobotPage.idle();
    }

    @Test
    public void showsTheRobotsStateAndItsMap() {
        HomepageActivity home = RobotPage.open("alice@example.com", "alice123", 0);
        // The seeded robot starts docked: battery 86, the charging status and AppState 1.
        assertEquals("86", text(home, R.id.tv_battery));
        assertEquals(home.getString(R.string.homepage_robot_status_charge), text(home, R.id.tv_robot_status));
        assertEquals(1, property(ROBOT, "AppState"));
        AutoSweepMapSurfaceView map = RobotPage.map(home);
        // 1001 is the id of the seeded map the page loaded.
        assertEquals(1001, map.getSweepMap().getMapId());
    }

    private static int pathsDrawn(AutoSweepMapSurfaceView map) {
        // Counts drawPath calls by drawing onto a bitmap canvas and reading the legacy canvas
        // shadow's path history, which relies on the class's LEGACY graphics mode.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getPathPaintHistoryCount();
    }

    @Test
    public void theCurrentPathTheRobotReportsIsDrawn() {
        HomepageActivity home = alicesRobot();
        AutoSweepMapSurfaceView map = RobotPage.map(home);
        // Clearing the seeded sweep points first keeps them out of the baseline, so any rise comes
        // from the reported path.
        map.clearSweepPoint();
        int without = pathsDrawn(map);
        // The blob is built by DeviceStatusUtilsTest.pathBlob from these values and sent as the
        // only CurPath element.
        String blob = DeviceStatusUtilsTest.pathBlob(1, (short) 0, (short) 400, (short) -2000, (short) 0, (short) 0, (short) 500);
        robotReports("{\"CurPath\":[\"" + blob + "\"]}");
        assertTrue(pathsDrawn(map) > without);
    }

    @Test
    public void theOwnerIsOfferedTheNewFirmware() {
        HomepageActivity home = RobotPage.open("alice@example.com", "alice123", 0);
        // The page opens with the prompt offering version 1.2.0 and shows the page_point marker.
        assertEquals("1.2.0", ((TextView) dialog(R.id.fir_version_tv)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.page_point).getVisibility());
    }

    @Test
    public void startPausesAndResumesAWholeHouseClean() {
        HomepageActivity home = alicesRobot();
        // RobotPage.click waits 850 ms after the previous click, past the page's 800 ms guard, so
        // all three toggles count: start sets WorkMode 2 and SubMode 1, the next tap pauses with
        // 10, the third resumes with 2.
        click(home, R.id.btn_start_sweep);
        assertEquals(2, property(ROBOT, "WorkMode"));
        assertEquals(1, property(ROBOT, "SubMode"));
        assertEquals(home.getString(R.string.homepage_robot_status_sweep_totla), text(home, R.id.tv_robot_status));
        click(home, R.id.btn_start_sweep);
        assertEquals(10, property(ROBOT, "WorkMode"));
        assertEquals(home.getString(R.string.homepage_robot_status_pause), text(home, R.id.tv_robot_status));
        click(home, R.id.btn_start_sweep);
        assertEquals(2, property(ROBOT, "WorkMode"));
    }

    @Test
    public void spotCleanSendsTheSpotAroundTheFlag() {
        HomepageActivity home = alicesRobot();
        // With spot mode checked, start sends SubMode 4.
        click(home, R.id.tv_sweep_point);
        click(home, R.id.btn_start_sweep);
        assertEquals(4, property(ROBOT, "SubMode"));
        assertEquals(home.getString(R.string.homepage_robot_status_sweep_point), text(home, R.id.tv_robot_status));
    }

    @Test
    public void zoneCleanNeedsAZoneSelected() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.tv_sweep_area_btn);
        // The sofa zone is selected when the page opens, so this tap clears it; start is then
        // refused with map_area_edit_null and WorkMode stays at 3.
        tapMap(home, -1250, -250); // the sofa zone, selected at first: now off
        click(home, R.id.btn_start_sweep);
        assertEquals(home.getString(R.string.map_area_edit_null), toast());
        assertEquals(3, property(ROBOT, "WorkMode"));
        // Tapping again selects the zone, and start then sends SubMode 2.
        tapMap(home, -1250, -250);
        click(home, R.id.btn_start_sweep);
        assertEquals(2, property(ROBOT, "SubMode"));
    }

    @Test
    public void roomCleanNeedsARoomSelected() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.tv_sweep_house_btn);
        // Room mode with no room picked is refused the same way as zone mode with no zone.
        click(home, R.id.btn_start_sweep);
        assertEquals(home.getString(R.string.map_area_edit_null), toast());
        assertEquals(3, property(ROBOT, "WorkMode"));
        // After picking the room, start sends SubMode 6 and the status shows homepage_smart_area.
        tapMap(home, -400, 0); // the living room
        click(home, R.id.btn_start_sweep);
        assertEquals(6, property(ROBOT, "SubMode"));
        assertEquals(home.getString(R.string.homepage_smart_area), text(home, R.id.tv_robot_status));
    }

    @Test
    public void withoutZonesOrRoomsTheEditorsAreOffered() {
        HomepageActivity home = alicesRobot();
        // Empty value and autoAreaValue lists leave no zones or rooms, so the zone button offers
        // to create one and opens AreaEditActivity on confirm.
        robotReports("{\"AreaInfoArray\":[\"{\\\"mapId\\\":1001,\\\"value\\\":[],\\\"autoAreaValue\\\":[]}\"]}");
        click(home, R.id.tv_sweep_area_btn);
        assertEquals(home.getString(R.string.map_area_creat_dialog), ((TextView) dialog(R.id.dialog_content)).getText().toString());
        dialog(R.id.confirm).performClick();
        assertEquals(AreaEditActivity.class.getName(), RobotPage.next(home).getComponent().getClassName());
        // The property's text carries escaped quotes, so the match includes them; reporting
        // autoAreaId 0 in place of 1 makes the room button offer AutoAreaEditActivity.
        String map = String.valueOf(property(ROBOT, "DevMapSend")).replace("\\\"autoAreaId\\\":1", "\\\"autoAreaId\\\":0");
        robotReports("{\"DevMapSend\":" + map + "}");
        click(home, R.id.tv_sweep_house_btn);
        assertEquals(home.getString(R.string.no_auto_area_tip), ((TextView) dialog(R.id.dialog_content)).getText().toString());
        dialog(R.id.confirm).performClick();
        assertEquals(AutoAreaEditActivity.class.getName(), RobotPage.next(home).getComponent().getClassName());
    }

    @Test
    public void zonesAndRoomsNeedAMap() {
        // Bob's row 0 has no map, so both buttons answer with pre_area_tip.
        HomepageActivity home = RobotPage.open("bob@example.com", "bob12345", 0);
        click(home, R.id.tv_sweep_area_btn);
        assertEquals(home.getString(R.string.pre_area_tip), toast());
        // Resetting the toasts makes the second check see a new toast rather than the first one.
        RobotPage.toastClear();
        click(home, R.id.tv_sweep_house_btn);
        assertEquals(home.getString(R.string.pre_area_tip), toast());
    }

    @Test
    public void dockingWhileCleaningAsksFirst() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.btn_start_sweep);
        // Docking while a clean runs asks first with switch_mode_charge; confirming sends WorkMode
        // 13 and shows the backcharge status.
        click(home, R.id.btn_charge);
        assertEquals(home.getString(R.string.switch_mode_charge), ((TextView) dialog(R.id.dialog_content)).getText().toString());
        dialog(R.id.confirm).performClick();
        RobotPage.idle();
        assertEquals(13, property(ROBOT, "WorkMode"));
        assertEquals(home.getString(R.string.homepage_robot_status_backcharge), text(home, R.id.tv_robot_status));
    }

    @Test
    public void changingModeMidTaskAsksFirst() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.btn_start_sweep);
        click(home, R.id.tv_sweep_point);
        // Cancelling the mode switch leaves spot mode unchecked and the clean running at WorkMode
        // 2.
        dialog(R.id.cancel).performClick();
        RobotPage.idle();
        assertFalse(((CheckBox) home.findViewById(R.id.tv_sweep_point)).isChecked());
        assertEquals(2, property(ROBOT, "WorkMode"));
        click(home, R.id.tv_sweep_point);
        // Confirming pauses the clean with WorkMode 10, and start then runs a spot clean, SubMode
        // 4.
        dialog(R.id.confirm).performClick();
        RobotPage.idle();
        assertEquals(10, property(ROBOT, "WorkMode"));
        click(home, R.id.btn_start_sweep);
        assertEquals(4, property(ROBOT, "SubMode"));
    }

    @Test
    public void anOfflineRobotTakesNoCommand() {
        // Row 1 is offline; the toasts are cleared before each button, so every check sees a fresh
        // device_offline toast, and iot-robot-2's WorkMode stays 0.
        HomepageActivity home = RobotPage.open("alice@example.com", "alice123", 1);
        assertEquals(home.getString(R.string.device_offline), text(home, R.id.tv_robot_status));
        for (int id : new int[]{R.id.btn_start_sweep, R.id.btn_charge, R.id.fun_mode_iv, R.id.area_mode_iv}) {
            RobotPage.toastClear();
            click(home, id);
            assertEquals(home.getString(R.string.device_offline), toast());
        }
        assertEquals(0, property("iot-robot-2", "WorkMode"));
    }

    @Test
    public void suctionAndWaterFromTheFunctionMenu() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.fun_mode_iv);
        // The suction popup opens from the function menu, and wind_lv3_ll sets WindPower 3.
        popup(R.id.wind_tv).performClick();
        RobotPage.idle();
        popup(R.id.wind_lv3_ll).performClick();
        RobotPage.idle();
        assertEquals(3, property(ROBOT, "WindPower"));
        // RobotPage.back dismisses the latest popup if it is showing, and otherwise sends the back
        // key to the page.
        RobotPage.back(home);
        RobotPage.back(home);
        click(home, R.id.fun_mode_iv);
        popup(R.id.water_tv).performClick();
        RobotPage.idle();
        // With no mop fitted, the water choice is refused with fix_water_box; reporting Mop 1 lets
        // the water menu open.
        assertEquals(home.getString(R.string.fix_water_box), toast());
        robotReports("{\"Mop\":1}");
        RobotPage.back(home);
        click(home, R.id.fun_mode_iv);
        popup(R.id.water_tv).performClick();
        RobotPage.idle();
        // water_off_ll sets WaterLevel 0.
        popup(R.id.water_off_ll).performClick();
        RobotPage.idle();
        assertEquals(0, property(ROBOT, "WaterLevel"));
    }

    @Test
    public void findLightAndVolumeFromTheMoreMenu() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.home_page_more);
        popup(R.id.find_robot_tv).performClick();
        RobotPage.idle();
        assertEquals(1, property(ROBOT, "FindRobot"));
        // The find dialog shows the robot's room name, "Living room", joined to the find_robot_pop
        // text.
        assertEquals("Living room·" + home.getString(R.string.find_robot_pop), ((TextView) dialog(R.id.find_robot_name_tv)).getText().toString());
        popup(R.id.light_tv).performClick();
        RobotPage.idle();
        dialog(R.id.light_off_tv).performClick();
        RobotPage.idle();
        // Turning the light off sets LedSwitch 0.
        assertEquals(0, property(ROBOT, "LedSwitch"));
        SeekBar volume = (SeekBar) dialog(R.id.vol_sb);
        volume.setProgress(35);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly
        // to make the page send Vol 35.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        RobotPage.idle();
        assertEquals(35, property(ROBOT, "Vol"));
    }

    @Test
    public void notificationsScheduleAndSettingsOpen() {
        HomepageActivity home = alicesRobot();
        click(home, R.id.home_page_msg);
        // RobotPage.next polls for the next started intent for up to 30 s of real time and fails
        // if none comes.
        assertEquals(NotificationFragmentActivity.class.getName(), RobotPage.next(home).getComponent().getClassName());
        click(home, R.id.home_page_more);
        popup(R.id.apponit_tv).performClick();
        assertEquals(SweepAppointmentFragmentActivity.class.getName(), RobotPage.next(home).getComponent().getClassName());
        popup(R.id.more_tv).performClick();
        Intent settings = RobotPage.next(home);
        assertEquals(MoreFunctionActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("pk_robot_sweeper", settings.getStringExtra(MoreFunctionActivity.PRODUCT_KEY));
        // The settings intent passes on the product key and the deviceSecret extra.
        assertEquals("secret-0001", settings.getStringExtra("deviceSecret"));
    }

    @Test
    public void theSeededPathStaysAcrossMapUpdates() {
        HomepageActivity home = alicesRobot();
        AutoSweepMapSurfaceView map = RobotPage.map(home);
        // Reporting the robot's own DevMapSend back reloads the map, and the seeded path is still
        // drawn, since clearing the sweep points afterwards lowers the count.
        robotReports("{\"DevMapSend\":" + property(ROBOT, "DevMapSend") + "}");
        int drawn = pathsDrawn(map);
        map.clearSweepPoint();
        assertTrue(pathsDrawn(map) < drawn);
    }
}
