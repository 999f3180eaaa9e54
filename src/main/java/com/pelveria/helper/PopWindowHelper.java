/*
 * Builds the app's modal dialogs and a centered choice list from shared layouts, and assembles the
 * data for a province, city and area picker. The three dialog factories inflate unsuccess_layout,
 * fill its two title lines, choose between a single button and a two-button row, and wire clicks
 * that dismiss the dialog before calling back. Each factory then shows the dialog and returns it.
 * showChoosePop shows a full-screen popup list and reports the tapped position. saveDataState
 * fills three caller-owned lists, either from a JSON cache in preferences or, on first use,
 * through threeChooseGroupData reading the local database, after which it writes the cache.
 */
package com.pelveria.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.db.bean.areas;
import com.pelveria.db.bean.cities;
import com.pelveria.db.bean.provinces;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.interfaces.IChoosePopCallBack;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.interfaces.IDialogOfDoubleBtnCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:popwindows 的帮助类
 */
public class PopWindowHelper extends PopupWindow {
    /**
     * @param context    上下文
     * @param isOne    是否是一个选择
     * @param mTitleUp   提示标题1
     * @param mTitleDown 提示标题2
     * @return Dialog
     */
    public static Dialog createPop(Context context, final boolean isOne, String mTitleUp, String mTitleDown, String button1, String button2, String button, final IDialogCallBack callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context,
                R.style.Unsuccess_dialog);

        // Inflated with no parent, so the root's own layout params are dropped and the
        // WRAP_CONTENT params given to setContentView size it instead.
        View v = inflater.inflate(R.layout.unsuccess_layout, null);
        Button btnCancle = (Button) v.findViewById(R.id.cancle_btn);
        Button btnConfig = (Button) v.findViewById(R.id.config_btn);
        TextView tvUp = (TextView) v.findViewById(R.id.jinggai_tishi1);
        TextView tvDown = (TextView) v.findViewById(R.id.jinggai_tishi2);
        // pay_btn is the lone button in single-button mode; cancle_btn and config_btn sit inside
        // the cancleCongig_LL row used in two-button mode.
        Button cancleBtn = (Button) v.findViewById(R.id.pay_btn);
        LinearLayout ChoiceLL = (LinearLayout) v.findViewById(R.id.cancleCongig_LL);

        // Single-button mode wires only pay_btn, labelled with button, so button1 and button2 are
        // ignored. Which of pay_btn and the row shows is left to the layout's defaults here.
        if (isOne) {
            cancleBtn.setText(button);
            tvUp.setText(mTitleUp);
            tvDown.setText(mTitleDown);
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal comes before Confirm, so the callback runs with the dialog already
                    // closing; the isShowing check skips dismiss if it is no longer on screen.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    callback.Confirm();
                }
            });
        } else {
            // Two-button mode hides pay_btn and shows the row; button1 labels the left cancel
            // button and button2 the confirm button.
            tvUp.setText(mTitleUp);
            tvDown.setText(mTitleDown);
            cancleBtn.setVisibility(View.GONE);
            ChoiceLL.setVisibility(View.VISIBLE);
            btnCancle.setText(button1);
            btnConfig.setText(button2);

            btnConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    callback.Confirm();
                }

            });

            // Cancel only dismisses: IDialogCallBack gets no call, so a caller learns of a cancel
            // only by Confirm never firing.
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                }
            });
        }
        // Not cancelable, so the back key does not close it and a button press is the way out.
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Shown immediately; the returned Dialog lets the caller dismiss it from code.
        mDialog.show();
        return mDialog;
    }

    /**
     * Same flow, layout and callbacks as createPop, except that both title lines are shrunk to 12
     * scaled pixels, the unit setTextSize(float) uses.
     */
    public static Dialog creditAptitudePop(Context context, final boolean isOne, String mTitleUp, String mTitleDown, String button1, String button2, String button, final IDialogCallBack callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context,
                R.style.Unsuccess_dialog);

        View v = inflater.inflate(R.layout.unsuccess_layout, null);
        Button btnCancle = (Button) v.findViewById(R.id.cancle_btn);
        Button btnConfig = (Button) v.findViewById(R.id.config_btn);
        TextView tvUp = (TextView) v.findViewById(R.id.jinggai_tishi1);
        TextView tvDown = (TextView) v.findViewById(R.id.jinggai_tishi2);
        Button cancleBtn = (Button) v.findViewById(R.id.pay_btn);
        LinearLayout ChoiceLL = (LinearLayout) v.findViewById(R.id.cancleCongig_LL);
        tvUp.setTextSize(12f);
        tvDown.setTextSize(12f);
        if (isOne) {
            cancleBtn.setText(button);
            tvUp.setText(mTitleUp);
            tvDown.setText(mTitleDown);
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    callback.Confirm();
                }
            });
        } else {
            tvUp.setText(mTitleUp);
            tvDown.setText(mTitleDown);
            cancleBtn.setVisibility(View.GONE);
            ChoiceLL.setVisibility(View.VISIBLE);
            btnCancle.setText(button1);
            btnConfig.setText(button2);

            btnConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    callback.Confirm();
                }

            });

            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                }
            });
        }
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        return mDialog;
    }

    /**
     * Always uses the two-button row: the left button reports leftClick and the right button
     * rightClick, each after dismissing. It needs an Activity because the back key finishes it.
     */
    public static Dialog creditPop(final Activity context, String mTitleUp, String mTitleDown, String button1, String button2, final IDialogOfDoubleBtnCallBack callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog mDialog = new Dialog(context,
                R.style.Unsuccess_dialog);

        View v = inflater.inflate(R.layout.unsuccess_layout, null);
        Button btnCancle = (Button) v.findViewById(R.id.cancle_btn);
        Button btnConfig = (Button) v.findViewById(R.id.config_btn);
        TextView tvUp = (TextView) v.findViewById(R.id.jinggai_tishi1);
        TextView tvDown = (TextView) v.findViewById(R.id.jinggai_tishi2);
        Button cancleBtn = (Button) v.findViewById(R.id.pay_btn);
        LinearLayout ChoiceLL = (LinearLayout) v.findViewById(R.id.cancleCongig_LL);
        tvUp.setTextSize(12f);
        tvDown.setTextSize(12f);
        tvUp.setText(mTitleUp);
        tvDown.setText(mTitleDown);
        cancleBtn.setVisibility(View.GONE);
        ChoiceLL.setVisibility(View.VISIBLE);
        btnCancle.setText(button1);
        btnConfig.setText(button2);

        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                callback.rightClick();
            }

        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                callback.leftClick();
            }
        });

        // Unlike the other two factories this one is cancelable, so the back key also closes it;
        // closing that way calls neither callback method.
        mDialog.setCancelable(true);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Any back key event, down or up, finishes the Activity; returning false leaves the event
        // to the dialog's own handling, which then cancels it.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK)
                    context.finish();
                return false;
            }
        });
        mDialog.show();
        return mDialog;
    }



    /**
     * 在指定布局中央弹出选择列表，点击条目时回调其位置
     */
    public static void showChoosePop(Activity context, List<String> chooseDate, final IChoosePopCallBack choosePopCallBack,int layout) {
        // Inflated with a null root and not attached; the PopupWindow below supplies the size.
        final View popView = LayoutInflater.from(context).inflate(R.layout.choose_pop_layout, null, false);
        ListView chooseList = (ListView) popView.findViewById(R.id.choose_pop_list);
        Button cancleBtn = (Button) popView.findViewById(R.id.choose_pop_cancle);
        // chooseDate backs the adapter directly, and its size is read on each bind to find the
        // last row.
        CommonAdapter<String> mAdapter = new CommonAdapter<String>(context, chooseDate, R.layout.choose_pop_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.choose_pop_item, item);
                View view = helper.getView(R.id.choose_pop_item_line);
                // Hides the divider under the last row: with 3 items, the row at position 2 loses
                // its line.
                if (helper.getPosition() == chooseDate.size() - 1) {
                    view.setVisibility(View.GONE);
                }

            }
        };
        chooseList.setAdapter(mAdapter);
        CommonMethods.setListViewHeightBasedOnChildren(chooseList);
        // Fills the whole screen, so popView's root covers everything around the list and acts as
        // a backdrop.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The empty BitmapDrawable background, with the focusable and outside-touchable flags,
        // lets outside touches and the back key dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.update();
        // Anchored to the view with id layout in the Activity; Gravity.CENTER with zero offsets
        // centers it in that window.
        popWindow.showAtLocation((View) context.findViewById(layout), Gravity.CENTER, 0, 0);
        // A tap on the root, outside the list and buttons, closes the popup the same way the
        // cancel button does.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popView.isShown()) {
                    popWindow.dismiss();
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popView.isShown()) {
                    popWindow.dismiss();
                }
            }
        });
        // Item taps report the position but leave the popup open; it closes only through the
        // backdrop, the cancel button or the back key.
        chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                choosePopCallBack.onItemClick(i);
            }
        });

    }


    /**
     * Fills three index-aligned lists: mFirstData[i] is a province name, mSecondData[i] lists that
     * province's city names, and mThreeData[i][j] lists the area names of city j in province i.
     * With two provinces, the first having 3 cities, mSecondData.get(0) and mThreeData.get(0) both
     * hold 3 entries.
     */
    public static void threeChooseGroupData(final Context context, ArrayList<String> mFirstData, ArrayList<ArrayList<String>> mSecondData, ArrayList<ArrayList<ArrayList<String>>> mThreeData) {
        DBOptionsUtils dbOptionsUtils = DBOptionsUtils.getInstance(context);
        // The handle returned by openDatabase is closed at once and never read; only the call
        // matters before DaoUtils opens its own database.
        SQLiteDatabase copied = dbOptionsUtils.openDatabase();
        if (copied != null) {
            copied.close();
        }
        // Uses the application-wide DaoUtils, pointed at city_province_data.db before any search
        // runs.
        DaoUtils daoUtils = CmpApplication.getInstence().daoUtils;
        daoUtils.openNativeDB(context, "city_province_data.db");
        List<provinces> mData = daoUtils.searchProvinceData();
        // One city query per province and one area query per city, so the total is 1 plus the
        // province count plus the city count.
        for (int i = 0; i < mData.size(); i++) {
            mFirstData.add(mData.get(i).getProvince());
            List<cities> mSubData = daoUtils.searchCitiesData(mData.get(i).getProvinceid());
            // Area lists are appended in the same order as mData1, which keeps
            // mThreeData.get(i).get(j) matched to mSecondData.get(i).get(j).
            ArrayList<ArrayList<String>> mSubSubData1 = new ArrayList<>();
            ArrayList<String> mData1 = new ArrayList<>();
            for (int j = 0; j < mSubData.size(); j++) {
                mData1.add(mSubData.get(j).getCity());
                ArrayList<String> mSubData3=new ArrayList<>();
                List<areas> mLastData = daoUtils.searchAreasData(mSubData.get(j).getCityid());
                for (int l = 0; l < mLastData.size(); l++) {
                    mSubData3.add(mLastData.get(l).getArea());
                }

                mSubSubData1.add(mSubData3);
            }
            // The lists are appended to and never cleared, so passing non-empty lists adds a
            // second set after the existing entries.
            mThreeData.add(mSubSubData1);
            mSecondData.add(mData1);
        }

    }

    /**
     * 将省市区数据保存至本地
     *
     * @param context
     */
    public static void saveDataState(Context context, ArrayList<String> mFirstData, ArrayList<ArrayList<String>> mSecondData, ArrayList<ArrayList<ArrayList<String>>> mThreeData) {
        // The stored province JSON doubles as the cache marker: empty or missing means the
        // database has not been read yet.
        if (StringUtil.isNullOrEmpty(SharePreferenceHelper.getProvinceInfo(context))) {
            threeChooseGroupData(context, mFirstData, mSecondData, mThreeData);
            Gson gson = new Gson();
            // Saved as JSON, with the first list under province, the second-level city names under
            // areas, and the third-level area lists under city, which are the keys the else branch
            // reads back.
            SharePreferenceHelper.saveProvinceAreasInfo(context, gson.toJson(mFirstData), gson.toJson(mSecondData), gson.toJson(mThreeData));

        } else {
            Gson gson = new Gson();
            // Each TypeToken subclass keeps the full generic type, so Gson rebuilds nested
            // ArrayLists of strings rather than raw lists.
            List<String> ml = gson.fromJson(SharePreferenceHelper.getProvinceInfo(context), new TypeToken<ArrayList<String>>() {
            }.getType());
            mFirstData.addAll(ml);
            // Assumes all three keys were written together by the first branch; nothing here
            // checks that the other two are present.
            ArrayList<ArrayList<String>> ml1 = gson.fromJson(SharePreferenceHelper.getAreaInfo(context), new TypeToken<ArrayList<ArrayList<String>>>() {
            }.getType());
            mSecondData.addAll(ml1);
            List<ArrayList<ArrayList<String>>> ml2 = gson.fromJson(SharePreferenceHelper.getCityInfo(context), new TypeToken<ArrayList<ArrayList<ArrayList<String>>>>() {
            }.getType());
            mThreeData.addAll(ml2);
        }
    }

}
