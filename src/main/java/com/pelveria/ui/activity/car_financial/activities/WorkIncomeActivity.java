/*
 * Collects the work and income part of a car finance application: industry, company name, city,
 * detailed address, phone, entry date, monthly income, pay method and social security. onCreate
 * fills fields from the logged-in user and, when present, from a ResultBean extra, then runs
 * setViews and setValues. setViews builds the single-column pickers at once and starts a thread
 * that fills the three-level city lists and a year/month/day tree. That thread sends message 0 to
 * the handler, which closes the loading dialog and only then builds the city and entry-date
 * pickers. The submit click checks each field in turn and passes an ApplyEntity to
 * SelfCallCarService.checkFinancialService.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.LoadingDailog;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.CommitApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Each picker writes its chosen label into one of the TextViews below, and the submit handler
 * later reads those same TextViews back, so the visible text is the only copy of each choice.
 */
public class WorkIncomeActivity extends BaseActivity {

    @ViewInject(R.id.work_incom_company_name)                                       //  公司名称
    private TextView workIncomeCompanyName;
    /**
     * Holds the monthly income label: it is filled from getMonthIncome on prefill and from the
     * workIncome picker, and read as the income on submit.
     */
    @ViewInject(R.id.work_incom_tv)
    private TextView workIncomeTv;
    @ViewInject(R.id.work_incom_company_address_tv)                                 //  公司地址
    private TextView workIncomeAddress;
    @ViewInject(R.id.work_incom_company_address_detaile)                            //  详细地址
    private EditText workIncomeCompanyDetaileAddr;
    @ViewInject(R.id.work_incom_company_phone)                                      //  公司电话
    private EditText workIncomeCompanyPhone;
    @ViewInject(R.id.work_incom_time_tv)                                            //  入职时间
    private TextView workIncomeTime;
    @ViewInject(R.id.work_incom_work_type_tv)                                       //  从事行业
    private TextView workIncomeType;
    @ViewInject(R.id.work_incom_style_tv)                                           //  发薪方式
    private TextView workIncomeStyle;
    @ViewInject(R.id.work_incom_social_security_tv)                                 //  是否有社保
    private TextView workIncomeSocialSecuity;

    private ArrayList<String> workType = new ArrayList<>();                         //  从事行业的数据
    private OptionsPopupWindow pwOptionsWorkType;                                   //  选择工作类型
    private ArrayList<String> workIncome = new ArrayList<>();                       //  选择收入
    private OptionsPopupWindow pwOptionsWorkIncome;                                 //  月收入的弹出窗口
    private ArrayList<String> workIncomeStyles = new ArrayList<>();                 //  选择发薪方式
    private OptionsPopupWindow pwOptionsIncomeStyle;                                //  发薪方式的弹出窗口
    private ArrayList<String> workSocialSecurity = new ArrayList<>();               //  是否有社保
    private OptionsPopupWindow pwOptionsSocialSecurity;                             //  是否有社保的弹出视图
    private ArrayList<String> workAddrs = new ArrayList<>();                        //  工作地点的数据结果
    /**
     * Second level of the city picker; entry i holds the sub-areas of workAddrs entry i, as filled
     * by PopWindowHelper.saveDataState.
     */
    private ArrayList<ArrayList<String>> workSubAddrs = new ArrayList<>();
    /**
     * Third level of the city picker, indexed first by the workAddrs index and then by the
     * workSubAddrs index, so get(a).get(b) lists the choices under that pair.
     */
    private ArrayList<ArrayList<ArrayList<String>>> workSubSubAddrs = new ArrayList<>();
    private OptionsPopupWindow pvOptionsCity;                                       //  工作地点弹出视图
    /**
     * Year labels such as 1970年; index 0 is 1970 and each later index adds one year, up to the
     * current year.
     */
    private ArrayList<String> incomeWorkTimes = new ArrayList<>();                      //  入职时间的第一级数列
    /**
     * Entry y holds the month labels of year y, all twelve except for the current year, which
     * stops at the current month.
     */
    private ArrayList<ArrayList<String>> incomeWorkSubTimes = new ArrayList<>();        //  入职时间的第二级数列
    private ArrayList<ArrayList<ArrayList<String>>> incomeWorkSubSubTimes = new ArrayList<>();  //  入职时间的第三级数列
    private OptionsPopupWindow pvOptionsIncomeWorkTime;                                 //  入职时间的弹出视图

    private UserInfoEntity userInfoEntity;                                              //  用户的实体
    /**
     * Replaced in onCreate by the "bizNo" intent extra, which is null when the extra is absent,
     * and copied unchanged into the ApplyEntity on submit.
     */
    private String bizNo = "";
    /**
     * Earlier answers passed in as the "workIncomeInfo" extra; when absent, only the company name
     * is prefilled, from the login user.
     */
    private SearchCommitStateResult.ResultBean resultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_income);
        ViewUtils.inject(this);

        //  获取之前填写的数据
        loadingDailog = new LoadingDailog(this);
        // The dialog stays up until the handler gets message 0 from the background thread in
        // setViews.
        loadingDailog.ShowDialog();
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        workIncomeCompanyName.setText(userInfoEntity.getEntName());
        resultBean = (SearchCommitStateResult.ResultBean) getIntent().getSerializableExtra("workIncomeInfo");
        bizNo = getIntent().getStringExtra("bizNo");
        if (resultBean!=null)
        {
            workIncomeType.setText(resultBean.getEngageIndustry());
            workIncomeCompanyName.setText(resultBean.getCompanyName());
            workIncomeAddress.setText(resultBean.getCompanyCity());
            workIncomeCompanyDetaileAddr.setText(resultBean.getCompanyDetailAddress());
            workIncomeCompanyPhone.setText(resultBean.getCompanyTelephone());
            workIncomeTime.setText(resultBean.getEntryTimeString());
            workIncomeTv.setText(resultBean.getMonthIncome());
            workIncomeStyle.setText(resultBean.getPayWay());
            workIncomeSocialSecuity.setText(resultBean.getIsHaveSocialSecurity());
        }

        // setViews must run first: it creates the four single-column pickers, and setValues
        // attaches listeners to them, so reversing these calls would dereference null pickers.
        setViews();
        setValues();
    }

    @Override
    public void setViews()
    {
        super.setViews();
        // The picker returns an index, and the listener in setValues maps that index back into
        // this list, so the order here is the order shown and stored.
        workType.add("农、林、牧、渔业");
        workType.add("采矿业");
        workType.add("制造业");
        workType.add("电力、热力、燃气及水生产和供应业");
        workType.add("建筑业 ");
        workType.add("批发和零售业");
        workType.add("交通运输、仓储和邮政业");
        workType.add("住宿和餐饮业");
        workType.add("信息传输、软件和信息技术服务业");
        workType.add("金融业");
        workType.add("房地产业");
        workType.add("租赁和商务服务业");
        workType.add("科学研究和技术服务业");
        workType.add("水利、环境和公共设施管理业");
        workType.add("居民服务、修理和其他服务业");
        workType.add("教育");
        workType.add("卫生和社会工作");
        workType.add("文化、体育和娱乐业");
        workType.add("公共管理、社会保障和社会组织");
        workType.add("国际组织");
        // One-column picker; only options1 from its callback is used.
        pwOptionsWorkType = new OptionsPopupWindow(this);
        pwOptionsWorkType.setPicker(workType);

        // These range labels are stored and sent as text, not as numbers.
        workIncome.add("1000以下");
        workIncome.add("1000-3000");
        workIncome.add("3000-5000");
        workIncome.add("5000-10000");
        workIncome.add("10000-20000");
        workIncome.add("20000以上");
        pwOptionsWorkIncome = new OptionsPopupWindow(this);
        pwOptionsWorkIncome.setPicker(workIncome);

        workIncomeStyles.add("现金发薪");
        workIncomeStyles.add("网银发薪");
        workIncomeStyles.add("现金+网银");
        pwOptionsIncomeStyle = new OptionsPopupWindow(this);
        pwOptionsIncomeStyle.setPicker(workIncomeStyles);

        workSocialSecurity.add("是");
        workSocialSecurity.add("否");
        pwOptionsSocialSecurity = new OptionsPopupWindow(this);
        pwOptionsSocialSecurity.setPicker(workSocialSecurity);

        //  主线程，获取相关的数据，耗时，放到线程处理
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // Fills workAddrs, workSubAddrs and workSubSubAddrs in place on this background
                // thread; they are read only after the handler runs.
                PopWindowHelper.saveDataState(WorkIncomeActivity.this, workAddrs, workSubAddrs, workSubSubAddrs);
                format = new SimpleDateFormat("yyyy-MM-dd");
                // Today is formatted as yyyy-MM-dd and split on "-", so parts 0, 1 and 2 give the
                // year, month and day as ints, for example "…-03-05" gives month 3 and day 5.
                int year = Integer.parseInt(format.format(new Date()).split("-")[0]);
                int month = Integer.parseInt(format.format(new Date()).split("-")[1]);
                int day = Integer.parseInt(format.format(new Date()).split("-")[2]);
                ArrayList<ArrayList<String>> mIncomeWorkDayList;
                ArrayList<String> mIncomeWorkSubList;
                ArrayList<String> mIncomeWorkDayList_01;
                // One pass per year from 1970 through the current year inclusive; each pass
                // appends once to all three time lists, so a year index is valid in every level.
                for (int iterYear=1970; iterYear<=year; iterYear++)
                {
                    mIncomeWorkDayList = new ArrayList<>();
                    mIncomeWorkSubList = new ArrayList<>();
                    //  今年
                    if (iterYear==year)
                    {
                        // The current year lists only months up to the current month, so future
                        // months cannot be picked.
                        for (int iterMonth = 1; iterMonth<=month; iterMonth++)
                        {
                            // %02d pads to two digits, so month 3 becomes "03月"; the same padding
                            // gives the entry date a fixed two-digit form.
                            mIncomeWorkSubList.add(String.format("%02d", iterMonth)+"月");
                            mIncomeWorkDayList_01 = new ArrayList<>();
                            // In the current month days stop at today: with today as day 5, the
                            // list is 01日 through 05日.
                            if (iterMonth==month)
                            {
                                for (int iterDay=1; iterDay<=day; iterDay++)
                                    mIncomeWorkDayList_01.add(String.format("%02d", iterDay)+"日");
                            }
                            else
                            {
                                // Past months take their length from
                                // DateCommonMethod.getMonthDaysNum for that year and month.
                                for (int iterDay=1; iterDay<=DateCommonMethod.getMonthDaysNum(iterYear, iterMonth); iterDay++)
                                    mIncomeWorkDayList_01.add(String.format("%02d", iterDay)+"日");
                            }
                            mIncomeWorkDayList.add(mIncomeWorkDayList_01);
                        }
                    }
                    else
                    {
                        // Earlier years always get all twelve months.
                        for (int iterMonth = 1; iterMonth<=12; iterMonth++)
                        {
                            mIncomeWorkDayList_01 = new ArrayList<>();
                            mIncomeWorkSubList.add(String.format("%02d", iterMonth)+"月");
                            for (int iterDay=1; iterDay<=DateCommonMethod.getMonthDaysNum(iterYear, iterMonth); iterDay++)
                                mIncomeWorkDayList_01.add(String.format("%02d", iterDay)+"日");
                            mIncomeWorkDayList.add(mIncomeWorkDayList_01);
                        }
                    }
                    incomeWorkSubTimes.add(mIncomeWorkSubList);
                    incomeWorkSubSubTimes.add(mIncomeWorkDayList);
                    incomeWorkTimes.add(iterYear+"年");
                }


                //  通知主线程相关的数据已经获取完了，可以弹出视图了
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private LoadingDailog loadingDailog = null;
    private SimpleDateFormat format;
    /**
     * Built as a field on the main thread, so this Handler uses the main looper and handleMessage
     * runs on the UI thread, where popups and views may be touched.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only message 0, sent when the background lists are complete, triggers the picker
            // setup.
            if (msg.what==0)
            {
                loadingDailog.DismissDialog();
                // The city and entry-date pickers are created here, not in setViews, because their
                // lists are filled on the background thread; until this runs both fields are null.
                pvOptionsCity = new OptionsPopupWindow(WorkIncomeActivity.this);
                pvOptionsCity.setPicker(workAddrs, workSubAddrs, workSubSubAddrs, true);

                pvOptionsIncomeWorkTime = new OptionsPopupWindow(WorkIncomeActivity.this);
                pvOptionsIncomeWorkTime.setPicker(incomeWorkTimes, incomeWorkSubTimes, incomeWorkSubSubTimes, true);

                pvOptionsCity.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3)
                    {
                        // Joins the three levels with commas, as province,city,district style
                        // text; this string is what the submit handler sends as the company city.
                        workIncomeAddress.setText(workAddrs.get(options1)+","+workSubAddrs.get(options1).get(option2)+","+workSubSubAddrs.get(options1).get(option2).get(options3));
                    }
                });

                pvOptionsIncomeWorkTime.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3)
                    {
                        // Joins the labels with "-" and strips 年, 月 and 日; options 0, 2, 6 pick
                        // 1970年, 03月 and 07日, giving 1970-03-07, the zero-padded yyyy-MM-dd text
                        // sent as the entry time.
                        workIncomeTime.setText((incomeWorkTimes.get(options1)+"-"+incomeWorkSubTimes.get(options1).get(option2)+"-"+incomeWorkSubSubTimes.get(options1).get(option2).get(options3)).replace("年","").replace("月","").replace("日",""));
                    }
                });
            }
        }
    };

    @Override
    public void setValues()
    {
        super.setValues();
        // For these one-column pickers option2 and options3 are ignored and options1 indexes
        // straight into the matching list.
        pwOptionsWorkType.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                workIncomeType.setText(workType.get(options1));
            }
        });

        pwOptionsWorkIncome.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                workIncomeTv.setText(workIncome.get(options1));
            }
        });

        pwOptionsIncomeStyle.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                workIncomeStyle.setText(workIncomeStyles.get(options1));
            }
        });

        pwOptionsSocialSecurity.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                workIncomeSocialSecuity.setText(workSocialSecurity.get(options1));
            }
        });
    }


    /**
     * Bound by ViewUtils.inject in onCreate; each chooser opens its popup at the bottom of the
     * root layout.
     */
    @OnClick(R.id.work_incom_work_type_layout)                     //  选择从事行业
    private void chooseWorkTypeClick(View view)
    {
        pwOptionsWorkType.showAtLocation((View) findViewById(R.id.activity_work_incom_layout), Gravity.BOTTOM, 0, 0);
    }


    @OnClick(R.id.work_incom_layout)
    private void chooseWorkIncomeClick(View view)                           //  选择月收入
    {
        pwOptionsWorkIncome.showAtLocation((View) findViewById(R.id.activity_work_incom_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * pvOptionsCity is assigned only in the handler, so this picker exists only after the
     * background loading has finished.
     */
    @OnClick(R.id.work_incom_company_address_layout)
    private void chooseCompanyAddressClick(View view)                       //  选择公司地址
    {
        pvOptionsCity.showAtLocation((View) findViewById(R.id.activity_work_incom_layout), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.work_incom_style_layout)
    private void chooseWorkIncomeStyleClick(View view)                      //  选择发薪方式
    {
        pwOptionsIncomeStyle.showAtLocation((View) findViewById(R.id.activity_work_incom_layout), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.work_incom_social_security_layout)
    private void chooseIsHaveSocialSecurityClick(View view)                 //  是否有社保
    {
        pwOptionsSocialSecurity.showAtLocation((View) findViewById(R.id.activity_work_incom_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Like the city picker, pvOptionsIncomeWorkTime exists only after the handler has processed
     * message 0.
     */
    @OnClick(R.id.work_incom_time_layout)
    private void chooseIncomeWorkClick(View view)
    {
        pvOptionsIncomeWorkTime.showAtLocation((View) findViewById(R.id.activity_work_incom_layout), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.work_income_commit)
    private void workIncomeCommitClick(View view)                       //  点击提交
    {
        // Checks run in a fixed order and the first empty field shows its toast and returns, so
        // the user sees one message per tap.
        String workIncomeTypeStr = workIncomeType.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeTypeStr))
        {
            ToastHelper.showToast(this, "请选择从事行业");
            return;
        }

        // The company name is usually already set in onCreate from the login user or the
        // ResultBean, so this check only fails when both give an empty name.
        String companyName = workIncomeCompanyName.getText().toString();
        if (StringUtil.isNullOrEmpty(companyName))
        {
            ToastHelper.showToast(this, "请填写公司名称");
            return;
        }

        String workAddress = workIncomeAddress.getText().toString();
        if (StringUtil.isNullOrEmpty(workAddress))
        {
            ToastHelper.showToast(this, "请选择公司地址");
            return;
        }

        String workIncomeCompanyDetaileAddrstr = workIncomeCompanyDetaileAddr.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeCompanyDetaileAddrstr))
        {
            ToastHelper.showToast(this, "请填写公司的详细地址");
            return;
        }

        // The phone is tested only for emptiness; its format is not checked here.
        String workIncomeCompanyPhoneStr = workIncomeCompanyPhone.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeCompanyPhoneStr))
        {
            ToastHelper.showToast(this, "请填写公司的电话");
            return;
        }

        // Entry time is either the yyyy-MM-dd text from the date picker or getEntryTimeString from
        // the prefill.
        String workIncomeTimeStr = workIncomeTime.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeTimeStr))
        {
            ToastHelper.showToast(this, "请选择入职时间");
            return;
        }

        String workIncomeStr = workIncomeTv.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeStr))
        {
            ToastHelper.showToast(this, "请选择月收入");
            return;
        }

        String workIncomeStyleStr = workIncomeStyle.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeStyleStr))
        {
            ToastHelper.showToast(this, "请选择发薪方式");
            return;
        }

        String workIncomeSocialSecuityStr = workIncomeSocialSecuity.getText().toString();
        if (StringUtil.isNullOrEmpty(workIncomeSocialSecuityStr))
        {
            ToastHelper.showToast(this, "请选择是否有社保");
            return;
        }

        // All nine values go into the entity exactly as the TextViews show them, labels included,
        // with no mapping to codes.
        ApplyEntity applyEntity = new ApplyEntity();
        applyEntity.setEngageIndustry(workIncomeTypeStr);
        applyEntity.setCompanyName(companyName);
        applyEntity.setEntryTime(workIncomeTimeStr);
        applyEntity.setCompanyCity(workAddress);
        applyEntity.setCompanyTelephone(workIncomeCompanyPhoneStr);
        applyEntity.setCompanyDetailAddress(workIncomeCompanyDetaileAddrstr);
        applyEntity.setMonthIncome(workIncomeStr);
        applyEntity.setPayWay(workIncomeStyleStr);
        applyEntity.setIsHaveSocialSecurity(workIncomeSocialSecuityStr);
        applyEntity.setBizNo(bizNo);
        // The request goes through SelfCallCarService with a CommitApplyEntity built on this
        // activity, which takes the result; this method returns at once.
        SelfCallCarService.checkFinancialService(applyEntity, new CommitApplyEntity(this));
    }
}
