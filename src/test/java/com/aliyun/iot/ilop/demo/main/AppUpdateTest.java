/*
 * Checks the app-update offer for an account the served version file does not list and for one it
 * does list. For an unlisted account, no version popup appears at start, and the update screen
 * opened from the "Me" tab hides its button and says the version is the latest. For a listed
 * account, the test polls until the popup shows and follows it to the update screen. It then taps
 * update and polls started activities until the installer intent appears. Finally it checks that
 * intent's provider URI and the bytes of the downloaded package.
 */
package com.aliyun.iot.ilop.demo.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check at start and on the "Me" tab: common/apk/version_info.txt (seeded: version 1.1,
 * updateType 2, listing Bob's phone and e-mail) against the installed version 1.0.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void closeServer() {
        SignedIn.close();
    }

    /**
     * Returns the latest dialog only while it is still showing, so one already dismissed counts as
     * no popup.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void anUpdateForListedAccountsIsNotOfferedToOthers() {
        LdMainActivity main = SignedIn.main();
        Dialog dialog = shownDialog();
        // Passes when no dialog shows or when the one showing is not the version popup.
        assertTrue(dialog == null || dialog.findViewById(R.id.fir_version_tv) == null);
        // Child 2 of the bottom bar opens the "Me" tab, which holds the update entry.
        main.mainBottom.getChildAt(2).performClick();
        idle(1000);
        click(main, R.id.app_update);
        AppUpdataActivity update = next(AppUpdataActivity.class);
        assertEquals(View.GONE, update.btnUpdata.getVisibility());
        assertEquals(main.getString(R.string.general_settings_app_version_latest), update.tvLatestVersion.getText().toString());
    }

    @Test
    public void aListedAccountIsOfferedTheUpdateAndItsPackageOpensInTheInstaller() throws Exception {
        LdMainActivity main = SignedIn.main("bob@example.com", "bob12345");
        // Polls in 100 ms steps of app time and gives up after 30 s of wall-clock time; the
        // assertion below then fails.
        for (long end = System.currentTimeMillis() + 30000; shownDialog() == null && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        Dialog popup = shownDialog();
        assertNotNull("the update popup shows", popup);
        assertEquals("1.1", ((TextView) popup.findViewById(R.id.fir_version_tv)).getText().toString());
        popup.findViewById(R.id.confirm).performClick();
        idle(300);
        AppUpdataActivity update = next(AppUpdataActivity.class);
        assertEquals(View.VISIBLE, update.btnUpdata.getVisibility());
        assertEquals("Quieter suction and faster maps.", update.tvUpdataContent.getText().toString());

        update.btnUpdata.performClick();
        Intent install = null;
        // getNextStartedActivity removes each intent it returns, so intents other than ACTION_VIEW
        // are skipped; the loop stops after 50 tries of 100 ms.
        for (int i = 0; i < 50 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            idle(100);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the installer opens", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.aliyun.iot.ilop.demo.fileprovider", install.getData().getAuthority());
        // The provider path starts with "/apk", matching the apk folder under the external files
        // directory that is read below.
        assertEquals("/apk/ld_ali_release_2_1.1.apk", install.getData().getPath());
        File apk = new File(main.getExternalFilesDir(null), "apk/ld_ali_release_2_1.1.apk");
        // The file must hold exactly the bytes the server serves, so a partial or failed download
        // fails here.
        assertEquals("PK package placeholder for version 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(update.isFinishing());
    }
}
