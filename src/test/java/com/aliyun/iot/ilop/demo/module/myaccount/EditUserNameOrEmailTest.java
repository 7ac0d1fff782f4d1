/*
 * Robolectric tests of EditUserNameOrEmailActivity, reached from a signed-in main screen whose
 * third bottom tab (index 2) is opened before each test. Nickname edits start from the tab's name
 * text, while the e-mail path goes through the avatar into AccountManageActivity. The e-mail test
 * captures System.out while a code is sent, pulls the digits out with a regex and types them back.
 * Results are checked in the toast, the application's user data, the CloudState account and the
 * screen reached again through SignedIn.backTo.
 */
package com.aliyun.iot.ilop.demo.module.myaccount;

import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.me.AccountManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing the nickname from the "Me" tab, and adding an e-mail from account management. */
@RunWith(RobolectricTestRunner.class)
public class EditUserNameOrEmailTest {

    @After
    public void closeServer() {
        SignedIn.close();
    }

    private LdMainActivity main;

    @Before
    public void openMeTab() {
        main = SignedIn.main();
        main.mainBottom.getChildAt(2).performClick();
    }

    @Test
    public void theNewNicknameIsSavedAndShownOnTheTab() {
        click(main, R.id.tv_name);
        EditUserNameOrEmailActivity edit = next(EditUserNameOrEmailActivity.class);
        edit.editTextInput.setText("Alicia");
        click(edit, R.id.btn_confirm);
        // After 1500 ms the save has reported dialog_edit_success and closed the editor.
        idle(1500);
        assertEquals(edit.getString(R.string.dialog_edit_success), toast());
        assertTrue(edit.isFinishing());
        assertEquals("Alicia", main.application.getUserData().getNickName());
        // The new nickname also lands in the cloud account of "ident-alice", not only in local
        // data.
        assertEquals("Alicia", CloudState.get().ensureAccount("ident-alice").get("nickName").getAsString());
        // Returning to the main screen is what lets the tab show the new name.
        SignedIn.backTo(main);
        assertEquals("Alicia", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anEmailIsAddedWithTheCodeSentToIt() {
        click(main, R.id.iv_user_avatar);
        AccountManageActivity account = next(AccountManageActivity.class);
        click(account, R.id.account_email_rl);
        EditUserNameOrEmailActivity edit = next(EditUserNameOrEmailActivity.class);
        // On the e-mail path the editor shows its back arrow.
        assertTrue(edit.findViewById(R.id.iv_titlebar_back).isShown());
        edit.editTextInput.setText("alice.new@example.com");
        // Output is swapped for an auto-flushing buffer, and the finally block puts System.out
        // back even if the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(edit, R.id.btn_verification_code);
            idle(1500);
        } finally {
            System.setOut(out);
        }
        assertEquals(edit.getString(R.string.get_email_code), toast());
        // Once a code is sent, the code button stays disabled.
        assertFalse(edit.btnVerificationCode.isEnabled());
        Matcher code = Pattern.compile("verification code for alice.new@example.com \\(type 3\\): (\\d+)").matcher(printed.toString());
        assertTrue(code.find());
        edit.edtVerificationCode.setText(code.group(1));
        click(edit, R.id.btn_confirm);
        idle(1500);
        assertTrue(edit.isFinishing());
        SignedIn.backTo(account);
        assertEquals("alice.new@example.com", ((TextView) account.findViewById(R.id.account_email_tv)).getText().toString());
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        click(main, R.id.tv_name);
        EditUserNameOrEmailActivity edit = next(EditUserNameOrEmailActivity.class);
        // A nickname of only spaces counts as empty: the user_name_null toast appears and the
        // editor stays open.
        edit.editTextInput.setText("   ");
        click(edit, R.id.btn_confirm);
        assertEquals(edit.getString(R.string.user_name_null), toast());
        assertFalse(edit.isFinishing());
    }
}
