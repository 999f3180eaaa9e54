/*
 * Collects two contacts for an application, each with a relation, a name and a phone, and submits
 * them with bizNo through SelfCallCarService.checkFinancialService. onCreate reads an optional
 * prefilled bean, fills the form and builds two pickers. The first picker offers family relations
 * and the second offers friend, colleague and classmate; setValues then attaches a listener to
 * each. Name and phone can also be taken from the system contact chooser, where request code 0
 * targets the first contact and 1 the second, and onActivityResult routes the result through
 * ContactsHelper. The commit click checks the first contact and then the second, stopping at the
 * first problem.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.helper.ContactsHelper;
import com.pelveria.helper.DialogHelper;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.CommitApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * desc   : 联系人信息页
 * 联系人选择界面
 */
public class ContactsInfoActivity extends BaseActivity {

    /**
     * Fields ending in 1 belong to the second contact and the others to the first; all of them are
     * bound by ViewUtils.inject.
     */
    @ViewInject(R.id.contacts_info_relation_tv)
    TextView contactsRelationTv;                //与申请人关系
    @ViewInject(R.id.contacts_info_relation_name)
    EditText contactsName;                      //联系人姓名
    @ViewInject(R.id.contacts_info_relation_phone)
    EditText contactsPhone;                     //联系人手机号
    @ViewInject(R.id.contacts_info_relation_tv1)
    TextView contactsRelationTv1;               //与申请人关系
    @ViewInject(R.id.contacts_info_relation_name1)
    EditText contactsName1;                     //联系人姓名
    @ViewInject(R.id.contacts_info_relation_phone1)
    EditText contactsPhone1;                    //联系人手机号

    /**
     * Each popup is paired with its own option list, and the listener attached in setValues must
     * index the matching list.
     */
    private OptionsPopupWindow pwOptionsContacts;
    private OptionsPopupWindow pwOptionsContacts1;
    private ArrayList<String> contactsData = new ArrayList<>();
    private ArrayList<String> contactsData1 = new ArrayList<>();

    /**
     * Replaced in onCreate by the intent extra, which is null if the caller did not supply bizNo.
     */
    private String bizNo = "";                  //业务编号
    private SearchCommitStateResult.ResultBean resultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_info);

        // Runs after setContentView so the prefill below writes into bound views.
        ViewUtils.inject(this);
        //获取传递过来的数据信息
        resultBean = (SearchCommitStateResult.ResultBean) getIntent().getSerializableExtra("contactsInfo");
        // The bean under key contactsInfo may be absent, leaving both contacts empty.
        bizNo = getIntent().getStringExtra("bizNo");

        //如果信息值不为空，则赋值表单
        if (resultBean != null) {
            contactsRelationTv.setText(resultBean.getFirstContactRelation());
            contactsName.setText(resultBean.getFirstContactName());
            contactsPhone.setText(resultBean.getFirstContactPhone());
            contactsRelationTv1.setText(resultBean.getSecondContactRelation());
            contactsName1.setText(resultBean.getSecondContactName());
            contactsPhone1.setText(resultBean.getSecondContactPhone());
        }

        //初始化表单信息
        contactsData.add("父母");
        // The first contact can only be family; the second contact's choices live in a separate
        // list.
        contactsData.add("配偶");
        contactsData.add("子女");

        //第二联系人关系选项
        contactsData1.add("朋友");
        contactsData1.add("同事");
        contactsData1.add("同学");

        // Both popups must exist before setValues runs, since it attaches listeners to them;
        // calling it earlier would throw a NullPointerException.
        pwOptionsContacts = new OptionsPopupWindow(this);
        pwOptionsContacts.setPicker(contactsData);

        pwOptionsContacts1 = new OptionsPopupWindow(this);
        pwOptionsContacts1.setPicker(contactsData1);

        // Called explicitly here, after the pickers are built.
        setValues();
    }

    @Override
    public void setValues() {
        super.setValues();

        pwOptionsContacts.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // The index selects from contactsData; picking the second row gives 1 and writes
                // contactsData.get(1).
                contactsRelationTv.setText(contactsData.get(options1));

            }
        });

        pwOptionsContacts1.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Indexes contactsData1, not contactsData, so the second contact shows only its
                // own relation options.
                contactsRelationTv1.setText(contactsData1.get(options1));

            }
        });

    }


    /**
     * desc 第一联系人关系
     */
    @OnClick(R.id.contacts_info_relation)
    private void chooseFirstContactsRelationClick(View v) {
        // Shown at the bottom of the page's root layout with zero offsets.
        pwOptionsContacts.showAtLocation((View) findViewById(R.id.activity_contacts_info_layout), Gravity.BOTTOM
                , 0, 0);
    }

    /**
     * desc 第一联系人
     */
    @OnClick(R.id.contacts_name_iv)
    private void chooseContacts(View v) {
        // ACTION_PICK on the contacts URI opens a contact chooser, and request code 0 tells
        // onActivityResult to fill the first contact. Any exception while starting the chooser
        // becomes an alert asking the user to allow reading contacts.
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_PICK);
            it.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(it, 0);

        } catch (Exception e) {
            DialogHelper.Alert(this, "请开启读取联系人的权限");
        }
    }

    /**
     * desc 第二联系人关系
     */
    @OnClick(R.id.contacts_info_relation1)
    private void chooseSecondContactsRelationClick(View v) {
        pwOptionsContacts1.showAtLocation((View) findViewById(R.id.activity_contacts_info_layout), Gravity.BOTTOM
                , 0, 0);
    }

    /**
     * desc 第二联系人
     */
    @OnClick(R.id.contacts_name_iv1)
    private void chooseSecondContacts(View v) {
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_PICK);
            it.setData(ContactsContract.Contacts.CONTENT_URI);
            // Request code 1 routes the chosen contact to the second contact's fields.
            startActivityForResult(it, 1);

        } catch (Exception e) {
            DialogHelper.Alert(this, "请开启读取联系人的权限");
        }
    }

    /**
     * desc 数据提交申请
     */
    @OnClick(R.id.activity_cl_commit_apply)
    private void contactsCommitApply(View v) {
        // Each failed check shows a toast and returns, so nothing is submitted until all eight
        // checks pass.
        String contactsRelationTvStr = contactsRelationTv.getText().toString();
        if (StringUtil.isNullOrEmpty(contactsRelationTvStr)) {
            ToastHelper.showToast(this, "请选择与本人关系");
            return;
        }

        String contactsNameStr = contactsName.getText().toString();
        if (StringUtil.isNullOrEmpty(contactsNameStr)) {
            ToastHelper.showToast(this, "请填写联系人姓名");
            return;
        }

        // Spaces are stripped first, so a number typed or filled in with spaces is checked and
        // sent without them.
        String contactsPhoneStr = contactsPhone.getText().toString().replace(" ", "");
        if (StringUtil.isNullOrEmpty(contactsPhoneStr)) {
            ToastHelper.showToast(this, "请填写联系人手机号");
            return;
        }

        // A non-empty phone must also pass CommonMethods.isMobileNO.
        if (!CommonMethods.isMobileNO(contactsPhoneStr)) {
            ToastHelper.showToast(this, "请输入正确的手机号");
            return;
        }

        // The second contact gets the same checks with the same messages, so a toast does not say
        // which contact failed.
        String contactsRelationTvStr1 = contactsRelationTv1.getText().toString();
        if (StringUtil.isNullOrEmpty(contactsRelationTvStr1)) {
            ToastHelper.showToast(this, "请选择与本人关系");
            return;
        }

        String contactsNameStr1 = contactsName1.getText().toString();
        if (StringUtil.isNullOrEmpty(contactsNameStr1)) {
            ToastHelper.showToast(this, "请填写联系人姓名");
            return;
        }

        String contactsPhoneStr1 = contactsPhone1.getText().toString().replace(" ", "");
        if (StringUtil.isNullOrEmpty(contactsPhoneStr1)) {
            ToastHelper.showToast(this, "请填写联系人手机号");
            return;
        }

        if (!CommonMethods.isMobileNO(contactsPhoneStr1)) {
            ToastHelper.showToast(this, "请输入正确的手机号");
            return;
        }

        //保存用户信息并提交
        ApplyEntity applyEntity = new ApplyEntity();
        // The entity carries only the two contacts plus bizNo.
        applyEntity.setFirstContactRelation(contactsRelationTvStr);
        applyEntity.setFirstContactName(contactsNameStr);
        applyEntity.setFirstContactPhone(contactsPhoneStr);
        applyEntity.setSecondContactRelation(contactsRelationTvStr1);
        applyEntity.setSecondContactName(contactsNameStr1);
        applyEntity.setSecondContactPhone(contactsPhoneStr1);
        applyEntity.setBizNo(bizNo);
        // The service and the CommitApplyEntity callback handle the request and its result.
        SelfCallCarService.checkFinancialService(applyEntity, new CommitApplyEntity(this));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When no data intent comes back, the fields are left unchanged.
        if (data != null) {
            //第一联系人
            if (requestCode == 0) {
                // Code 0 fills the first contact's name and phone; any other code fills the
                // second. resultCode is passed through to the helper rather than checked here.
                ContactsHelper.getContactsInfo(contactsName, contactsPhone, requestCode, resultCode, data, this);
            }
            //第二联系人
            else {
                ContactsHelper.getContactsInfo(contactsName1, contactsPhone1, requestCode, resultCode, data, this);
            }
        }
    }
}
