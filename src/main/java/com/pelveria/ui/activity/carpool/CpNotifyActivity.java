/*
 * Lets the user tick contacts in a lettered, indexed list and hands the ticked phone numbers back
 * to the caller, together with a flag for whether the "notify" or the "assign" tab was active.
 * setValues builds the data in a fixed order: it copies and sorts the contacts, flattens them into
 * one list with section header strings between the groups, builds a matching list of checked flags
 * seeded from the phones passed in, and then attaches the adapter. finalConcatcList and
 * choosedList are read by the same index throughout, so both must stay the same length. The
 * confirm button turns the checked rows into phone numbers and finishes with result code 10001.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cmp.com.common.entity.ContactsEntity;
import cmp.com.common.entity.ViewHolder;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.ralvero.listviewfilter.PinnedContactHeaderAdapter;
import com.ralvero.listviewfilter.ui.IndexContactBarView;
import com.ralvero.listviewfilter.ui.PinnedContactHeaderListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拼车---通知列表
 */
public class CpNotifyActivity extends BaseActivity {
    /**
     * Assigned in setValues, which runs before setViews, so it is ready when
     * setNotifyOrAssignLayout first reads colors.
     */
    private Resources res;
    @ViewInject(R.id.cp_notify_friend_tv)
    TextView cp_notify_friend_tv;
    @ViewInject(R.id.cp_assign_friend_tv)
    TextView cp_assign_friend_tv;
    @ViewInject(R.id.cp_notify_address_book_lv)
    PinnedContactHeaderListView cp_notify_address_book_lv;
    @ViewInject(R.id.cp_notify_ok_btn)
    Button cp_notify_ok_btn;


    private ArrayList<ContactsEntity> mData;
    private PinnedContactHeaderAdapter mAdaptor;
    /**
     * Only this list is sorted, so the order of mData from the intent is left as it was.
     */
    private ArrayList<ContactsEntity> tempConcatcList = new ArrayList<>();
    /**
     * Mixes section header Strings and ContactsEntity rows, for example ["A", Amy, "B", Bob].
     */
    private ArrayList<Object> finalConcatcList = new ArrayList<>();
    private boolean ifNotify = true;//true:通知好友,false:指定好友
    private List<String> choosedContact = new ArrayList<>();
    /**
     * Holds one flag per finalConcatcList index, and header rows start as false.
     */
    private ArrayList<Boolean> choosedList = new ArrayList<>(); // 联系人是否被选中
    /**
     * Holds the finalConcatcList index of each section header, which the adapter and index bar use
     * to jump to a section.
     */
    private ArrayList<Integer> mListSectionPos = new ArrayList<>();
    private List<String> choosedPhonesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_notify);
        // Must run before setValues, because setListAdaptor and setViews use the injected views.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        res = getResources();
        // "contactData" must be present, since initContactList loops over it. If "choosedPhones"
        // is missing, initCheckList fails at the first contact row.
        mData = (ArrayList<ContactsEntity>) getIntent().getSerializableExtra("contactData");
        choosedPhonesList = (List<String>) getIntent().getSerializableExtra("choosedPhones");
        // The order matters: sorting needs the copies, flattening needs the sorted order, and the
        // checked flags and adapter both need the flattened list.
        initContactList(mData);
        setFilterData(tempConcatcList);
        handListData(tempConcatcList);
        initCheckList();
        setListAdaptor();
    }


    @Override
    public void setViews() {
        super.setViews();
        setNotifyOrAssignLayout(ifNotify);//初始化
    }

    private void setItemLayout(ViewHolder helper, ContactsEntity item) {
        TextView nameTv = (TextView) helper.getView(R.id.cp_notify_friend_name_Tv);
        CheckBox checkBox = (CheckBox) helper.getView(R.id.cp_notify_list_item_cb);
        nameTv.setText(item.getName());
        // helper.getPosition() indexes choosedList directly, which relies on choosedList lining up
        // with the adapter's list.
        checkBox.setChecked(choosedList.get(helper.getPosition()));
    }

    /**
     * 通知好友
     *
     * @param view
     */
    @OnClick(R.id.cp_notify_friend_tv)
    private void onNotifyFriendClick(View view) {
        setNotifyOrAssignLayout(true);
    }

    /**
     * 指定好友
     *
     * @param view
     */
    @OnClick(R.id.cp_assign_friend_tv)
    private void onAssignFriendClick(View view) {
        setNotifyOrAssignLayout(false);
    }


    /**
     * 设置颜色
     *
     * @param ifNotify true:通知好友，false:指定好友
     */
    private void setNotifyOrAssignLayout(boolean ifNotify) {
        // Stores the mode so onNotifyClick returns the tab the user last picked, and textColor4
        // marks the active tab.
        this.ifNotify = ifNotify;
        if (ifNotify) {
            cp_notify_friend_tv.setTextColor(res.getColor(R.color.textColor4));
            cp_assign_friend_tv.setTextColor(res.getColor(R.color.textColor1));
        } else {
            cp_notify_friend_tv.setTextColor(res.getColor(R.color.textColor1));
            cp_assign_friend_tv.setTextColor(res.getColor(R.color.textColor4));
        }
    }

    @OnClick(R.id.cp_notify_ok_btn)
    private void onNotifyClick(View view) {
        getChoosedPhones();
        Intent i = new Intent();
        i.putExtra("choosedPhones", (Serializable) choosedContact);
        i.putExtra("ifNotify", ifNotify);
        // The caller reads "choosedPhones" as a list of phone strings and "ifNotify" as the mode,
        // under request result 10001.
        setResult(10001, i);
        this.finish();
    }

    @OnItemClick(R.id.cp_notify_address_book_lv)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows can also be toggled here, but getChoosedPhones skips anything that isn't a
        // ContactsEntity.
        choosedList.set(position, !choosedList.get(position)); // 反选
        mAdaptor.setChooseItems(choosedList);

        mAdaptor.notifyDataSetChanged();

    }

    /**
     * 获取选中的phones
     */
    private void getChoosedPhones() {
        choosedContact.clear();
        // choosedList has the same size as finalConcatcList because initCheckList adds one flag
        // per entry.
        for (int i = 0; i < choosedList.size(); i++) {
            if (finalConcatcList.get(i) instanceof ContactsEntity) {
                if (choosedList.get(i))
                    choosedContact.add(((ContactsEntity) finalConcatcList.get(i)).getPhone());
            }
        }
    }

    /**
     * 初始化ContactList
     *
     * @param list 通讯录联系人
     */
    private void initContactList(List<ContactsEntity> list) {

        for (ContactsEntity contactsEntity : list) {
            tempConcatcList.add(new ContactsEntity(contactsEntity));
        }

    }


    private void setListAdaptor() {
        mAdaptor = new PinnedContactHeaderAdapter(CpNotifyActivity.this, finalConcatcList, mListSectionPos, choosedList);
        cp_notify_address_book_lv.setAdapter(mAdaptor);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pinnedHeaderView = inflater.inflate(R.layout.section_row_view, cp_notify_address_book_lv, false);
        cp_notify_address_book_lv.setPinnedHeaderView(pinnedHeaderView);
        IndexContactBarView indexBarView = (IndexContactBarView) inflater.inflate(R.layout.index_contact_bar_view, cp_notify_address_book_lv, false);
        indexBarView.setData(cp_notify_address_book_lv, finalConcatcList, mListSectionPos);
        cp_notify_address_book_lv.setIndexBarView(indexBarView);

        View previewTextView = inflater.inflate(R.layout.preview_view, cp_notify_address_book_lv, false);
        cp_notify_address_book_lv.setPreviewView(previewTextView);

        cp_notify_address_book_lv.setOnScrollListener(mAdaptor);
    }

    private void setFilterData(List<ContactsEntity> mlist) {
        // Uses ContactsEntity's natural ordering, and handListData depends on contacts with the
        // same first letter being next to each other.
        Collections.sort(mlist);
    }


    private void handListData(ArrayList<ContactsEntity> items) {
        // Starting from "" makes the first contact always open a section. For sorted Amy and Bob,
        // this yields finalConcatcList ["A", Amy, "B", Bob] and mListSectionPos [0, 2].
        String prev_section = "";
        String current_section1 = "";
        finalConcatcList.clear();
        mListSectionPos.clear();
        for (ContactsEntity contactsEntity : items) {
            // 把不是汉字开头的数据合并

            current_section1 = contactsEntity.getFirstLetter();

            // Contacts whose first letter is "#" share one header, and 0 is recorded as that
            // section's position.
            if (current_section1.equals("#")) {
                if (!prev_section.equals(current_section1)) {
                    finalConcatcList.add(current_section1);
                    finalConcatcList.add(contactsEntity);
                    mListSectionPos.add(0);
                    prev_section = current_section1;
                } else
                    finalConcatcList.add(contactsEntity);
            } else {
                String current_section = contactsEntity.getFirstLetter();
                if (!prev_section.equals(current_section)) {
                    finalConcatcList.add(current_section);
                    finalConcatcList.add(contactsEntity);
                    /*下一个节点开始的位置记录*/
                    mListSectionPos.add(finalConcatcList.indexOf(current_section));
                    prev_section = current_section1;
                } else
                    finalConcatcList.add(contactsEntity);
            }

        }
    }

    private void initCheckList() {

        for (int i = 0; i < finalConcatcList.size(); i++) {
            if (finalConcatcList.get(i) instanceof ContactsEntity) {
                // A preselected phone is checked only if some contact carries that phone, so other
                // phones are dropped.
                if (choosedPhonesList.contains(((ContactsEntity) finalConcatcList.get(i)).getPhone())) {
                    choosedList.add(true);
                } else {
                    choosedList.add(false);
                }

            } else
                choosedList.add(false);
        }
        // Fills choosedContact from the starting selection, and onNotifyClick rebuilds it again
        // before returning.
        getChoosedPhones();
    }

}
