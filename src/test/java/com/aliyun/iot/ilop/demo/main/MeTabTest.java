/*
 * Covers the "Me" tab's own entries, with each test starting signed in and on page 2 of the view
 * pager. After each test the server is closed, AppCompat's static list of live delegates is
 * cleared and the default night mode is reset to MODE_NIGHT_NO, so no later test inherits dark
 * mode. The language test replaces the security manager with Flow.noExit so the app's exit call
 * surfaces as a SecurityException. It then restores the previous manager and checks the stored
 * choice and the restart intent. The dark-mode tests clear the delegate list first so that a mode
 * change does not try to recreate screens left over from earlier tests.
 */
package com.aliyun.iot.ilop.demo.main;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.CloudState;
import com.aliyun.iot.ilop.demo.Flow;
import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.login.StartActivity;
import com.aliyun.iot.ilop.demo.module.language.LanguageUtil;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab's own jobs: about, shop, language, dark mode, voice assistant link. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private LdMainActivity main;

    @Before
    public void openMeTab() {
        main = SignedIn.main();
        main.mainBottom.getChildAt(2).performClick();
        idle(200);
        assertEquals(2, main.mainVp.getCurrentItem());
    }

    /** Robolectric keeps AppCompat's static list of live screens across tests; a mode change recreates them all. */
    private static void forgetLiveScreens() throws Exception {
        // The field is private and static, so it is made accessible and then read with a null
        // instance.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void backToLightMode() throws Exception {
        SignedIn.close();
        forgetLiveScreens();
        // Restores the default mode for later tests, whatever this test set.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void aboutUsShowsTheInstalledVersion() {
        click(main, R.id.about_us);
        AboutUsActivity about = next(AboutUsActivity.class);
        // "1.0" is the installed version, formatted into the about-version string.
        assertEquals(about.getString(R.string.about_us_version, "1.0"),
                ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
    }

    @Test
    public void shopOpensTheShopPage() {
        click(main, R.id.product_shop);
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals(main.getString(R.string.shop_url), shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(main.getString(R.string.ld_shop), web.centerTitle.getText().toString());
    }

    @Test
    public void languageSwitchStoresTheChoiceAndRestartsAtStart() {
        click(main, R.id.swith_language);
        LanguageActivity language = next(LanguageActivity.class);
        RecyclerView list = language.findViewById(R.id.languageListView);
        // The CHINA constant also serves as that language's row position in the list.
        list.findViewHolderForAdapterPosition(LanguageUtil.CHINA).itemView.performClick();
        idle(300);
        // The current manager is kept so the finally block can put it back even when an assertion
        // fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(Flow.noExit());
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            idle(300);
            // Reached only if confirming did not try to exit the process.
            fail("the app goes on without restarting");
        } catch (SecurityException exit) {
            // Flow.noExit reports the exit status in its message, so this requires status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        int chosen = LanguageUtil.getLanguage();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building StartActivity from the restart intent makes its resources resolve with the
        // newly stored language.
        String title = Robolectric.buildActivity(StartActivity.class, restart).setup().get().getString(R.string.language_switch);
        // LanguageUtil keeps its preferences in a static field, which outlives this test's app
        LanguageUtil.setLanguage(LanguageUtil.ENGLISH);
        assertEquals(LanguageUtil.CHINA, chosen);
        assertEquals("语言", title);
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the old task instead of stacking StartActivity on top of it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void darkModeIsSavedAndAppliedOnSave() throws Exception {
        // Cleared here as well, so saving the mode does not try to recreate activities from
        // earlier tests.
        forgetLiveScreens();
        click(main, R.id.cv_day_night_mode);
        DayNightModeActivity mode = next(DayNightModeActivity.class);
        click(mode, R.id.rl_day_night);
        // The save button must lie to the right of the back button in the title bar.
        assertTrue(mode.findViewById(R.id.tv_titlebar_rightbutton).getLeft() > mode.findViewById(R.id.iv_titlebar_back).getRight());
        // Tapping the row does not save anything yet; the stored mode, read with MODE_NIGHT_NO as
        // the default, is still NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, SharePreferencesUtils.getInt(SharePreferencesUtils.DAY_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO));
        click(mode, R.id.tv_titlebar_rightbutton);
        // Saving writes YES to preferences and applies it as AppCompat's default mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SharePreferencesUtils.getInt(SharePreferencesUtils.DAY_NIGHT_MODE));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void followingTheSystemHidesTheManualRows() throws Exception {
        forgetLiveScreens();
        click(main, R.id.cv_day_night_mode);
        DayNightModeActivity mode = next(DayNightModeActivity.class);
        click(mode, R.id.sbtn_follow_system);
        // Following the system hides the row for choosing a mode by hand.
        assertFalse(mode.rlNormal.isShown());
        click(mode, R.id.tv_titlebar_rightbutton);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void voiceAssistantLinksWithTheRedirectCodeAndUnlinks() {
        click(main, R.id.voice_manager);
        WebViewActivity web = next(WebViewActivity.class);
        // The voice-assistant entry opens an OAuth authorize page.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("https://oauth.taobao.com/authorize?"));
        WebView view = web.webView;
        // Simulates the redirect that carries the code; returning true means the app handles it
        // instead of loading the URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.redirect.example/?code=tb-code-1&state=1"));
        idle(1000);
        assertEquals(main.getString(R.string.bind_tm_success), toast());
        assertTrue(web.isFinishing());
        // Linking adds an entry for that provider under thirdParty in the cloud account.
        assertTrue(CloudState.get().ensureAccount("ident-alice").getAsJsonObject("thirdParty").has("TAOBAO"));

        click(main, R.id.voice_manager_unbind);
        idle(1000);
        assertEquals(main.getString(R.string.unbind_tm_success), toast());
        assertFalse(CloudState.get().ensureAccount("ident-alice").getAsJsonObject("thirdParty").has("TAOBAO"));
        // Unlinking again when nothing is linked gives the not-bound toast.
        click(main, R.id.voice_manager_unbind);
        idle(1000);
        assertEquals(main.getString(R.string.not_bind_tm), toast());
    }
}
