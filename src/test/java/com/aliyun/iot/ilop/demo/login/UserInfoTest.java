/*
 * Exercises the profile screen reached after sign-up: choosing an avatar from the gallery, the
 * runtime permission path, refusing a picked URI that no provider row backs, and saving a trimmed
 * nickname. Before each test the signed-in state is reached through SignedIn.main and
 * UserInfoActivity is built directly; after each test the server is closed. The avatar test writes
 * a real PNG file and points the RunApp.Gallery provider at it. It then feeds a pick result back
 * to the activity and waits for the upload to finish.
 */
package com.aliyun.iot.ilop.demo.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.RunApp;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar and nickname screen that sign-up opens (SetPwdActivity starts it once logged in). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @After
    public void closeServer() {
        SignedIn.close();
    }

    private UserInfoActivity info;

    @Before
    public void openAfterSignUp() {
        SignedIn.main();
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        // Granting both storage permissions in advance makes the tap open the picker at once;
        // grantingStorageWhenAskedOpensTheGallery leaves them ungranted to cover the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.user_image);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 1600x1200 image gives the app decodable data once it resolves the picked URI.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RunApp.Gallery.picture = picture.getAbsolutePath();
        // Registers the gallery provider under the authority "media", so the content URI below
        // resolves to the file set just above.
        Robolectric.setupContentProvider(RunApp.Gallery.class, "media");
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Two seconds of app time for the upload and its toast to complete.
        idle(2000);
        assertEquals(info.getString(R.string.account_change_avatar_success), toast());
        String avatar = info.application.getUserData().getAvatar();
        // The avatar string is the failure message, so a mismatch shows the URL actually stored.
        assertTrue(avatar, avatar.startsWith(SignedIn.server().baseUrl()) && avatar.endsWith(".jpg"));
        assertEquals(View.GONE, info.deleteRl.getVisibility());
    }

    @Test
    public void grantingStorageWhenAskedOpensTheGallery() {
        click(info, R.id.user_image);
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        // Grants exactly what the screen asked for, so the permission check succeeds once the
        // callback runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array has one GRANTED entry for each of the two storage permissions granted
        // in the earlier test.
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(info).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPictureTheGalleryHasNoRowForIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.user_image);
        // No gallery provider is registered in this test, so the same URI has no row to resolve.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(info.getString(R.string.account_change_avatar_illegal), toast());
    }

    @Test
    public void theNicknameIsSavedAndTheMainScreenOpens() {
        // The surrounding spaces check that the saved nickname is trimmed.
        info.userNick.setText("  Ally ");
        click(info, R.id.register_compplete_btn);
        // Time for the save request to finish before the screen closes and starts the main screen.
        idle(1500);
        assertEquals("Ally", info.application.getUserData().getNickName());
        assertTrue(info.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LdMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
