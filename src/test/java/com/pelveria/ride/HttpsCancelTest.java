/*
 * Drives a cancel of an order a driver has already taken: it signs in, opens the home screen,
 * opens PollingCarActivity with the order's extras, then confirms a cancel from the title bar. It
 * checks the fee dialog, the closing screen, the toast and the order id that the backend receives.
 */
package com.pelveria.ride;

import android.content.Intent;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.ui.activity.PollingCarActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HandleCarService's cancel goes to an https URL of the code; the stand-in answers it through its tunnel. */
public class HttpsCancelTest extends RideHost {

    @Test
    public void cancelWithADriverOnTheWayAsksForTheFeeOverHttps() throws Exception {
        signIn("13900000620", "1001");
        startToMain();
        PollingCarActivity polling = (PollingCarActivity) open(new Intent(RuntimeEnvironment.getApplication(), PollingCarActivity.class)
                .putExtra("order_id", "P20161201001").putExtra("car_leave", "舒适型")
                .putExtra("callCarMode", "0").putExtra("innerCarModel", "3")
                .putExtra("clat", "31.230416").putExtra("clng", "121.473701"));
        ((TitleView) polling.findViewById(R.id.sending_car_title)).rightView.getChildAt(0).performClick();
        // The title's right button opens the are-you-sure dialog; the fee dialog asserted below
        // appears only after runCancelService has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.config_btn).performClick();
        runCancelService();

        // getCancelPrice: a driver has taken the order, so the empty-ride fee is asked for first
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog(), R.id.jinggai_tishi2).startsWith("取消将收取10.0元"), 10000));
        // Confirming the fee dialog is what lets the activity finish; the wait allows up to 10000
        // ms for the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.config_btn).performClick();
        assertTrue(until(polling::isFinishing, 10000));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // The cancel request carries the same id that was passed in as the order_id extra.
        assertEquals("P20161201001", server.last("order/create/cancelOrder").body.get("order_id").getAsString());
    }
}
