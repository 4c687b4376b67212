/*
 * Tests the selected-case list. Clicking a case starts WebViewSelectActivity with that case's URL
 * and title, under keys taken from string resources. For paging, the recommend file is rewritten
 * so its count reads 25 instead of 3. Loading more is then expected to send a second GET whose
 * offset is 3, the number of cases already shown, and the list grows to six rows. @After restores
 * the default data.
 */
package zalnerex.com.show.activity;

import zalnerex.com.show.ShopSession;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import zalnerex.com.show.Idle;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.R;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.activity.web.WebViewSelectActivity;
import zalnerex.com.show.view.NewRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectedCaseActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    @After
    public void resetAnswers() {
        StubAnswers.reset();
    }

    @Test
    public void aCaseOpensItsPage() throws Exception {
        SelectedCaseActivity cases = Robolectric.buildActivity(SelectedCaseActivity.class).setup().get();
        NewRecyclerView list = (NewRecyclerView) cases.findViewById(R.id.recycler_selected_case);
        ListRows.withText(list, "会员日秒杀模板").performClick();
        Intent page = shadowOf(cases).getNextStartedActivity();
        assertEquals(WebViewSelectActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://share.app.example/template/103", page.getStringExtra(cases.getString(R.string.web_load_url)));
        assertEquals("会员日秒杀模板", page.getStringExtra(cases.getString(R.string.web_load_action_bar)));
    }

    @Test
    public void loadingMoreAsksForTheCasesAfterTheOnesShown() throws Exception {
        // The replace matches the text "count": 3 written with one space after the colon, so the
        // test depends on the data file using exactly that spacing.
        String page = new String(Files.readAllBytes(Paths.get("stubs/server/data/home/template/recommend.json")),
                StandardCharsets.UTF_8).replace("\"count\": 3", "\"count\": 25");
        StubAnswers.answer("home/template/recommend.json", page);
        SelectedCaseActivity cases = Robolectric.buildActivity(SelectedCaseActivity.class).setup().get();
        NewRecyclerView list = (NewRecyclerView) cases.findViewById(R.id.recycler_selected_case);
        ListRows.withText(list, "会员日秒杀模板");
        ListRows.loadMore(list);
        // Two GETs are expected: the first load and the one triggered by loadMore.
        Idle.until(() -> ShopSession.sent("GET", "/home/template/recommend").size() == 2);
        // limit=20 is the page size the screen asks for, and offset=3 skips the three cases
        // already shown.
        assertEquals("limit=20&offset=3", ShopSession.last("GET", "/home/template/recommend").query);
        // Six rows are the first three plus three more, because the same replaced file answers
        // both requests.
        Idle.until(() -> list.getAdapter().getItemCount() == 6);
    }
}
