/*
 * Walks from the main screen's "Me" tab to the operating guides and follows them into web pages.
 * The @Before method opens the guide list and waits for both of the list's server answers: the
 * general guide card and the product rows. One test opens the general guide and checks the stored
 * guide version and the English page URL. The other test opens a product's guide detail, taps its
 * single entry with real touch events, and checks the title and URL of the web page.
 * SignedIn.close runs after each test.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;
import com.aliyun.iot.ilop.demo.main.LdMainActivity;
import com.aliyun.iot.ilop.demo.module.web.WebViewActivity;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.idle;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operating guides from the "Me" tab: guide files from OSS common/guide/, products from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class HandleGuideTest {

    @After
    public void closeServer() {
        // Runs after every test so the next test's SignedIn.main starts afresh.
        SignedIn.close();
    }

    private HandleGuideActivity guides;

    @Before
    public void openGuides() {
        // The bottom bar's child at index 2 is the "Me" tab, which holds the guide card clicked
        // next.
        LdMainActivity main = SignedIn.main();
        main.mainBottom.getChildAt(2).performClick();
        click(main, R.id.handler_guide_cv);
        // next builds the activity the click started, so the guide screen is created only after
        // the click.
        guides = next(HandleGuideActivity.class);
        // The guide file and the products come from the servers: up to 30 s real time.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (guides.normolCv.getVisibility() != View.VISIBLE || guides.deviceListRv.findViewHolderForAdapterPosition(1) == null); ) {
            // The loop stops once the general card is visible and row 1 is bound, or after 30 s. A
            // test that still fails its checks after that means one of the answers never came.
            idle(100);
        }
    }

    @Test
    public void theGeneralGuideOpensInTheLanguageOfTheApp() {
        assertEquals(View.VISIBLE, guides.normolCv.getVisibility());
        // Loading the guide file stores its version in shared preferences; version 1 shows it was
        // read and saved.
        assertEquals(1, SharePreferencesUtils.getInt(SharePreferencesUtils.GENERAL_GUIDE_VERSION));
        click(guides, R.id.normol_cv);
        WebViewActivity web = next(WebViewActivity.class);
        // The page URL ends in _en, so the general guide follows the app's language.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("common/guide/pages/general_en.html"));
    }

    @Test
    public void aProductOpensItsGuideAndAnEntryItsPage() {
        // row 0 is the category header, row 1 the seeded robot
        guides.deviceListRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Gives the row's click handler time to run and start the detail screen before next reads
        // it.
        idle(300);
        HandleGuideDetailActivity detail = next(HandleGuideDetailActivity.class);
        // The detail's entries arrive from the server after the screen is built, so the test waits
        // up to 30 s for a non-empty adapter.
        for (long end = System.currentTimeMillis() + 30000; detail.recyclerView.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        assertEquals(1, detail.recyclerView.getAdapter().getItemCount());
        // A finger on the entry, through the row as the phone gives it.
        View row = detail.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Both events share the down time t and end 50 ms apart at the row's centre, so the row
        // receives them as a single tap.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        // Lets the touch handling finish and start the web page before next reads the started
        // intent.
        idle(300);
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("Quick start", web.centerTitle.getText().toString());
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("common/guide/pages/quick_start_en.html"));
    }
}
