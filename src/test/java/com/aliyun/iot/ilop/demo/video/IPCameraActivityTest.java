/*
 * Runs the camera screen of the sweeper robot under Robolectric and advances the main looper by
 * hand in virtual time. logIn gives each test a logged-in account, a product whose function list
 * enables the camera, and a bound AppService. open puts the robot on the saved user data and
 * starts the activity through a controller, which close tears down. Tests drive taps, rotations,
 * network changes and time, then read the player's state, view visibility, files written, toasts
 * and the commands sent on the mobile channel.
 */
package com.aliyun.iot.ilop.demo.video;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.base.sweep.AutoSweepMapSurfaceView;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;
import com.aliyun.iot.ilop.demo.service.AppService;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.ilop.demo.video.utils.SnapshotPreviewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IPCameraActivityTest {
    private MyApplication app;

    /** Logged in as a seeded account, on the robot the home page stored, whose product has a camera. */
    @Before
    public void logIn() {
        app = MyApplication.getInstance();
        // The login reply is posted to the looper, so it is idled before initSdks so that the
        // account is in place.
        LoginBusiness.authCodeLogin("auth-alice", null);
        idle(10);
        app.initSdks();
        // camera is 1 for pk_robot_sweeper, the same product key that open saves on the user data;
        // a different key here would leave the camera off for the opened robot.
        SharePreferencesUtils.putString(SharePreferencesUtils.APP_FUNCTION,
                "[{\"productKey\":\"pk_robot_sweeper\",\"APP_function\":{\"camera\":1,\"pathHiding\":0}}]");
        // The phone creates the bound service; Robolectric has to be told which one.
        Intent bind = new Intent(app, AppService.class);
        // Robolectric does not start bound services itself, so a real AppService is built and
        // created, and its binder is registered as the answer whenever the app binds to that
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
                Robolectric.buildService(AppService.class, bind).create().get().onBind(bind));
        idle(10);
    }

    /** Stops the screen's timers, so no request of this test runs into the next one. */
    @After
    public void close() {
        // The null check covers a test that fails before open; the isDestroyed check skips a
        // screen the test already tore down, as the quality test does.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then. Real time
        // does not pass, so the screen's delays, timeouts and retries only move through these
        // calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** As the home page's function popup starts it, after the home page set the robot on the user data. */
    private IPCameraActivity open(String iotId) {
        return open(iotId, 1000);
    }

    /**
     * With idleMs 0 the screen opens before any reply arrives, which the full-screen test relies
     * on.
     */
    private IPCameraActivity open(String iotId, long idleMs) {
        UserData user = app.getUserData();
        user.setNowSn(iotId);
        user.setDeviceName("SWEEPER");
        user.setProductKey("pk_robot_sweeper");
        user.saveToSharePreferences(app);
        Intent intent = new Intent(app, IPCameraActivity.class);
        intent.putExtra("iotId", iotId);
        intent.putExtra("deviceName", "SWEEPER");
        intent.putExtra("appKey", AliApi.getAppKey(app));
        // setup() runs create, start and resume in one go; the idle that follows lets the stream
        // and robot requests complete.
        controller = Robolectric.buildActivity(IPCameraActivity.class, intent).setup();
        idle(idleMs);
        return controller.get();
    }

    /**
     * Holds the current screen so that rotate and close act on it; each open replaces it.
     */
    private ActivityController<IPCameraActivity> controller;

    private static boolean shown(IPCameraActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The phone turns the screen as the activity asked (keeping the activity's locale). */
    private void rotate() {
        // The activity only requests an orientation; rotate delivers the matching configuration,
        // as the phone would.
        boolean land = controller.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Starting from the activity's own configuration keeps its locale. Only orientation and
        // screen size are copied from the app configuration after the qualifier change.
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        Configuration screen = app.getResources().getConfiguration();
        turned.orientation = screen.orientation;
        turned.screenWidthDp = screen.screenWidthDp;
        turned.screenHeightDp = screen.screenHeightDp;
        controller.configurationChange(turned);
        idle(10);
    }

    @Test
    public void watchSnapshotRecordAndFullScreen() {
        IPCameraActivity a = open("iot-robot-1");
        // State 3 is what these tests treat as playing: no buffering bar and no play button.
        assertEquals(3, IPCameraActivity.getPlayer(a).getPlayState());
        assertTrue(!shown(a, R.id.video_buffering_bar) && !shown(a, R.id.video_play_ibtn));

        a.findViewById(R.id.capture_btn).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof SnapshotPreviewDialog && preview.isShowing());
        try {
            preview.findViewById(R.id.save_btn).performClick();
        } catch (NullPointerException legacyGraphics) {
            // only Robolectric's: its legacy ImageDecoder has no decoder for insertImage's read-back
        }
        // One capture gives one file: the snapshot saved as a non-empty .jpg under ldimages in the
        // external cache.
        File[] images = new File(a.getExternalCacheDir(), "ldimages").listFiles();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".jpg") && images[0].length() > 0);

        a.findViewById(R.id.record_btn).performClick();
        // Recording has run for 1.5 s of looper time, so the button now shows its stop text.
        idle(1500);
        assertEquals(a.getString(R.string.vedio_record_stop), ((TextView) a.findViewById(R.id.record_btn)).getText().toString());
        // Stopping writes one non-empty .mp4 under CSJRobot/video and shows a dialog. The dialog
        // is dismissed so that later getLatestDialog checks do not see it.
        a.findViewById(R.id.record_btn).performClick();
        File[] videos = new File(a.getExternalCacheDir(), "CSJRobot/video").listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4") && videos[0].length() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The zoom tap only requests landscape; the full-screen layout, with record controls and
        // map hidden, appears after rotate delivers the change.
        a.findViewById(R.id.exo_zoom_tbtn).performClick();
        rotate();
        assertTrue(shown(a, R.id.full_rl) && !shown(a, R.id.record_rl) && !shown(a, R.id.flayout_map));
        // Back while in full screen returns to portrait instead of finishing the activity.
        a.onBackPressed();
        rotate();
        assertTrue(!shown(a, R.id.full_rl) && shown(a, R.id.record_rl) && shown(a, R.id.flayout_map));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void playInfoShowsOnceTheStreamIsReady() {
        IPCameraActivity a = open("iot-robot-1");
        assertEquals(3, IPCameraActivity.getPlayer(a).getPlayState());
        assertTrue(shown(a, R.id.player_info_tv));
    }

    @Test
    public void fullScreenMoreBeforeTheRobotStatusLoadsOpensNothing() {
        // Without any idle, the robot status has not arrived, and tapping more in full screen must
        // neither crash nor finish the screen.
        IPCameraActivity a = open("iot-robot-1", 0);
        a.findViewById(R.id.exo_zoom_tbtn).performClick();
        rotate();
        a.findViewById(R.id.home_page_more_full).performClick();
        assertTrue(!a.isFinishing());
    }

    @Test
    public void mapAndPathComeFromTheRobot() {
        IPCameraActivity a = open("iot-robot-1");
        AutoSweepMapSurfaceView map = IPCameraActivity.getSweepMapSurfaceView(a);
        // Map id 1001 and the 11 path points are the values seeded for iot-robot-1.
        assertEquals(1001, map.getSweepMap().getMapId());
        // The robot's whole current path, fetched with PathGet.
        assertEquals(11, IPCameraActivity.getLatestSweepPath(a).getPointArrayList().size());
    }

    @Test
    public void qualityFirstTapListsThenPickIsSetOnTheCamera() {
        IPCameraActivity a = open("iot-robot-1");
        // At first only the current quality's button is visible.
        assertTrue(shown(a, R.id.nor_definition_btn) && !shown(a, R.id.high_definition_btn));
        a.findViewById(R.id.nor_definition_btn).performClick();
        assertTrue(shown(a, R.id.high_definition_btn) && shown(a, R.id.nor_definition_btn) && shown(a, R.id.low_definition_btn));
        a.findViewById(R.id.high_definition_btn).performClick();
        idle(100);
        assertTrue(shown(a, R.id.high_definition_btn) && !shown(a, R.id.nor_definition_btn) && !shown(a, R.id.low_definition_btn));
        // Picking high stores 2 in the shared preferences.
        assertEquals(2, SharePreferenceManager.getInstance().getStreamVideoQuality());
        // Set on the camera elsewhere, the camera's quality shows when the screen opens again.
        controller.pause().stop().destroy();
        AliApi.setRobotProperty("StreamVideoQuality", 0, "iot-robot-1", null);
        idle(10);
        a = open("iot-robot-1");
        assertTrue(shown(a, R.id.low_definition_btn) && !shown(a, R.id.high_definition_btn));
        // On reopening, the robot's value replaces the stored 2 and is written back to the
        // preferences.
        assertEquals(0, SharePreferenceManager.getInstance().getStreamVideoQuality());
    }

    @Test
    public void offlineCameraIsRetriedTenTimesThenThePlayButtonReturns() {
        // The camera of iot-robot-2 does not answer. 10 s covers ten failed attempts, each with a
        // network_connect_fail toast, after which retrying stops and the play button returns.
        IPCameraActivity a = open("iot-robot-2");
        idle(10000);
        assertEquals(10, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.network_connect_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.video_play_ibtn) && !shown(a, R.id.video_buffering_bar));
        // A tap on play makes one more attempt, which fails again and gives the eleventh toast.
        a.findViewById(R.id.video_play_ibtn).performClick();
        idle(2000);
        assertEquals(11, ShadowToast.shownToastCount());
    }

    @Test
    public void mobileDataShowsTheTipAndANetworkChangeRestartsTheStream() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves only a connected mobile network, so the screen sees mobile data when it opens.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        IPCameraActivity a = open("iot-robot-1");
        assertTrue(shown(a, R.id.player_mobile_network_tips_tv));
        // After 2.1 s the tip is gone while playback carries on.
        idle(2100);
        assertTrue(!shown(a, R.id.player_mobile_network_tips_tv));
        assertEquals(3, IPCameraActivity.getPlayer(a).getPlayState());

        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric's network shadow does not send this broadcast on its own, so the test sends
        // it to tell the screen the network changed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1);
        // One ms later the player has left state 3, and within 1.5 s it is back at 3, so the
        // stream restarted rather than kept running.
        assertEquals(4, IPCameraActivity.getPlayer(a).getPlayState());
        idle(1500);
        assertEquals(3, IPCameraActivity.getPlayer(a).getPlayState());
    }

    @Test
    public void heldArrowSendsRemoteControlEvery100ms() throws Exception {
        IPCameraActivity a = open("iot-robot-1");
        final List<String> sent = new ArrayList<>();
        // Records every downstream command that mentions AppRemoteCtrl, so the list length counts
        // the control messages the held arrow produced.
        MobileChannel.getInstance().registerDownstreamListener(true, new IMobileDownstreamListener() {
            @Override
            public void onCommand(String topic, String data) {
                if (data.contains("AppRemoteCtrl")) {
                    sent.add(data);
                }
            }

            @Override
            public boolean shouldHandle(String topic) {
                return true;
            }
        });
        View up = a.findViewById(R.id.control_up);
        long t = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Thread.sleep passes real time, not looper time. At one command per 100 ms, the 550 ms
        // hold gives about five, and the 3 to 7 window absorbs timing jitter.
        Thread.sleep(550);
        // The up event keeps the down time t and carries an event time 550 ms later, so it closes
        // the same gesture.
        up.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100); // the stand-in answers a round trip (50 ms) later
        int held = sent.size();
        assertTrue("sent " + held, held >= 3 && held <= 7);
        assertTrue(sent.get(0).contains("3005"));
        // Another 300 ms and an idle after release must add nothing, showing the repeat stopped on
        // ACTION_UP.
        Thread.sleep(300);
        idle(100);
        assertEquals(held, sent.size());
    }
}
