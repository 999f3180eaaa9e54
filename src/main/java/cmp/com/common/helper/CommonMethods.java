/*
 * Stateless static helpers. They cover regex checks for phone numbers, emails, ID numbers, codes
 * and amounts, and pinyin conversion, which ContactsEntity uses for sorting. They also read phone
 * contacts into ContactsEntity objects, map bank names to icons, and handle view chores such as
 * hiding the keyboard and sizing a ListView to fit its rows.
 */
package cmp.com.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import cmp.com.common.R;
import cmp.com.common.entity.ContactsEntity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 公共方法
 */
public class CommonMethods {

    /** 11位手机号 */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits: a 1, then 3 to 9, then nine more. "13912345678" passes and "12912345678"
        // fails.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    }

    /** 15位或18位身份证号(末位可为X) */
    public static boolean isIdentityCard(String idCard) {
        // Accepts 15 digits, or 17 digits plus a final digit or X/x. Only length and characters
        // are checked.
        return idCard != null && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /** 邀请码格式：字母和数字，可不填 */
    public static boolean isCorrect(String code) {
        // The * lets an empty string pass, which is how a blank code is allowed; null fails.
        return code != null && code.matches("^[A-Za-z0-9]*$");
    }

    /** 金额不正确(不是大于0、至多两位小数的数字)时返回true */
    public static boolean isIncorrectNum(String num) {
        // The regex rules out signs, leading zeros and more than two decimals, so parseDouble only
        // sees valid numbers. "0" and "0.00" match but parse to 0 and are rejected; "12.5" is
        // correct, while "012" and "1.234" are not.
        return num == null || !num.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$") || Double.parseDouble(num) <= 0;
    }

    /** 只含汉字和括号 */
    public static boolean chAndBracket(String str) {
        return str != null && str.matches("^[\\u4e00-\\u9fa5()（）]+$");
    }

    /** 版本名称versionName */
    public static String getAppVersionInfo(Context context) {
        try {
            // Returns "" when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 价格取整数部分，如"7300.5"为"7300" */
    public static String getIntPrice(String price) {
        // RoundingMode.DOWN truncates toward zero, so "-3.7" gives "-3". Text that is not a number
        // makes BigDecimal throw NumberFormatException.
        return new BigDecimal(price).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** Date转"yyyy-MM-dd HH:mm:ss" */
    public static String getFormatDate(Date date) {
        // Builds a new formatter on each call, so concurrent callers share no SimpleDateFormat
        // state.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * 汉字转拼音(小写)：[0]为全拼，[1]为首字母，如"北京"为{"beijing", "bj"}；非汉字原样保留
     */
    public static String[] getShortPinYin(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder full = new StringBuilder();
        StringBuilder shortPy = new StringBuilder();
        // A null input is treated as "".
        for (char c : (str == null ? "" : str).toCharArray()) {
            String[] py = null;
            try {
                // Characters with no pinyin, such as letters or digits, make pinyin4j return null
                // and fall through to the lowercased character itself.
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                py = null;
            }
            // A character with several readings uses the first one, and whitespace trims to "" and
            // is dropped. For "A 北" the result is {"abei", "ab"}.
            String syllable = py != null && py.length > 0 ? py[0] : String.valueOf(c).toLowerCase(Locale.getDefault()).trim();
            if (syllable.length() > 0) {
                full.append(syllable);
                shortPy.append(syllable.charAt(0));
            }
        }
        return new String[]{full.toString(), shortPy.toString()};
    }

    /** 读取通讯录中的手机号联系人，邀请状态为"0" */
    public static ArrayList<ContactsEntity> getContacts(Context context) {
        ArrayList<ContactsEntity> list = new ArrayList<ContactsEntity>();
        // Queries phone-number rows rather than contacts, so a contact with two numbers yields two
        // entries. Column indexes 0 and 1 follow this projection.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (phone == null) {
                    continue;
                }
                // Strips formatting, so "+86 138-1234-5678" becomes "13812345678".
                phone = phone.replace(" ", "").replace("-", "");
                if (phone.startsWith("+86")) {
                    phone = phone.substring(3);
                }
                ContactsEntity entity = new ContactsEntity();
                entity.setName(cursor.getString(0));
                entity.setPhone(phone);
                entity.setState("0");
                list.add(entity);
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /** 银行名称对应的图标 */
    public static int setBankCarImg(String bankName) {
        // Checks run in order and use contains, so "中国工商银行" matches 工商 before the 中国银行 check is
        // reached. Unmatched or null names return 0.
        if (bankName == null) {
            return 0;
        } else if (bankName.contains("工商")) {
            return R.drawable.gongshang_icon;
        } else if (bankName.contains("建设")) {
            return R.drawable.jianshe_icon;
        } else if (bankName.contains("农业")) {
            return R.drawable.nongye_icon;
        } else if (bankName.contains("交通")) {
            return R.drawable.jiaotong_icon;
        } else if (bankName.contains("招商")) {
            return R.drawable.zhaoshang_icon;
        } else if (bankName.contains("中国银行")) {
            return R.drawable.zhongguo_icon;
        }
        return 0;
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** ScrollView中的ListView按子项高度设置自身高度 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        setListViewHeightBasedOnChildren(listView, 0);
    }

    /** 同上，另加extra(px) */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
        // Does nothing when the list has no adapter.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Before layout the list width is 0, so rows are then measured with no width limit instead
        // of at zero width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflates a fresh view for each row, so the adapter must accept a null convertView,
            // and the cost grows with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 100px rows with 2px dividers give
        // 304px plus extra. An empty adapter leaves only extra.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extra;
        listView.setLayoutParams(params);
    }
}
