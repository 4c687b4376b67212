/*
 * Checks what WXEntryActivity does with each kind of WeChat answer. A sign-in answer shows a toast
 * of its code, a share answer shows none, and both finish the activity.
 */
package zalnerex.com.show.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalnerex.com.show.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands its answer back by starting WXEntryActivity, built here by the SDK's own sender. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXEntryActivity handBack(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format, which the activity
        // reads back from the intent's extras.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "zalnerex.com.show";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(MyApplication.getInstance(), args);
        // Robolectric records the started intent instead of launching anything. The assertion
        // checks that the intent targets WXEntryActivity, and the activity is then built from that
        // intent, so create() sees the extras the SDK sender put there.
        Intent back = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, back).create().get();
    }

    @Test
    public void aSignInAnswerShowsItsCodeAndCloses() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "081SignInCode";
        WXEntryActivity entry = handBack(resp);
        assertEquals("code = 081SignInCode", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aShareAnswerJustCloses() {
        WXEntryActivity entry = handBack(new SendMessageToWX.Resp());
        // A null latest toast means the share answer showed no toast at all.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(entry.isFinishing());
    }
}
