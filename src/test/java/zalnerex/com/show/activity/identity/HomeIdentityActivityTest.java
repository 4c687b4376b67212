/*
 * Exercises the account and permission screens: listing accounts, deleting one after a
 * confirmation, and the two-step create and edit flows. Robolectric does not launch started
 * activities, so each step takes the intent the previous screen recorded and builds the next
 * screen from it. Requests are checked against what the stub server recorded, using last and sent.
 * Outcomes are read from toasts, dialog buttons and rows found by their title text.
 */
package zalnerex.com.show.activity.identity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.shown;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class HomeIdentityActivityTest {

    private HomeIdentityActivity home;
    private RecyclerView accounts;

    @Before
    public void open() throws Exception {
        signIn("0");
        home = Robolectric.buildActivity(HomeIdentityActivity.class).setup().get();
        accounts = (RecyclerView) home.findViewById(R.id.recycler_home_identity_list);
        // Every test starts only after the 前台 account row is shown.
        Idle.until(() -> shown(accounts, R.id.tv_identity_item_title, "前台") != null);
    }

    /** Taps the account's operate button and picks edit or delete in the sheet. */
    private void operate(String account, int choice) {
        // The operate button opens a sheet, and the choice is clicked inside the latest dialog.
        // This relies on the sheet being the most recent dialog shown.
        shown(accounts, R.id.tv_identity_item_title, account).findViewById(R.id.btn_identity_item_operate).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private static void confirm() {
        // Clicks the confirm button of the latest dialog, looked up with the alert library's own
        // id.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void listsTheAccountsWithTheirPermissions() {
        View row = shown(accounts, R.id.tv_identity_item_title, "前台");
        assertEquals("账号：qiantai", ((TextView) row.findViewById(R.id.tv_identity_item_account)).getText().toString());
        assertEquals(2, rows((RecyclerView) row.findViewById(R.id.recycler_home_identity_inner)));
        // The list loads its first page of ten.
        assertEquals("limit=10&offset=0", last("GET", "/identity/account/list").query);
    }

    @Test
    public void deletingAsksFirstThenRemovesTheRowOrSaysWhyNot() throws Exception {
        operate("前台", R.id.rl_identity_item_delete);
        // Picking delete only asks; no delete request goes out before the confirmation.
        assertNull(last("POST", "/identity/account/edit/delete/71"));
        confirm();
        Idle.until(() -> "删除成功".equals(toast()));
        // The account id is in the path, and the action is in the query.
        assertEquals("method=delete", last("POST", "/identity/account/edit/delete/71").query);
        assertEquals(1, rows(accounts));

        // After the first delete, the remaining account's row must appear before it can be
        // operated on.
        Idle.until(() -> shown(accounts, R.id.tv_identity_item_title, "店长助理") != null);
        operate("店长助理", R.id.rl_identity_item_delete);
        confirm();
        // The stub answers this delete with a failure, so its message shows and the row count
        // stays at 1.
        Idle.until(() -> "该账号不存在".equals(toast()));
        assertEquals(1, rows(accounts));
    }

    @Test
    public void creatingTicksPermissionsThenSendsTheAccountWithItsPasswordHashedAndReloads() throws Exception {
        home.findViewById(R.id.btn_home_identity_create).performClick();
        Intent firstIntent = shadowOf(home).getNextStartedActivity();
        IdentityFirstActivity first = Robolectric.buildActivity(IdentityFirstActivity.class, firstIntent).setup().get();
        RecyclerView permissions = (RecyclerView) first.findViewById(R.id.recycler_identity_permission_list);
        Idle.until(() -> shown(permissions, R.id.tv_identity_permission_name, "订单管理") != null);

        // Validation runs in this order: an empty name is rejected first, then an empty permission
        // choice.
        first.findViewById(R.id.btn_identity_first_step).performClick();
        assertEquals("命名不能为空", toast());
        type(first, R.id.et_identity_first_name, "收银");
        first.findViewById(R.id.btn_identity_first_step).performClick();
        assertEquals("权限必须选择一个", toast());
        shown(permissions, R.id.tv_identity_permission_name, "订单管理").findViewById(R.id.cb_identity_permission).performClick();
        first.findViewById(R.id.btn_identity_first_step).performClick();
        Intent secondIntent = shadowOf(first).getNextStartedActivity();
        // The ticked permission ids pass to the second step as one bracketed string.
        assertEquals("[2]", secondIntent.getStringExtra("identity_set_ids"));

        IdentitySecondActivity second = Robolectric.buildActivity(IdentitySecondActivity.class, secondIntent).setup().get();
        second.findViewById(R.id.btn_identity_submit).performClick();
        assertEquals("账号不能为空", toast());
        type(second, R.id.et_set_identity_account, "shouyin");
        type(second, R.id.et_set_identity_password, "123456");
        // Counts the list loads made so far, so the wait below can detect the reload that follows
        // a submit.
        int loads = sent("GET", "/identity/account/list").size();
        second.findViewById(R.id.btn_identity_submit).performClick();
        Idle.until(() -> sent("GET", "/identity/account/list").size() > loads);
        StubServer.Request post = last("POST", "/identity/account/list");
        assertEquals("shouyin", post.fields.get("username"));
        assertEquals("收银", post.fields.get("name"));
        assertEquals("[2]", post.fields.get("p_ids"));
        // The password sent is not the typed text "123456", which is the hashing the test name
        // refers to.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", post.fields.get("password"));
        // Both steps finish once the submit succeeds.
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void editingStartsFromTheAccountsPermissionsAndUpdatesItsRow() throws Exception {
        operate("前台", R.id.rl_identity_item_edit);
        Intent firstIntent = shadowOf(home).getNextStartedActivity();
        // The default given is true, so false proves the edit path set the flag.
        assertFalse(firstIntent.getBooleanExtra("identity_is_create", true));
        IdentityFirstActivity first = Robolectric.buildActivity(IdentityFirstActivity.class, firstIntent).setup().get();
        RecyclerView permissions = (RecyclerView) first.findViewById(R.id.recycler_identity_permission_list);
        Idle.until(() -> shown(permissions, R.id.tv_identity_permission_name, "顾客管理") != null);
        assertEquals("前台", ((EditText) first.findViewById(R.id.et_identity_first_name)).getText().toString());
        // Edit mode pre-ticks the account's existing permissions.
        assertTrue(((CheckBox) shown(permissions, R.id.tv_identity_permission_name, "预约管理").findViewById(R.id.cb_identity_permission)).isChecked());
        assertFalse(((CheckBox) shown(permissions, R.id.tv_identity_permission_name, "顾客管理").findViewById(R.id.cb_identity_permission)).isChecked());
        shown(permissions, R.id.tv_identity_permission_name, "顾客管理").findViewById(R.id.cb_identity_permission).performClick();
        first.findViewById(R.id.btn_identity_first_step).performClick();
        Intent secondIntent = shadowOf(first).getNextStartedActivity();
        // Ticking 顾客管理 adds id 4 to the pre-ticked 1 and 2, giving "[1,2,4]".
        assertEquals("[1,2,4]", secondIntent.getStringExtra("identity_set_ids"));

        IdentitySecondActivity second = Robolectric.buildActivity(IdentitySecondActivity.class, secondIntent).setup().get();
        // The account name is pre-filled from the row being edited.
        assertEquals("qiantai", ((EditText) second.findViewById(R.id.et_set_identity_account)).getText().toString());
        type(second, R.id.et_set_identity_password, "abc123");
        second.findViewById(R.id.btn_identity_submit).performClick();
        // The home list shows the new title once the edit is saved and the list reloads.
        Idle.until(() -> shown(accounts, R.id.tv_identity_item_title, "前台主管") != null);
        StubServer.Request post = last("POST", "/identity/account/edit/delete/71");
        // An edit posts to the same path as a delete; only the method in the query tells them
        // apart.
        assertEquals("method=update", post.query);
        assertEquals("[1,2,4]", post.fields.get("p_ids"));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", post.fields.get("password"));
    }
}
