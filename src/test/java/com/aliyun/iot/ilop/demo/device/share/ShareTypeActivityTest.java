/*
 * Robolectric tests of the device-sharing screens seen by the owner of iot-robot-4: listing and
 * deleting shared users, showing the share key as a QR code, and sharing with an account by phone
 * number. Robot.Servers is a JUnit rule wrapped around each test. bobShares first answers pending
 * share record 7001 as the auth-alice side, then opens the sharing screen from the settings of
 * iot-robot-4. users() reads the device's binding total from the cloud, so a test can compare
 * counts before and after a screen action.
 */
package com.aliyun.iot.ilop.demo.device.share;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.morefunction.Robot;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareTypeActivityTest {
    /**
     * Declared as a rule so its setup and teardown wrap every test in this class.
     */
    @Rule
    public final Robot.Servers servers = new Robot.Servers();


    /** Bob (owner of robot 4) opens its sharing screen, once Alice has accepted or refused his share. */
    private static ShareTypeActivity bobShares(int aliceAgrees) throws Exception {
        Robot.alice("iot-robot-1");
        // aliceAgrees is sent as the agree flag. With 1, record 7001 is accepted and iot-robot-4
        // gains a second binding, as theOwnerRemovesASharedUser shows with a total of 2.
        Robot.call("/uc/confirmShare", "recordIdList", Collections.singletonList("7001"), "agree", aliceAgrees);
        Robot.settings(Robot.bob("iot-robot-4"), "secret-0004").get().shareCv.performClick();
        // The sharing screen is the activity started by the tap on shareCv.
        return Robot.next(ShareTypeActivity.class).get();
    }

    private static int users() throws Exception {
        // Total bindings of iot-robot-4 with the owner counted, so 2 after one accepted share and
        // 1 after it is removed.
        return ((JSONObject) Robot.call("/uc/listBindingByDev", "iotId", "iot-robot-4").getData()).getInt("total");
    }

    @Test
    public void theOwnerRemovesASharedUser() throws Exception {
        ShareTypeActivity share = bobShares(1);
        assertEquals(2, users());
        ((CheckBox) share.findViewById(R.id.share_delete_cb)).setChecked(true);
        // Delete mode is switched on by the checkbox, and the 100 ms idle lets the rows rebind
        // with their delete buttons.
        Robot.idle(100);
        RecyclerView rows = share.findViewById(R.id.rv);
        // The owner comes first, named by the app server, and has no delete button.
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.share_name_tv)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.share_delete_iv).getVisibility());
        // Deleting the second row, the shared user, drops the cloud total to 1 and leaves the
        // owner as the only row.
        rows.getChildAt(1).findViewById(R.id.share_delete_iv).performClick();
        Robot.idle(200);
        assertEquals(1, users());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void deleteModeTurnedOnBeforeTheListArrives() throws Exception {
        // Same steps as bobShares, but the screen is built here so the checkbox can be ticked
        // right after setup, before the list arrives. After 300 ms, both rows must still be shown.
        Robot.alice("iot-robot-1");
        Robot.call("/uc/confirmShare", "recordIdList", Collections.singletonList("7001"), "agree", 1);
        Robot.settings(Robot.bob("iot-robot-4"), "secret-0004").get().shareCv.performClick();
        ShareTypeActivity share = Robolectric.buildActivity(ShareTypeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((CheckBox) share.findViewById(R.id.share_delete_cb)).setChecked(true);
        Robot.idle(300);
        assertEquals(2, ((RecyclerView) share.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void theScanScreenShowsTheShareKeyAsAQrCode() throws Exception {
        bobShares(1).findViewById(R.id.share_scan_cv).performClick();
        AddShareForScanActivity scan = Robot.next(AddShareForScanActivity.class).get();
        // The QR bitmap is read back as pixels and decoded with ZXing. Only a non-empty key is
        // required, not a particular value.
        Bitmap qr = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.scan_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String qrKey = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertFalse(qrKey.isEmpty());
    }

    @Test
    public void sharingWithAnAccountSendsItAShareAndAnEmptyOneIsRefused() throws Exception {
        bobShares(0).findViewById(R.id.share_account_cv).performClick();
        AddShareForUserActivity user = Robot.next(AddShareForUserActivity.class).get();
        // An empty account field is refused with a toast on the screen itself.
        user.findViewById(R.id.btn_share).performClick();
        assertEquals(user.getString(R.string.dialog_input_null), Robot.toast());
        Robot.idle(100);

        // Bob shares it with Alice again, by her phone number.
        ((EditText) user.findViewById(R.id.share_acount_et)).setText("13800000001");
        user.findViewById(R.id.btn_share).performClick();
        // Robot.until waits for the screen to close, which it does once the share goes out.
        Robot.until(user::isFinishing);
        assertTrue(user.isFinishing());
        Robot.alice("iot-robot-1");
        // Seen from the receiving account, the first share notice must point at iot-robot-4 and
        // carry status -1; pageSize 0 is passed as it stands.
        JSONObject notice = ((JSONObject) Robot.call("/uc/getShareNoticeList", "pageNo", 1, "pageSize", 0).getData())
                .getJSONArray("data").getJSONObject(0);
        assertEquals("iot-robot-4", notice.getString("iotId"));
        assertEquals(-1, notice.getInt("status"));
    }
}
