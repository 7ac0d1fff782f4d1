/*
 * Robolectric tests of the login screen's agreement box and country code: opening the agreement
 * pages, agreeing from them, picking a country, the selector offering the mobile network's
 * country, and the default code on the forgot-password screen. StandIns.start gives each test a
 * fresh VendorServer, stopped afterwards. Flow helpers open screens, click and wait on conditions.
 * returnResult copies a finished screen's result back to the screen that launched it, since
 * Robolectric does not deliver activity results between activities by itself.
 */
package com.aliyun.iot.ilop.demo.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.iot.ilop.demo.Flow;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.StandIns;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.aliyun.iot.oa.page.OAMobileCountrySelectorActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import stubserver.VendorServer;

import static com.aliyun.iot.ilop.demo.Flow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AgreementAndCountryTest {
    /**
     * Replaced in setUp for every test and stopped in tearDown.
     */
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIns.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands the finished screen's result to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to) {
        // The result is read only after the screen finishes, so its code and intent are final.
        // Idling the main looper afterwards runs anything onActivityResult queued before the
        // caller asserts.
        Flow.await(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAgreementLinkShowsOneTabPerPageAndAgreeTicksTheBox() {
        LdLoginActivity login = Flow.loginScreen();
        // The protocol URL arrives in shared preferences from the server; the link is tapped only
        // once it is saved.
        Flow.await(() -> !SharePreferencesUtils.getString(SharePreferencesUtils.PROTOCOL_URL, "").isEmpty());
        // The link is tapped until the started intent carries the protocol list. Intents without
        // it are consumed, so each peek sees the newest tap.
        Flow.await(() -> {
            click(login, R.id.private_protocol_tv);
            Intent sent = shadowOf(login).peekNextStartedActivity();
            boolean withList = sent.hasExtra(ProtocolActivity.PROTOCOL_BEAN);
            if (!withList) {
                shadowOf(login).getNextStartedActivity();
            }
            return withList;
        });
        ProtocolActivity protocol = Flow.next(ProtocolActivity.class);
        TabLayout tabs = protocol.findViewById(R.id.tab);
        // One tab per page. The second page's fragment is given a URL ending in the English
        // privacy file.
        assertEquals(2, tabs.getTabCount());
        assertEquals("User Agreement", tabs.getTabAt(0).getText().toString());
        assertEquals("Privacy Policy", tabs.getTabAt(1).getText().toString());
        ViewPager pager = protocol.findViewById(R.id.vp);
        PrivateProtectionFragment page = (PrivateProtectionFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page.getArguments().getString("url").endsWith("protocol/privacy_en.html"));
        // The box starts unticked, so the later assertion proves the agree button ticked it.
        assertFalse(((CheckBox) login.findViewById(R.id.cb_login)).isChecked());
        click(protocol, R.id.tv_titlebar_rightbutton);
        returnResult(protocol, login);
        assertTrue(((CheckBox) login.findViewById(R.id.cb_login)).isChecked());
    }

    @Test
    public void tickingTheBoxWhileTheFirstUseDialogIsOpenSetsTheCountry() {
        // Built directly rather than through Flow.loginScreen, so the first-use dialog is still
        // showing when the box is ticked. Ticking closes it and fills code 86.
        LdLoginActivity login = Robolectric.buildActivity(LdLoginActivity.class).setup().get();
        click(login, R.id.cb_login);
        assertFalse(login.authorizeDialog.isShowing());
        assertEquals("86", ((TextView) login.findViewById(R.id.country_code_tv)).getText().toString());
    }

    @Test
    public void aPickedCountryFillsItsCode() {
        LdLoginActivity login = Flow.loginScreen();
        click(login, R.id.country_rl);
        OAMobileCountrySelectorActivity selector = Flow.next(OAMobileCountrySelectorActivity.class);
        ListView list = selector.findViewById(R.id.country_list_lv);
        // The selector loads five countries, and tapping position 1 returns code 65 to the login
        // screen.
        Flow.await(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(null, 1, 1);
        returnResult(selector, login);
        assertEquals("65", ((TextView) login.findViewById(R.id.country_code_tv)).getText().toString());
    }

    @Test
    public void theCountryOfTheMobileNetworkIsOffered() {
        // Location permissions plus a network country ISO of kr make the selector show +82 as the
        // located country. Tapping it finishes the selector with countryCode 82.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
        OAMobileCountrySelectorActivity selector = Robolectric.buildActivity(OAMobileCountrySelectorActivity.class).setup().get();
        TextView located = selector.findViewById(R.id.country_locate_tv);
        Flow.await(() -> located.getText().toString().endsWith("+82"));
        click(selector, R.id.country_locate_tv);
        Flow.await(selector::isFinishing);
        assertEquals("82", shadowOf(selector).getResultIntent().getStringExtra("countryCode"));
    }

    @Test
    public void withoutACodeOrALocationForgotPasswordTakes65() {
        // Built with no extras and no location granted, the screen must settle on 65; the reset
        // test opened from login shows 86 instead.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        TextView code = forget.findViewById(R.id.country_code_tv);
        Flow.await(() -> "65".equals(code.getText().toString()));
    }
}
