/*
 * Drives the plate keyboard popup that KeyBoardUtils attaches to an EditText. The test taps a
 * province key, which swaps the province panel for the letter panel, then a letter key and a digit
 * key. It checks that the field and the static password both hold the three key labels in tap
 * order, and that the action key then removes the last character. Expected text is built from the
 * keys' own labels, so the test does not depend on which characters the layout puts on them.
 */
package cmp.com.common.utils;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyBoardUtilsTest {

    @Test
    public void typesWhatItsKeysSayAndDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText plate = new EditText(activity);
        activity.setContentView(plate);

        // The password is static, so it is reset here; otherwise text typed in an earlier test
        // would prefix what getPassword returns below.
        KeyBoardUtils.setPassword("");
        KeyBoardUtils keyboard = new KeyBoardUtils(activity, plate, true);
        keyboard.showKeyBoard();
        // The popup is reached through the static field, which only has a content view after
        // showKeyBoard.
        View board = KeyBoardUtils.mPopupWindow.getContentView();
        View provinces = board.findViewById(R.id.keybroad_view01);
        View letters = board.findViewById(R.id.keybroad_view02);
        assertEquals(View.VISIBLE, provinces.getVisibility());

        TextView province = (TextView) board.findViewById(R.id.btn_num1);
        province.performClick();
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals(View.GONE, provinces.getVisibility());

        TextView letter = (TextView) board.findViewById(R.id.btn_abc1);
        TextView digit = (TextView) board.findViewById(R.id.btn_abc27);
        letter.performClick();
        digit.performClick();
        // Built from the labels in tap order: if the keys read X, A and 1, both the field and the
        // password must read "XA1".
        String typed = province.getText().toString() + letter.getText() + digit.getText();
        assertEquals(typed, plate.getText().toString());
        assertEquals(typed, KeyBoardUtils.getPassword());

        board.findViewById(R.id.btn_abcaction2).performClick();
        // A three-character text becomes its first two characters.
        assertEquals(typed.substring(0, 2), plate.getText().toString());
    }
}
