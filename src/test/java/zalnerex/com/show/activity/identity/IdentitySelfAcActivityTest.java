package zalnerex.com.show.activity.identity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.User;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IdentitySelfAcActivityTest {

    @Before
    public void signIn() {
        StubServer.start();
        MyApplication app = MyApplication.getInstance();
        User user = app.getUser_2();
        user.setShop_id("2001");
        user.setKey("9f3b2c7a41d84e6b8c05a1f2e7d96b3c4a5e8f10");
        user.setRole("3");
        user.saveToLocal(app);
        app.setToken(user.getKey());
    }

    @Test
    public void showsTheAccountsPermissions() throws Exception {
        IdentitySelfAcActivity mine = Robolectric.buildActivity(IdentitySelfAcActivity.class).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycler_identity_self_list);
        View row = ListRows.withText(list, "活动管理");
        assertEquals("创建和编辑营销活动", ((TextView) row.findViewById(R.id.tv_identity_item_desc)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
