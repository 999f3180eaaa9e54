/*
 * Replaces the system soft keyboard for one EditText with a custom two-page keyboard shown in a
 * PopupWindow at the bottom of the host Activity. The constructors save the field's input type and
 * hook touch, focus and back-key listeners in setUpView. initContent then inflates the layout and
 * binds every key by resource name. A key press inserts text at the cursor and also appends to a
 * static password string. Both the popup and that string are static, so every instance shares
 * them. The Context passed in must be an Activity.
 */
package cmp.com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmp.com.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyBoardUtils implements View.OnClickListener {
    private static final String TAG ="KeyBoardUtils";
    private Context mContext;
    private EditText mEdit;
    private View mKeyboardView ;
    private View kbview01;
    private View kbview02;
    private InputMethodManager imm;
    /**
     * Key label views for each page, sized in initContent: 34 number-page keys, 36 letter-page
     * keys and 5 action keys per page.
     */
    private TextView numTvs[];
    private TextView abcTvs[];
    private TextView abcActionTvs[];
    private TextView numActionTvs[];
    /**
     * Static, so it collects key presses from every instance; inserts append to its end and
     * backspace trims its last character, whatever the EditText cursor position.
     */
    private static String password = "";
    /**
     * Type the EditText had before any change; the second constructor switches the field to
     * TYPE_NULL, and the touch listener puts this value back for two specific types.
     */
    private int inputType;

    /**
     * Lowercase labels that reSetABC writes onto the first 26 letter-page keys, in this order.
     */
    private String[] abcArray = new String[]{"q","w","e","r","t","y",
            "u","i","o","p","a","s","d","f","g",
            "h","j","k","l","z","x","c","v","b",
            "n","m"
    };
    private boolean isLarge = false;
    /**
     * Only set by the second constructor; hideKeyBoard scrolls it back to 0,0 when present.
     */
    private ViewGroup rootView;
    private int mScreenHeight;
    private boolean mIsAbc = false;

    /**
     * Keeps the field's own input type and picks the first page from isAbc; the context is cast to
     * Activity, so any other Context throws ClassCastException.
     */
    public KeyBoardUtils(Context context,EditText edit, boolean isAbc) {
        this.mContext = context;
        this.mEdit = edit;
        this.mIsAbc=isAbc;
        this.inputType = mEdit.getInputType();
        mScreenHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        setUpView();
        initContent(context);
    }

    /**
     * Saves the type, then switches the field to TYPE_NULL before wiring; mIsAbc stays false, so
     * the letter page kbview02 is shown first.
     */
    public KeyBoardUtils(Context context,EditText edit, ViewGroup rootView) {
        this.mContext = context;
        this.mEdit = edit;
        this.inputType = mEdit.getInputType();
        mEdit.setInputType(InputType.TYPE_NULL);
        mScreenHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        this.rootView = rootView;
        setUpView();
        initContent(context);
    }

    private void setUpView() {
        // Every touch hides the system keyboard and shows this one.
        mEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSystemKeyBoard(mEdit);
                showKeyBoard();
                // Restores the saved type only for these two values and moves the cursor to the
                // end of the text.
                if(inputType==129||inputType==145){
                    mEdit.setInputType(inputType);
                    mEdit.setSelection(mEdit.getText().length());
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still happen.
                return false;
            }
        });
        // Focus drives visibility: gaining focus shows the popup, losing it hides it.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideSystemKeyBoard(mEdit);
                if (hasFocus) {
                    showKeyBoard();
                }else{
                    hideKeyBoard();
                }
            }
        });
        mEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while the popup is showing only dismisses it and consumes the key;
                // otherwise the key goes to normal handling.
                if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow != null
                        && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * One popup for all instances; each showKeyBoard resets its content to the calling instance's
     * view.
     */
    public static PopupWindow mPopupWindow;

    private void initContent(Context context) {


        Log.e("Tag_hbh","mKeyboardView1 = "+mKeyboardView);
        // Inflation and lookup of the two pages happen once per instance.
        if(mKeyboardView ==null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mKeyboardView = inflater.inflate(
                    R.layout.keybroadlayout, null);
            kbview01 = mKeyboardView.findViewById(R.id.keybroad_view01);
            kbview02 = mKeyboardView.findViewById(R.id.keybroad_view02);
        }

        // The first instance creates the popup; later instances only swap in their own view.
        if(mPopupWindow ==null){
            mPopupWindow = new PopupWindow(mKeyboardView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            mPopupWindow.setContentView(mKeyboardView);

        }

        // The loop runs 36 times: indices below 34 bind btn_num1 to btn_num34, below 5 bind
        // btn_action01 to 05 and btn_abcaction1 to 5, and all bind btn_abc1 to btn_abc36. Ids are
        // looked up by name, so the layout must define each one; a missing name gives id 0, a null
        // view and a NullPointerException at setOnClickListener.
        numTvs = new TextView[34];
        abcTvs = new TextView[36];
        abcActionTvs = new TextView[5];
        numActionTvs = new TextView[5];
        for (int i=0;i<abcTvs.length;i++) {
            // Copied to a final local so each listener keeps its own key index.
            final int index=i;
            if(i<34){
                numTvs[i] = (TextView) kbview01.findViewById(context.getResources().getIdentifier("btn_num"+(i+1),"id",context.getPackageName()));
                numTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A number key appends its label, inserts it at the cursor and then
                        // switches to the letter page.
                        password = password + numTvs[index].getText().toString();
                        insertText(mEdit, numTvs[index].getText().toString());
                        kbview01.setVisibility(View.GONE);
                        kbview02.setVisibility(View.VISIBLE);
                    }
                });
            }
            if(i<5){
                numActionTvs[i]= (TextView) kbview01.findViewById(context.getResources().getIdentifier("btn_action0"+(i+1),"id",context.getPackageName()));
                abcActionTvs[i]= (TextView) kbview02.findViewById(context.getResources().getIdentifier("btn_abcaction"+(i+1),"id",context.getPackageName()));
                numActionTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Number-page actions by index: 0 backspace, 1 clear, 2 hide, 3 switch to
                        // letters.
                        switch (index){
                            case 0:
                                // Guard keeps substring from getting end index -1 on an empty
                                // password.
                                if(!"".equals(password)){
                                    password = password.substring(0, password.length() - 1);
                                }
                                deleteText(mEdit);
                                break;
                            case 1:
                                password = "";
                                mEdit.setText("");
                                break;
                            case 2:
                                hideKeyBoard();
                                break;
                            case 3:
                                kbview01.setVisibility(View.GONE);
                                kbview02.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
                abcActionTvs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Letter-page actions by index: 0 toggle case, 1 backspace, 2 switch to
                        // numbers, 3 hide, 4 insert a space.
                        switch (index){
                            case 0:
                                reSetABC();
                                break;
                            case 1:
                                if(!"".equals(password)){
                                    password = password.substring(0, password.length() - 1);
                                }
                                deleteText(mEdit);
                                break;
                            case 2:
                                kbview02.setVisibility(View.GONE);
                                kbview01.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                hideKeyBoard();
                                break;
                            case 4:
                                password = password + " ";
                                insertText(mEdit, " ");
                                break;
                        }
                    }
                });
            }
            abcTvs[i] = (TextView) kbview02.findViewById(context.getResources().getIdentifier("btn_abc"+(i+1),"id",context.getPackageName()));
            abcTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Appends the label as currently shown, so text follows the case set by
                    // reSetABC.
                    password = password + abcTvs[index].getText().toString();
                    insertText(mEdit, abcTvs[index].getText().toString());
                }
            });
        }
        // true shows kbview01 and false shows kbview02, the same mapping setABC uses.
        if(mIsAbc){
            kbview02.setVisibility(View.GONE);
            kbview01.setVisibility(View.VISIBLE);
        }else{
            kbview02.setVisibility(View.VISIBLE);
            kbview01.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the visible page after construction, with the same mapping as initContent.
     */
    public void setABC(boolean mAbc){
        mIsAbc=mAbc;
        if(mIsAbc){
            kbview02.setVisibility(View.GONE);
            kbview01.setVisibility(View.VISIBLE);
        }else{
            kbview02.setVisibility(View.VISIBLE);
            kbview01.setVisibility(View.GONE);
        }
    }
    /**
     * 重置小写键盘大小写
     */
    public void reSetABC(){
        // Starting from isLarge false, the first call writes lowercase labels and sets it true;
        // the next writes uppercase and sets it false. Keys 27 to 36 are never relabelled.
        if(isLarge){
            for (int i=0;i<26;i++){
                abcTvs[i].setText(abcArray[i].toUpperCase());
            }
            isLarge = false;
        }else{
            for (int i=0;i<26;i++){
                abcTvs[i].setText(abcArray[i].toLowerCase());
            }
            isLarge = true;
        }
    }

    public void showKeyBoard() {
        // Reset on each show because another instance may have put its view into the shared popup.
        mPopupWindow.setContentView(mKeyboardView);
        if (!mPopupWindow.isShowing()) {
            //获取当前Activity的根View
            View parentView = ((Activity) mContext).getWindow().getDecorView();
            // Anchored to the decor view at the bottom, centred, with no offset.
            mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Re-enables focusability, which hideKeyBoard turns off.
        mEdit.setFocusable(true);
        mEdit.setFocusableInTouchMode(true);
        mEdit.setCursorVisible(true);
    }

    @Override
    public void onClick(View v) {

    }

    /** 获取EditText的光标位置 */
    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /** 在光标位置插入自定义键盘button */
    private void insertText(EditText mEditText, CharSequence mText) {
        // Inserts at the selection start, so typed text lands at the cursor, then asks the system
        // keyboard to hide again.
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
        hideSystemKeyBoard(mEditText);
    }

    /** 删除光标位置前的一位字符 */
    private void deleteText(EditText mEditText) {
        // Deletes the character just before the cursor; nothing happens on empty text or with the
        // cursor at 0.
        if (mEditText.getText().toString().length() > 0) {
            if (getEditTextCursorIndex(mEditText) > 0) {
                mEditText.getText().delete(getEditTextCursorIndex(mEditText)-1, getEditTextCursorIndex(mEditText));
            }
        }
    }

    /**
     * 获取随机0-9数字
     */
    public ArrayList getRandom(){
        // Returns the digits 0 to 9 in random order, each once: each pass picks a random index
        // among the 10-i digits left and removes it. E.g. nextInt(10)=3 takes 3 and leaves
        // 0,1,2,4..9; then nextInt(9)=3 takes 4.
        List<Integer> tmp = new ArrayList<Integer>();
        ArrayList<Integer> randomNum = new ArrayList<Integer>();
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            tmp.add(i);
        }
        for (int i = 0; i < 10; i++) {
            int index = random.nextInt(10 - i);
            if(tmp.size()==1){
                index=0;
            }
            randomNum.add(tmp.get(index));
            tmp.remove(index);
        }
        return randomNum;
    }

    private void hideKeyBoard() {
        // Only acts while showing; focusability stays off until showKeyBoard restores it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mEdit.setFocusable(false);
            mEdit.setFocusableInTouchMode(false);
            if(rootView!=null){
                rootView.scrollTo(0,0);
            }
            mPopupWindow.dismiss();
        }
    }
    public static void hideStaticKeyBoard() {
        // Static variant: dismisses the shared popup but leaves focus and scroll as they are.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    /**
     * 隐藏系统键盘
     */
    private void hideSystemKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the input method attached to this field's window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
    }

    /**
     * Returns the shared buffer built from every instance's key presses.
     */
    public static String getPassword() {
        return password;
    }

    /**
     * Replaces that shared buffer, e.g. with an empty string to start a new entry.
     */
    public static void setPassword(String password) {
        KeyBoardUtils.password = password;
    }

}
