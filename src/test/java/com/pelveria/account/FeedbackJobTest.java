/*
 * Walks a signed-in user from the main screen's Mine tab to the feedback screen. There the submit
 * button only accepts taps once non-blank text is entered. Submitting without a label raises a
 * dialog whose positive button opens the label list. The chosen label is handed back with
 * receiveResult, because the two screens are built separately. A final submit must raise the
 * success toast, and the server's last saveFeedBack body must hold the label, the text, the
 * signed-in phone and the enterprise name from the stored login reply.
 */
package com.pelveria.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelveria.R;
import com.pelveria.ui.activity.FeedBackActivity;
import com.pelveria.ui.activity.FeedBackLabelActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.MineInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the Mine tab: MineInfoActivity → FeedBackActivity, its label from FeedBackLabelActivity (user/feedBack/saveFeedBack). */
public class FeedbackJobTest extends AccountHost {

    @Test
    public void feedbackNeedsALabelAndText() throws Exception {
        // Stores the server's login reply, which is where the phone and enterprise name later
        // posted with the feedback come from.
        signIn("13900002340", "1001");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.iv_head).performClick();
        Activity info = follow(opened(MineInfoActivity.class));
        info.findViewById(R.id.feedback_btn).performClick();
        Activity feedback = follow(opened(FeedBackActivity.class));

        // no text: the button takes no tap
        View submit = feedback.findViewById(R.id.feedBackSubmitBtn);
        assertFalse(submit.isClickable());
        // Whitespace alone counts as no text.
        type(feedback, R.id.feedBackcontentET, "   ");
        assertFalse(submit.isClickable());
        type(feedback, R.id.feedBackcontentET, "司机很准时,车内整洁");
        assertTrue(submit.isClickable());

        // no label: the labels are offered first
        submit.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先选择分类", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity labels = follow(opened(FeedBackLabelActivity.class));
        // The request the feedback screen made is kept, so the label screen's result can be
        // delivered to it by hand further down.
        ShadowActivity.IntentForResult forLabel = shadowOf(feedback).getNextStartedActivityForResult();
        idle(100);
        tapRow((ListView) labels.findViewById(R.id.labelListView), "订单行程");
        // Tapping a row sets the label screen's result and finishes it. Its result code and intent
        // are then read back from its shadow.
        assertTrue(labels.isFinishing());
        shadowOf(feedback).receiveResult(forLabel.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("订单行程", text(feedback, R.id.feedBackLableTV));

        submit.performClick();
        // The request runs off the main thread, so the looper is run for up to 5 s until the toast
        // appears.
        assertTrue(until(() -> "提交成功！感谢您的宝贵意见与建议".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server's record of the last request on that route, parsed from its JSON body.
        JsonObject posted = server.last("user/feedBack/saveFeedBack").body;
        assertEquals("订单行程", posted.get("category").getAsString());
        assertEquals("司机很准时,车内整洁", posted.get("content").getAsString());
        assertEquals("13900002340", posted.get("phone").getAsString());
        // Not typed on this screen: it comes from the login reply that signIn stored.
        assertEquals("示例科技有限公司", posted.get("ent_name").getAsString());
    }
}
