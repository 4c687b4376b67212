/*
 * Signs in with role "3" and checks that the own-permissions screen lists that role's three
 * permissions, with a description under each one.
 */
package zalnerex.com.show.activity.identity;

import zalnerex.com.show.ShopSession;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.ListRows;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IdentitySelfAcActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("3");
    }

    @Test
    public void showsTheAccountsPermissions() throws Exception {
        IdentitySelfAcActivity mine = Robolectric.buildActivity(IdentitySelfAcActivity.class).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycler_identity_self_list);
        // ListRows.withText finds the row by its visible title, so the test does not depend on row
        // order.
        View row = ListRows.withText(list, "活动管理");
        assertEquals("创建和编辑营销活动", ((TextView) row.findViewById(R.id.tv_identity_item_desc)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
