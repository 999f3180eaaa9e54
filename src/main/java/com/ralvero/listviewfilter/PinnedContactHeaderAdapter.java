/*
 * Shows contacts under letter headers. Any item that is not a ContactsEntity is a header row,
 * drawn by the base adapter. Each ContactsEntity row shows its name and a checkbox whose state
 * comes from chooseItems at the same position. The choose list is read on each bind, so callers
 * update it and then call notifyDataSetChanged.
 */
package com.ralvero.listviewfilter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cmp.com.common.entity.ContactsEntity;

import java.util.ArrayList;

/**
 * 联系人列表适配器：字母(String)为分组标题，ContactsEntity为带勾选框的联系人行，
 * chooseItems按行号记录是否勾选
 */
public class PinnedContactHeaderAdapter extends PinnedHeaderAdapter {

    private ArrayList<Boolean> mChooseItems;

    public PinnedContactHeaderAdapter(Context context, ArrayList<Object> listItems, ArrayList<Integer> listSectionPos,
                                      ArrayList<Boolean> chooseItems) {
        super(context, listItems, listSectionPos);
        mChooseItems = chooseItems;
    }

    public void setChooseItems(ArrayList<Boolean> chooseItems) {
        mChooseItems = chooseItems;
    }

    @Override
    protected boolean isSection(int position) {
        // Item type decides which rows are headers here, so listSectionPos matters to this adapter
        // only through the empty check in getPinnedHeaderState.
        return !(getItem(position) instanceof ContactsEntity);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact_layout, parent, false);
        }
        // A missing or short choose list leaves the box unchecked instead of failing; position 7
        // with five flags shows unchecked.
        ContactsEntity contact = (ContactsEntity) getItem(position);
        ((TextView) convertView.findViewById(R.id.contact_name_Tv)).setText(contact.getName());
        ((CheckBox) convertView.findViewById(R.id.contact_list_item_cb)).setChecked(
                mChooseItems != null && position < mChooseItems.size() && mChooseItems.get(position));
        return convertView;
    }
}
