/*
 * Shows an order's driver, car and fee, and lets the user rate it, call the driver or open the
 * price breakdown. onCreate binds the annotated views, then setValues reads the order from the
 * "orderDetail" extra, then setViews fills the text views from it. This order matters because
 * setViews reads the order that setValues stores. The submit button needs a non-zero rating. The
 * comment request is built from the order and the rating, and the screen closes only when the
 * server's reply counts as a success.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.CommentEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseActivity {

    @ViewInject(R.id.commentRatingBar)
    RatingBar commentRatingBar;
    @ViewInject(R.id.comment_total_fee)
    TextView comment_total_feeTV;
    @ViewInject(R.id.comment_car_type)
    TextView comment_car_typeTV;
    @ViewInject(R.id.comment_driver_cartype)
    TextView comment_driver_cartypeTV;
    @ViewInject(R.id.comment_driver_name)
    TextView comment_driver_nameTV;

    //订单信息
    private PCarOrderDetaileResult detailResult;
    private String driverPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Until this runs, the @ViewInject fields are null and the @OnClick handlers are not
        // bound, so it must come before setValues and setViews.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        // The launching intent must carry the order under "orderDetail". Every later method reads
        // detailResult.
        detailResult = (PCarOrderDetaileResult) getIntent().getSerializableExtra("orderDetail");
        // The phone number is cached for the call dialog and the tel: URI.
        driverPhone = detailResult.getDriver_phone();

    }

    @Override
    public void setViews() {
        super.setViews();
        comment_driver_nameTV.setText(detailResult.getDriver_name());
        comment_car_typeTV.setText(detailResult.getCar_type_name());
        // The plate and the brand share one text view, joined by a single space.
        comment_driver_cartypeTV.setText(detailResult.getCar_card() + " " + detailResult.getCar_band());
        comment_total_feeTV.setText(detailResult.getActure_amount());
    }

    @OnClick(R.id.submit_comment_Btn)
    private void onCommentClick(View view) {
        // A rating of 0 means no star was picked, so the user gets a prompt and nothing is sent.
        if (commentRatingBar.getRating() == 0) {
            ToastHelper.showToast(this, "请选择星级");
            return;
        }
        comment();
    }

    @OnClick(R.id.comment_call_driver)
    private void callPhone(View view) {
        // Nothing dials until the user confirms. Cancelling just closes the popup.
        PopWindowHelper.createPop(this, false, "是否拨打" + driverPhone, "", "取消", "确认", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:" + driverPhone);
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });
    }


    @OnClick(R.id.comment_view_priceBtn)
    void onCheckPriceClick(View view) {
        Intent intent = new Intent(CommentActivity.this, PriceDetailActivity.class);
        // The price screen gets the order id, the city and the car type code under these keys.
        intent.putExtra("orderId", detailResult.getOrder_id());
        intent.putExtra("city", detailResult.getCity());
        intent.putExtra("carType", detailResult.getCar_type_code());
        startActivity(intent);
    }

    /**
     * 提交评价
     */
    private void comment() {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setUserPhone(detailResult.getDriver_phone());
        commentEntity.setOrderId(detailResult.getOrder_id());
        // The rating is cut to an int before it becomes text, so 4.5 stars is sent as "4".
        commentEntity.setLevel(String.valueOf((int) commentRatingBar.getRating()));
        API.CommentService commentService = createApi(API.CommentService.class);
        Observable<BaseResult> observer = commentService.comment(commentEntity);
        // The request runs on a new thread, and its result comes back on the main thread so the
        // toasts and finish() can touch the UI.
        observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<BaseResult>(this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(CommentActivity.this, "提交评价失败");
                    }

                    @Override
                    public void next(BaseResult baseResult) {
                        // On success the screen closes. Otherwise it stays open with a toast, so
                        // the user can submit again.
                        if (SuccessHelper.success(baseResult)) {
                            finish();
                        } else {
                            ToastHelper.showToast(CommentActivity.this, "提交评价失败");
                        }
                    }
                });
    }
}
