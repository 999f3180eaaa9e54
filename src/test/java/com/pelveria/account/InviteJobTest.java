/*
 * Tests the team invite screen against a fake address book with two mobile numbers and one
 * landline. It opens the screen from the side menu and waits for the invite states to load. It
 * then checks the invite button, search by number and by name, and that inviting posts the number
 * with its prefix and separators removed and turns the row pending. Inviting the landline raises
 * an error dialog. The invitee's answer is then posted straight to the server as another device
 * would send it. The screen is reopened from the app's start, so it shows the new state and offers
 * a second invitation. The tall screen qualifier keeps every row a child of the list, because
 * rowOf and button only look at children.
 */
package com.pelveria.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelveria.R;
import com.pelveria.ui.activity.InviteContactActivity;
import com.pelveria.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inviting colleagues: the side menu's 团队管理 reads the device's contacts into InviteContactActivity, which shows each one's
 * invite state (user/queryCmpUserViteList), searches them and invites (user/inviteRegister). A tall screen shows every row.
 */
@Config(qualifiers = "h1000dp")
public class InviteJobTest extends AccountHost {

    /** The device's address book: name, number as typed. */
    public static class Contacts extends QueryProvider {
        /**
         * Every query gets the same three rows whatever it selects. MatrixCursor.addRow needs one
         * value per projected column, so this answers queries that project two columns, name then
         * number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Numbers are written with spaces, a country prefix and dashes as a person would type
            // them; the third is a landline.
            cursor.addRow(new Object[]{"孙八", "139 0000 2311"});
            cursor.addRow(new Object[]{"周九", "+86 139-0000-2312"});
            cursor.addRow(new Object[]{"前台", "021-50000000"});
            return cursor;
        }
    }

    @Test
    public void adminInvitesContacts() throws Exception {
        // Registered before the app starts, so the screen reads these contacts under the contacts
        // authority.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signIn("13900002310", "1001");
        Activity invite = openInvites();
        ListView list = (ListView) invite.findViewById(R.id.invite_contance_listview);
        assertEquals("邀请", button(list, "周九", R.id.invite_contance_btn).getText().toString());
        assertTrue(find(list, "邀请他加入示例科技有限公司") != null);

        // search by name or number
        type(invite, R.id.invite_input_search, "139");
        idle(100);
        // The two mobile entries contain 139 and the landline does not, so two rows remain.
        assertEquals(2, list.getChildCount());
        type(invite, R.id.invite_input_search, "周");
        idle(100);
        assertEquals(1, list.getChildCount());
        button(list, "周九", R.id.invite_contance_btn).performClick();
        // The row changes only after the server answers, so the looper is run until it does.
        assertTrue(until(() -> "待审核".equals(button(list, "周九", R.id.refuse_contance_btn).getText().toString()), 5000));
        // "+86 139-0000-2312" is posted as "13900002312": the prefix, spaces and dashes are gone.
        assertEquals("13900002312", server.last("user/inviteRegister").body.get("inviteedUserPhone").getAsString());
        type(invite, R.id.invite_input_search, "");
        idle(100);
        // Clearing the search brings back all three rows, and the pending state stays on the
        // invited one.
        assertEquals(3, list.getChildCount());
        assertEquals("待审核", button(list, "周九", R.id.refuse_contance_btn).getText().toString());

        // a number that is no mobile phone is not invited
        button(list, "前台", R.id.invite_contance_btn).performClick();
        // Polled rather than checked once, since the dialog may only appear after more looper
        // work.
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("被邀请人手机号不正确", shadowOf(alert).getMessage().toString());

        // the colleague refuses; the list shows it the next time, and the contact is invited again
        JsonObject sent = post("user/queryCmpUserViteList", "{\"ent_id\":\"1001\",\"invite_user_id\":\"13900002310\"}")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        // Sets that invitation's status as the invitee's device would.
        post("user/audiCmpUserViteStatus", "{\"id\":\"" + sent.get("id").getAsString() + "\",\"audi_status\":\"3\",\"ent_id\":\"1001\"}");
        // States are read when the screen loads, so the screen is reopened from the app's start to
        // see the change.
        Activity again = openInvites();
        ListView rows = (ListView) again.findViewById(R.id.invite_contance_listview);
        assertTrue(until(() -> "已拒绝".equals(button(rows, "周九", R.id.refuse_contance_btn).getText().toString()), 5000));
        assertEquals("再邀请", button(rows, "周九", R.id.invite_contance_btn).getText().toString());
        button(rows, "周九", R.id.invite_contance_btn).performClick();
        assertTrue(until(() -> "待审核".equals(button(rows, "周九", R.id.refuse_contance_btn).getText().toString()), 5000));
    }

    /** From the app's start through the side menu's 团队管理, once the invite states have come. */
    private static Activity openInvites() throws Exception {
        // A new main screen is built for each call, so the side menu is opened on a fresh screen
        // each time.
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        // A balance text is taken as the sign that the side menu's data has loaded. The result is
        // ignored, so a timeout here does not fail the test.
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        main.findViewById(R.id.sliding_team_management).performClick();
        Activity invite = follow(opened(InviteContactActivity.class));
        ListView list = (ListView) invite.findViewById(R.id.invite_contance_listview);
        // Rows are only useful once the invite states have arrived, so this waits for a known
        // contact to appear.
        assertTrue(until(() -> rowOf(list, "周九") >= 0, 5000));
        return invite;
    }

    /**
     * rowOf gives a list position, and the first visible position is subtracted to get the child
     * index. The name must be on a visible row.
     */
    private static Button button(ListView list, String name, int id) {
        return (Button) list.getChildAt(rowOf(list, name) - list.getFirstVisiblePosition()).findViewById(id);
    }
}
