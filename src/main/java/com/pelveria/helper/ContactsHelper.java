/*
 * Fills a name and a phone field from the result of a contacts pick. On RESULT_OK it reads the
 * picked contact. If there is more than one number, it keeps only the mobile numbers, cut to their
 * last eleven digits, and starts ChoosePhoneActivity with the same request code. That activity
 * answers with RESULT_CODE, which brings control back into this method through the second branch.
 * Any other result code clears both fields. The static fields hold the values of the row read
 * last.
 */
package com.pelveria.helper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.entity.ContactsPhone;
import com.pelveria.ui.activity.ChoosePhoneActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static int REQUEST_CONTACT = 100;
	/**
	 * The result code ChoosePhoneActivity is expected to return, which selects the branch that
	 * reads its extras.
	 */
	public static final int RESULT_CODE=200;
	private static String phoneNumber;
	private static String Name;
	private static String phoneType;
	// 所选联系人的手机号列表
	private static List<ContactsPhone> phoneList;
	public static void getContactsInfo(EditText tvName, EditText tvPhone, int requestCode, int resultCode,Intent data, Activity activity) {
		// Rebuilt on every call, so the list passed to the chooser holds only the current
		// contact's numbers.
		phoneList = new ArrayList<ContactsPhone>();

		if (resultCode == Activity.RESULT_OK) {
			if (data == null)
				return;
			Uri uri = data.getData();
			if (uri == null) {
				return;
			}
			Cursor cursor = activity.managedQuery(uri, null, null, null, null);
			if (cursor.moveToFirst()) {
				String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// HAS_PHONE_NUMBER is "1" when the contact has at least one number; any other
				// value shows a toast and stops.
				if (hasPhone.equalsIgnoreCase("1")) {
					hasPhone = "true";
				} else {
					ToastHelper.showToast(activity, "选择的联系人没有存储号码!");
					hasPhone = "false";
				}
				if (Boolean.parseBoolean(hasPhone)) {
					// Reads every phone row that belongs to the picked contact id.
					Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,	null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "	+ contactId, null, null);
					if (phones != null) {
						// With more than one row the user chooses through the chooser; a single
						// row is written straight into the fields.
						if (phones.getCount() > 1) {
							while (phones.moveToNext()) {
								// Spaces are stripped before the mobile check, so "138 0013 8000"
								// is tested as "13800138000".
								phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
								//判断phone是否是手机号码
								if(CommonMethods.isMobileNO(getRexPhone(phoneNumber))){
									//如果是的话截取倒数第十一位开始
									phoneNumber=getRexPhone(phoneNumber);
									Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
									phoneType = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
									activity.setTitle(phoneNumber);
									ContactsPhone contactsPhone = new ContactsPhone(
											Name, phoneNumber, phoneType);
									phoneList.add(contactsPhone);
								}
							}
							phones.close();
							Intent intent = new Intent();
							intent.setClass(activity, ChoosePhoneActivity.class);
							// 把多个联系人信息携带过去
							Bundle bundle = new Bundle();
							bundle.putSerializable("Phones",(Serializable)phoneList);
							intent.putExtras(bundle);
							// Starting with the caller's requestCode means the chooser's result
							// arrives through the same onActivityResult path.
							activity.startActivityForResult(intent,requestCode);
						} else {
							// With a single row, that number is used as is, without the mobile
							// check or trimming.
							while (phones.moveToNext()) {
								phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
								Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
								activity.setTitle(phoneNumber);
							}
							phones.close();
							if (tvName != null) {
								tvName.setText(Name);
							}
							if (tvPhone != null) {
								tvPhone.setText(phoneNumber);
							}
						}
					}
				}
			}
		}else if(resultCode==RESULT_CODE){
			//从选择联系人界面，过来的处理
			Bundle bundle=data.getExtras();
			// The chooser returns the name as a string extra and the chosen number as one
			// serialized ContactsPhone under "Phones".
			String name = data.getStringExtra("Name");
			ContactsPhone phone = (ContactsPhone) bundle.getSerializable("Phones");
			tvPhone.setText(phone.getPhoneNumber().trim());
			if (tvName != null) {
				tvName.setText(name);
			}
		}else {
			ToastHelper.showToast(activity, "您还没有选择联系人");
			if (tvName != null) {
				tvName.setText("");
			}
			if (tvPhone != null) {
				tvPhone.setText("");
			}
		}
	}
	// 取号码的末尾十一位
	private static String getRexPhone(String phoneNumber) {
		// Example: "008612345678901" has 15 characters, so the substring from index 4 gives
		// "12345678901"; inputs of 11 characters or fewer come back unchanged.
		StringBuilder phButler = new StringBuilder();
		int len = 11;

		if(phoneNumber.length()> len){
			phButler.append(phoneNumber.substring(phoneNumber.length() - len));
		}else{
			phButler.append(phoneNumber);
		}
		return phButler.toString();
	}
}
