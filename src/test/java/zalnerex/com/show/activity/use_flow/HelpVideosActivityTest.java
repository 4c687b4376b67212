/*
 * Robolectric tests of the help list. A guide row opens the web page activity with its URL. A
 * video row opens the video player, which sets the video URI and starts playing once the VideoView
 * reports it is prepared.
 */
package zalnerex.com.show.activity.use_flow;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import zalnerex.com.show.ListRows;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.play.NewVideoPlayActivity;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.view.NewRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpVideosActivityTest {

    private HelpVideosActivity help;
    private NewRecyclerView list;

    @Before
    public void openHelp() {
        ShopSession.signIn("0");
        help = Robolectric.buildActivity(HelpVideosActivity.class).setup().get();
        list = (NewRecyclerView) help.findViewById(R.id.recycler_help_video_list);
    }

    @Test
    public void aGuideOpensAsAPage() throws Exception {
        // Rows are found by their visible text. The URL extra is read under the key held in the
        // web_load_url string resource.
        ListRows.withText(list, "如何创建砍价活动").performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/help/create-kan.html", page.getStringExtra(help.getString(R.string.web_load_url)));
    }

    @Test
    public void aVideoOpensThePlayerAndPlays() throws Exception {
        ListRows.withText(list, "活动执行流程讲解").performClick();
        Intent play = shadowOf(help).getNextStartedActivity();
        assertEquals(NewVideoPlayActivity.class.getName(), play.getComponent().getClassName());

        // The player is built from the exact intent the list started, so it gets the extras the
        // list sent.
        NewVideoPlayActivity player = Robolectric.buildActivity(NewVideoPlayActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.vv_new_video_play);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("https://files.example/help/flow.mp4", shadow.getVideoURIString());
        // Robolectric does not prepare media itself, so the prepared callback is fired by hand.
        // The player must call start inside it for the state to become START.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
