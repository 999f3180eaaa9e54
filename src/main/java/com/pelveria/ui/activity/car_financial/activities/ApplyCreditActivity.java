/*
 * Runs a five-step credit application as a hub screen. The static num counts the completed steps.
 * Each row opens its step with startActivityForResult, but only when the earlier steps are done.
 * onActivityResult raises num and copies the fields the step returns into resultBean. onResume
 * repaints the step icons and the completeness text from num, and enables the submit button once
 * four steps are done. Submitting sends the application number with an apply flag, and
 * CommitApplyEntity handles the reply by opening the success screen or showing an alert.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.ApplyResult;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ApplyCreditActivity extends BaseActivity {
    /**
     * Progress through the five steps, from 0 to 5. It is static, so every instance shares it and
     * it outlives this screen. onCreate resets it from the saved state when the screen is recreated,
     * otherwise from the "num" extra, which defaults to 0.
     */
    public static int num=0;
    @ViewInject(R.id.identity_info_layout_icon)
    ImageView identityImg;
    @ViewInject(R.id.work_income_layout_icon)
    ImageView workIncomeImg;
    @ViewInject(R.id.buy_car_need_icon)
    ImageView buyCarNeedImg;
    @ViewInject(R.id.contacts_info_icon)
    ImageView contactsInfoImg;
    @ViewInject(R.id.data_upload_icon)
    ImageView dataUploadImg;
    @ViewInject(R.id.identity_info_layout_text)
    TextView identityTv;
    @ViewInject(R.id.work_income_layout_text)
    TextView workIncomeTv;
    @ViewInject(R.id.buy_car_need_text)
    TextView buyCarNeedTv;
    @ViewInject(R.id.contacts_info_text)
    TextView contactsInfoTv;
    @ViewInject(R.id.data_upload_text)
    TextView dataUploadTv;
    @ViewInject(R.id.apply_full_limit)
    TextView applyFullLimit;
    @ViewInject(R.id.apply_credit_commit_btn)
    Button applyCreditCommitBtn;

    /**
     * These request codes tell onActivityResult which step returned. Each code equals the num
     * value that its step completes.
     */
    private static final int IDENTITY_CODE = 1;
    private static final int WORKINCOME_CODE = 2;
    private static final int CONTACTS_CODE = 3;
    private static final int BUYCARNEED_CODE = 4;
    private static final int DATAUPLOAD_CODE = 5;
    /**
     * Holds the application data gathered across all steps, including bizNo. It stays null until
     * it is restored from saved state or the intent, or until the identity step first returns. It
     * is saved in onSaveInstanceState so that it survives recreation.
     */
    SearchCommitStateResult.ResultBean resultBean=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_credit);
        ViewUtils.inject(this);
      // On recreation both values come from the saved bundle, so the restored state overrides
      // whatever the static num held.
      if (savedInstanceState!=null){
          num= savedInstanceState.getInt("num",0);
          resultBean= (SearchCommitStateResult.ResultBean) savedInstanceState.getSerializable("commitInfo");
      }else{
      num= getIntent().getIntExtra("num",0);
      // The intent's commitInfo is read only when some progress already exists. At num 0,
      // resultBean stays null and the identity result creates it.
      if (num!=0){
          resultBean= (SearchCommitStateResult.ResultBean) getIntent().getSerializableExtra("commitInfo");
      }
      }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so that a recreated screen resumes at the same step with the same
        // data.
        outState.putInt("num",num);
        outState.putSerializable("commitInfo",resultBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nested checks paint one more completed step per level, and the completeness text
        // ends at the deepest level reached. For example, num 3 colours the first three rows and
        // shows 70%.
        if (num>=1){
            identityImg.setImageResource(R.drawable.identity_yes);
            identityTv.setTextColor(getResources().getColor(R.color.textColor14));
            applyFullLimit.setText("资料完整度30%");
            if (num>=2){
                workIncomeImg.setImageResource(R.drawable.workincome_yes);
                workIncomeTv.setTextColor(getResources().getColor(R.color.textColor14));
                applyFullLimit.setText("资料完整度50%");
                if (num>=3){
                    contactsInfoImg.setImageResource(R.drawable.contacts_yes);
                    contactsInfoTv.setTextColor(getResources().getColor(R.color.textColor14));
                    applyFullLimit.setText("资料完整度70%");
                    if (num>=4){
                        buyCarNeedImg.setImageResource(R.drawable.buycarneed_yes);
                        buyCarNeedTv.setTextColor(getResources().getColor(R.color.textColor14));
                        applyFullLimit.setText("资料完整度90%");
                        if (num>=5){
                            dataUploadImg.setImageResource(R.drawable.upload_yes);
                            dataUploadTv.setTextColor(getResources().getColor(R.color.textColor14));
                            applyFullLimit.setText("资料完整度100%");
                        }
                    }
                }
            }
        }
        // Submitting is allowed from num 4, after the purchase-need step, even before the upload
        // step is done. The disabled branch only blocks clicks and leaves the background as it
        // was.
        if (num>=4){
            applyCreditCommitBtn.setBackgroundResource(R.drawable.btn_invited);
            applyCreditCommitBtn.setFocusable(true);
            applyCreditCommitBtn.setClickable(true);
        }else{
            applyCreditCommitBtn.setFocusable(false);
            applyCreditCommitBtn.setClickable(false);
        }
    }

    @OnClick(R.id.identity_info_layout)
    private void identityInfoClick(View view) {
        // The identity row has no prerequisite, so it opens whenever num is not negative.
        if (num>=0){
            Intent intent=new Intent(ApplyCreditActivity.this,IdentityInfoActivity.class);
            // Earlier entries are sent back for prefilling only when this step's key field is
            // present. bizNo is passed whenever resultBean exists, so the step keeps the same
            // application number.
            if (resultBean!=null&&!StringUtil.isNullOrEmpty(resultBean.getName())){
                intent.putExtra("identityInfo",resultBean);
            }
          if (resultBean!=null){
              intent.putExtra("bizNo",resultBean.getBizNo());
          }
            startActivityForResult(intent, IDENTITY_CODE);
        }

    }

    @OnClick(R.id.work_income_layout)
    private void workIncomeClick(View view) {
        // Work income needs the identity step first. Otherwise a toast asks the user to complete
        // the steps in order.
        if (num>=1){
            Intent intent=new Intent(ApplyCreditActivity.this,WorkIncomeActivity.class);
            if (resultBean!=null&&!StringUtil.isNullOrEmpty(resultBean.getEngageIndustry())){
                intent.putExtra("workIncomeInfo",resultBean);
            }
            if (resultBean!=null){
                intent.putExtra("bizNo",resultBean.getBizNo());
            }
            startActivityForResult(intent, WORKINCOME_CODE);
        }else{
            ToastHelper.showToast(ApplyCreditActivity.this,"请按顺序完善信息");
        }

    }

    @OnClick(R.id.contacts_info_layout)
    private void ContactsInfoClick(View view) {
        if (num>=2){
            Intent intent=new Intent(ApplyCreditActivity.this,ContactsInfoActivity.class);
            if (resultBean!=null&&!StringUtil.isNullOrEmpty(resultBean.getFirstContactRelation())){
                intent.putExtra("contactsInfo",resultBean);
            }
            if (resultBean!=null){
                intent.putExtra("bizNo",resultBean.getBizNo());
            }
            startActivityForResult(intent, CONTACTS_CODE);
        }else{
            ToastHelper.showToast(ApplyCreditActivity.this,"请按顺序完善信息");
        }
    }

    @OnClick(R.id.buy_car_need_layout)
    private void buyCarNeedClick(View view) {
        if (num>=3){
            Intent intent=new Intent(ApplyCreditActivity.this,BuyCarNeedActivity.class);
            if (resultBean!=null&&!StringUtil.isNullOrEmpty(resultBean.getCarPriceRange())){
                intent.putExtra("buyCarNeedInfo",resultBean);
            }
            if (resultBean!=null){
                intent.putExtra("bizNo",resultBean.getBizNo());
            }
            startActivityForResult(intent, BUYCARNEED_CODE);
        }else{
            ToastHelper.showToast(ApplyCreditActivity.this,"请按顺序完善信息");
        }

    }

    @OnClick(R.id.data_uploaad_layout)
    private void dataUploaadClick(View view) {
        if (num>=4){
            Intent intent=new Intent(ApplyCreditActivity.this, DataUploadActivity.class);
            // Prefill for the upload step depends on carPriceRange, a field set by the
            // purchase-need step, and not on any upload field.
            if (resultBean!=null&&!StringUtil.isNullOrEmpty(resultBean.getCarPriceRange())){
                intent.putExtra("dataImageInfo",resultBean);
            }
            if (resultBean!=null){
                intent.putExtra("bizNo",resultBean.getBizNo());
            }
            startActivityForResult(intent, DATAUPLOAD_CODE);
        }else{
            ToastHelper.showToast(ApplyCreditActivity.this,"请按顺序完善信息");
        }

    }
    @OnClick(R.id.apply_credit_commit_btn)
    private void applyCreditCommit(View view){
        // The apply flag is "1" and bizNo comes from the accumulated resultBean. The server reply
        // goes to CommitApplyEntity.
        ApplyEntity entity=new ApplyEntity();
        entity.setIsApply("1");
        entity.setBizNo(resultBean.getBizNo());
        SelfCallCarService.checkFinancialService(entity,new CommitApplyEntity());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return that carries an intent counts as completing its
        // step. A return without data changes nothing.
        if (data != null) {
            switch (requestCode) {
                case IDENTITY_CODE:
                    // num only rises and never falls. If num is 4 and the identity step returns
                    // again, num stays 4, and onResume, which runs after this method, repaints the
                    // text to 90%.
                    if (num<1){
                        num=1;
                    }
                    applyFullLimit.setText("资料完整度30%");
                    ApplyResult.ResultBean resultBeanIntent= (ApplyResult.ResultBean) data.getSerializableExtra("result");
                    // Only the identity case creates resultBean. The later cases write into the
                    // instance it created or into the restored one.
                    if (resultBean==null){
                        resultBean=new SearchCommitStateResult.ResultBean();
                    }
                    resultBean.setName(resultBeanIntent.getName());
                    resultBean.setPhone(resultBeanIntent.getPhone());
                    resultBean.setIdNumber(resultBeanIntent.getIdNumber());
                    resultBean.setLiveCity(resultBeanIntent.getLiveCity());
                    resultBean.setLiveDetailAddress(resultBeanIntent.getLiveDetailAddress());
                    resultBean.setLiveType(resultBeanIntent.getLiveType());
                    // Each step's result overwrites bizNo, so submit uses the number from the most
                    // recent returned step.
                    resultBean.setBizNo(resultBeanIntent.getBizNo());
                    break;
                case WORKINCOME_CODE:
                    if (num<2){
                        num=2;
                    }
                    applyFullLimit.setText("资料完整度50%");
                    ApplyResult.ResultBean resultBeanWorkInCome= (ApplyResult.ResultBean) data.getSerializableExtra("result");
                    resultBean.setEngageIndustry(resultBeanWorkInCome.getEngageIndustry());
                    resultBean.setCompanyName(resultBeanWorkInCome.getCompanyName());
                    resultBean.setEntryTimeString(resultBeanWorkInCome.getEntryTimeString());
                    resultBean.setCompanyCity(resultBeanWorkInCome.getCompanyCity());
                    resultBean.setCompanyTelephone(resultBeanWorkInCome.getCompanyTelephone());
                    resultBean.setCompanyDetailAddress(resultBeanWorkInCome.getCompanyDetailAddress());
                    resultBean.setMonthIncome(resultBeanWorkInCome.getMonthIncome());
                    resultBean.setPayWay(resultBeanWorkInCome.getPayWay());
                    resultBean.setIsHaveSocialSecurity(resultBeanWorkInCome.getIsHaveSocialSecurity());
                    resultBean.setBizNo(resultBeanWorkInCome.getBizNo());
                    break;
                case CONTACTS_CODE:
                    if (num<3){
                        num=3;
                    }
                    applyFullLimit.setText("资料完整度70%");
                    ApplyResult.ResultBean resultBeanContacts= (ApplyResult.ResultBean) data.getSerializableExtra("result");
                    resultBean.setFirstContactRelation(resultBeanContacts.getFirstContactRelation());
                    resultBean.setFirstContactName(resultBeanContacts.getFirstContactName());
                    resultBean.setFirstContactPhone(resultBeanContacts.getFirstContactPhone());
                    resultBean.setSecondContactRelation(resultBeanContacts.getSecondContactRelation());
                    resultBean.setSecondContactName(resultBeanContacts.getSecondContactName());
                    resultBean.setSecondContactPhone(resultBeanContacts.getSecondContactPhone());
                    resultBean.setBizNo(resultBeanContacts.getBizNo());
                    break;
                case BUYCARNEED_CODE:
                    if (num<4){
                        num=4;
                    }
                    applyFullLimit.setText("资料完整度90%");
                    ApplyResult.ResultBean resultBeanNeed= (ApplyResult.ResultBean) data.getSerializableExtra("result");
                    resultBean.setCarPriceRange(resultBeanNeed.getCarPriceRange());
                    resultBean.setCarBrand(resultBeanNeed.getCarBrand());
                    resultBean.setCarModel(resultBeanNeed.getCarModel());
                    resultBean.setCarPlateCity(resultBeanNeed.getCarPlateCity());
                    resultBean.setRepayAccountNo(resultBeanNeed.getRepayAccountNo());
                    resultBean.setReservePhone(resultBeanNeed.getReservePhone());
                    resultBean.setBizNo(resultBeanNeed.getBizNo());
                    break;
                case DATAUPLOAD_CODE:
                    if (num<5){
                        num=5;
                    }
                    applyFullLimit.setText("资料完整度100%");
                    // The upload step returns a SearchCommitStateResult.ResultBean, while the
                    // other steps return an ApplyResult.ResultBean. Only the three file paths are
                    // copied here, and bizNo is left unchanged.
                    SearchCommitStateResult.ResultBean resultBeanImage= (SearchCommitStateResult.ResultBean) data.getSerializableExtra("result");
                    resultBean.setFile1Path(resultBeanImage.getFile1Path());
                    resultBean.setFile2Path(resultBeanImage.getFile2Path());
                    resultBean.setFile3Path(resultBeanImage.getFile3Path());
                    break;
            }
        }
    }

    /**
     * Receives the submit response through DefaultSubscriber's error and next callbacks.
     */
    public class CommitApplyEntity extends DefaultSubscriber<ApplyResult> {

        public CommitApplyEntity() {
            super(ApplyCreditActivity.this, true);
        }

        /**
         * A failed request only shows a network toast, and the user stays on this screen and can
         * retry.
         */
        @Override
        public void error() {
            ToastHelper.showToast(ApplyCreditActivity.this, "请求失败,请检查网络连接");
        }

        /**
         * SuccessHelper decides whether the reply counts as success. A failure shows an alert and
         * keeps the user here.
         */
        @Override
        public void next(ApplyResult applyResult) {
            if (SuccessHelper.success(applyResult)) {
                Intent intent = new Intent(ApplyCreditActivity.this, ApplySuccessHineActivity.class);
                startActivity(intent);
                // Finishing removes the hub, so going back from the success screen does not return
                // to it.
                finish();
            } else {
                DialogHelper.Alert(ApplyCreditActivity.this, "提交信息失败,请重试");
            }
        }
    }
}
