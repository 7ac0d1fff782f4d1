/*
 * Walks the feedback flow from the "Me" tab with the test server answering: the list, a new entry
 * that is refused until a category is chosen, its detail and a reply. A second test dismisses the
 * device dialog before its list arrives and expects the list once the dialog opens again. await
 * idles the main looper in 100 ms steps until a condition holds. tapRow uses await, then forces a
 * layout so the RecyclerView has view holders to click.
 */
package com.aliyun.iot.ilop.demo.main;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static com.aliyun.iot.ilop.demo.SignedIn.click;
import static com.aliyun.iot.ilop.demo.SignedIn.next;
import static com.aliyun.iot.ilop.demo.SignedIn.toast;
import static org.junit.Assert.assertEquals;

/** Feedback from the "Me" tab: the list, a new feedback (a category is required), its detail and a reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void closeServer() {
        SignedIn.close();
    }

    /** Runs the app until cond holds, up to 30 s of real time. */
    private static void await(BooleanSupplier cond) {
        // The deadline is wall-clock time; on timeout the loop just ends and the caller's next
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 30_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            SignedIn.idle(100);
        }
    }

    /** Waits for the list to hold n rows, then taps row i. */
    private static void tapRow(RecyclerView list, int n, int i) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Lets the screen or dialog that the click opens settle before the caller looks at it.
        SignedIn.idle(300);
    }

    @Test
    public void feedbackNeedsACategoryIsSentAndAnswered() {
        LdMainActivity main = SignedIn.main();
        main.mainBottom.getChildAt(2).performClick();
        click(main, R.id.user_back_cv);
        FeedbackListActivity list = next(FeedbackListActivity.class);
        click(list, R.id.iv_titlebar_rightbutton);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.problem_detail_et)).setText("It stops under the sofa");
        // The detail text is filled in but no category is chosen, so the commit is refused with
        // the must-select toast.
        click(feedback, R.id.commit_btn);
        assertEquals(feedback.getString(R.string.feedback_must_select), toast());

        click(feedback, R.id.cat_type_tx);
        Dialog devices = ShadowDialog.getLatestDialog();
        tapRow(devices.findViewById(R.id.feedback_recycler), 3, 0); // two robots and "Other"
        assertEquals("SWEEPER0001", ((TextView) feedback.findViewById(R.id.cat_type_tx)).getText().toString());
        ((TextView) feedback.findViewById(R.id.cat_et)).setText("Navigation");
        click(feedback, R.id.commit_btn);
        // The submission is answered asynchronously; the screen closes only after it succeeds.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), toast());

        SignedIn.backTo(list);
        tapRow(list.findViewById(R.id.feedback_list_rv), 3, 1); // the devices' head, the new one first, the seeded one
        FeedbackDetailActivity detail = next(FeedbackDetailActivity.class);
        // Waits until the detail screen has loaded the entry just sent, identified by its text.
        await(() -> "It stops under the sofa".equals(((TextView) detail.findViewById(R.id.feedback_title_tv)).getText().toString()));
        // An empty reply is refused with a toast and no request.
        click(detail, R.id.feedback_btn_send);
        assertEquals(detail.getString(R.string.feedback_resp_null_tips), toast());
        detail.feedbackRespEt.setText("Still happens");
        click(detail, R.id.feedback_btn_send);
        // The input is cleared once the reply has been sent, which marks the end of the request.
        await(() -> detail.feedbackRespEt.getText().length() == 0);
        RecyclerView replies = detail.findViewById(R.id.recyclerView);
        // Exactly one reply, the one just sent.
        assertEquals(1, replies.getAdapter().getItemCount());
    }

    @Test
    public void devicesThatArriveAfterTheListIsClosedShowWhenItOpensAgain() {
        LdMainActivity main = SignedIn.main();
        main.mainBottom.getChildAt(2).performClick();
        click(main, R.id.user_back_cv);
        click(next(FeedbackListActivity.class), R.id.iv_titlebar_rightbutton);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        feedback.findViewById(R.id.cat_type_tx).performClick(); // the list is asked for
        Dialog devices = ShadowDialog.getLatestDialog();
        devices.dismiss(); // closed before the answer
        // Lets the device list arrive while the dialog is closed.
        SignedIn.idle(300);
        click(feedback, R.id.cat_type_tx);
        // Rows are looked up in the dialog captured before it was dismissed, so this passes only
        // if reopening shows that same dialog instance filled with the late list.
        tapRow(devices.findViewById(R.id.feedback_recycler), 3, 0);
        assertEquals("SWEEPER0001", ((TextView) feedback.findViewById(R.id.cat_type_tx)).getText().toString());
    }
}
