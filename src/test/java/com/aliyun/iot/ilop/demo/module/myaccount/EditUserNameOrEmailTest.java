package com.aliyun.iot.ilop.demo.module.myaccount;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Editing the nickname from the "Me" tab, and adding an e-mail from account management. */
@RunWith(RobolectricTestRunner.class)
public class EditUserNameOrEmailTest {

    private LdMainActivity main;

    @Before
    public void openMeTab() {
        main = SignedIn.main();
        main.mainBottom.getChildAt(2).performClick();
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        click(main, R.id.tv_name);
        EditUserNameOrEmailActivity edit = next(EditUserNameOrEmailActivity.class);
        edit.editTextInput.setText("   ");
        click(edit, R.id.btn_confirm);
        assertEquals(edit.getString(R.string.user_name_null), toast());
        assertFalse(edit.isFinishing());
    }
}
