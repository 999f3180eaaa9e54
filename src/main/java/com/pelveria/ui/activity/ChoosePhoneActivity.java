/*
 * Lets the user pick one number for a contact that has several. It reads a list of ContactsPhone
 * from the "Phones" extra and shows the first entry's name as the contact name. Each number is
 * listed with a label derived from its numeric type. Tapping a row returns the chosen
 * ContactsPhone and the shown name with result code 200. An empty list leaves the screen without
 * an adapter or click handling. PhoneNumAdapter reads the activity's list field directly.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.ContactsPhone;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * 当手机的联系人中,一个联系人有多个电话时选择电话号码
 */

public class ChoosePhoneActivity extends BaseActivity {
    @ViewInject(R.id.contactName)
    private TextView contactNameTV;
    @ViewInject(R.id.phoneList)
    private ListView phonesList;
    private PhoneNumAdapter phoneNumAdapter;

    private List<ContactsPhone> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_phone);
        ViewUtils.inject(this);
        final Intent intent=getIntent();
        // The "Phones" extra must be present: a missing extra leaves list null, and the size check
        // below would throw.
        list=(List<ContactsPhone>)intent.getSerializableExtra("Phones");
        if (list.size()!=0){
        contactNameTV.setText(list.get(0).getPhoneName());
        phoneNumAdapter=new PhoneNumAdapter();
        phonesList.setAdapter(phoneNumAdapter);
        phonesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The launching intent itself is reused, so its other extras go back too, and
                // "Phones" now holds a single ContactsPhone instead of the list.
                bundle.putSerializable("Phones",(Serializable) list.get(position));
                bundle.putString("Name",contactNameTV.getText().toString());
                intent.putExtras(bundle);
                // The caller must check for result code 200, not RESULT_OK.
                setResult(200,intent);
                finish();
            }
        });
        }
    }
    class PhoneNumAdapter extends BaseAdapter{
        LayoutInflater layoutInflater;
        PhoneNumAdapter(){
            ChoosePhoneActivity.this.getLayoutInflater();
            // The inflater is built from the application context and used for every row.
            layoutInflater=LayoutInflater.from(ChoosePhoneActivity.this.getApplicationContext());
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view gets its holder cached in its tag; a recycled view reuses that holder
            // and skips the findViewById lookups.
            if (converView==null){
                holder=new ViewHolder();
                converView=layoutInflater.inflate(R.layout.phone_item_layout,null);
                holder.phoneType=(TextView)converView.findViewById(R.id.phoneType);
                holder.phoneNum=(TextView)converView.findViewById(R.id.phoneNum);
                converView.setTag(holder);
            }else {
                holder=(ViewHolder)converView.getTag();
            }
            ContactsPhone contactsPhone=(ContactsPhone)getItem(position);
            // The stored type is a string, so a non-numeric value makes parseInt throw
            // NumberFormatException.
            holder.phoneType.setText(formatPhoneType(Integer.parseInt(contactsPhone.getPhoneType())));
            holder.phoneNum.setText(contactsPhone.getPhoneNumber());
            return converView;
        }
        class  ViewHolder{
            TextView phoneType, phoneNum;
        }
        /**
         * Maps types 1, 2 and 3 to specific labels; any other value, such as 0 or 7, falls to the
         * generic label. For example, 2 gives the mobile-number label.
         */
        private String formatPhoneType(int type){
            String phoneType;
            switch (type){
                case 1:
                    phoneType="住宅电话";
                    break;
                case 2:
                    phoneType="手机号码";
                    break;
                case 3:
                    phoneType="公司电话";
                    break;
                default:
                    phoneType="电话号码";
            }
            return phoneType;
        }
    }
}
