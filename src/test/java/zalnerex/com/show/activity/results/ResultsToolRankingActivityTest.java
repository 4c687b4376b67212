/*
 * Drives the activity ranking screen under Robolectric, opening it with the extras a ranking
 * button sends. Each test waits with Idle.until for the asynchronous load to put rows on screen.
 * It then checks the query recorded for the ranking path, the three podium labels and, for a full
 * list, the rank and amount on the fourth row. The wait comes first because the labels and rows
 * are filled only after the response is handled.
 */
package zalnerex.com.show.activity.results;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultsToolRankingActivityTest {

    @Before
    public void signIn() {
        // Signs in before each test so the screen opens with a session already set.
        ShopSession.signIn("0");
    }

    /** Opens the ranking as an activity row's ranking button does. */
    private static ResultsToolRankingActivity open(String actId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsToolRankingActivity.class);
        // Part of the ranking path is the act id, so "kan001" and "kan002" reach the screen with
        // different participant lists.
        intent.putExtra("act_id", actId);
        // The extra is "kan", but the recorded query reads type=kanjia, so the screen sends a
        // different type value from the one it is given.
        intent.putExtra("act_type", "kan");
        // setup() runs create, start and resume, so the load has already begun when the caller
        // reads views.
        return Robolectric.buildActivity(ResultsToolRankingActivity.class, intent).setup().get();
    }

    private static String text(ResultsToolRankingActivity ranking, int id) {
        return ((TextView) ranking.findViewById(id)).getText().toString();
    }

    @Test
    public void participantsShowWithTheTopThreeAndTheirAmounts() throws Exception {
        ResultsToolRankingActivity ranking = open("kan001");
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.recycler_results_ranking_list);
        // The fourth row appearing marks the list as loaded, and the podium labels are asserted
        // only after that.
        Idle.until(() -> Results.row(list, "王芳") != null);
        assertEquals("type=kanjia", Results.request("/results/act/ranking/kan001").query);
        assertEquals("林晓", text(ranking, R.id.tv_results_ranking_no1));
        assertEquals("周敏", text(ranking, R.id.tv_results_ranking_no2));
        assertEquals("陈佳怡", text(ranking, R.id.tv_results_ranking_no3));
        View fourth = Results.row(list, "王芳");
        // Rows after the podium are numbered from 4, so the list and the three labels together
        // cover every place.
        assertEquals("4", ((TextView) fourth.findViewById(R.id.item_rank)).getText().toString());
        assertEquals("99.0", ((TextView) fourth.findViewById(R.id.item_yeji)).getText().toString());
    }

    @Test
    public void aSingleParticipantLeavesTheOtherPlacesEmpty() throws Exception {
        ResultsToolRankingActivity ranking = open("kan002");
        // With one participant only first place is filled, so the wait is on that label and the
        // other two keep the same empty-place text.
        Idle.until(() -> "林晓".equals(text(ranking, R.id.tv_results_ranking_no1)));
        assertEquals("暂无", text(ranking, R.id.tv_results_ranking_no2));
        assertEquals("暂无", text(ranking, R.id.tv_results_ranking_no3));
    }
}
