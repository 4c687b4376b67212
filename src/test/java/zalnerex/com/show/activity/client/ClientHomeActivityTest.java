/*
 * Drives the customer list screen under Robolectric with a signed-in session and checks its
 * ordering, its search box, its letter side bar and what a row tap opens. The list fills
 * asynchronously, so each test polls with Idle.until until the adapter holds the five expected
 * customers before it asserts. The @Before method builds a fully started screen. The search test
 * instead builds its own screen through a controller, so it can type before the list exists. Row
 * taps are judged by the intents the activity shadow records and by the latest toast text.
 */
package zalnerex.com.show.activity.client;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.client.Client;
import zalnerex.com.show.view.contact.SortModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class ClientHomeActivityTest {

    private ClientHomeActivity screen;
    private ListView list;

    @Before
    public void open() {
        signIn("0");
        screen = Robolectric.buildActivity(ClientHomeActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.lv_clients_name);
    }

    /**
     * Reads the adapter in display order and casts each item to SortModel, so the result is the
     * names exactly as the list shows them.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((SortModel) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * Tests read the adapter right after this call with no wait, so the filter must apply
     * synchronously on the text change.
     */
    private void search(String text) {
        ((EditText) screen.findViewById(R.id.et_search_client)).setText(text);
    }

    @Test
    public void listsCustomersByPinyinInitialWithRemarksFirstAndOthersLast() throws Exception {
        Idle.until(() -> list.getAdapter().getCount() == 5);
        // Following the test name, the order groups names by their spelling's initial, and the
        // name that starts with a digit comes last.
        assertEquals("[阿敏, Betty, 李娜, 王芳, 8号顾客]", names().toString());
    }

    @Test
    public void searchFiltersByNameOrSpellingAndWorksBeforeTheListArrives() throws Exception {
        // Only create() runs, so the customer list has not loaded yet when the search is typed.
        ActivityController<ClientHomeActivity> controller = Robolectric.buildActivity(ClientHomeActivity.class).create();
        screen = controller.get();
        list = (ListView) screen.findViewById(R.id.lv_clients_name);
        search("王");
        // Searching an empty list must give an empty adapter rather than fail.
        assertEquals(0, list.getAdapter().getCount());
        // Finishing the lifecycle starts the load. The search is typed again afterwards because
        // the earlier filter ran against no data.
        controller.start().resume().visible();
        Idle.until(() -> list.getAdapter().getCount() == 5);
        search("王");
        assertEquals("[王芳]", names().toString());
        // "li" contains no Chinese characters, so the match has to come from the name's spelling.
        search("li");
        assertEquals("[李娜]", names().toString());
        // Clearing the box brings back all five customers.
        search("");
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void theLetterBarJumpsToTheFirstCustomerOfThatLetter() throws Exception {
        View bar = screen.findViewById(R.id.lv_right_slide_bar);
        // Touching before the list has loaded must not break anything. Nothing is asserted for
        // this touch.
        touch(bar, 11.5f); // "L"
        Idle.until(() -> list.getAdapter().getCount() == 5);
        touch(bar, 22.5f); // "W"
        // Position 3 is 王芳 in the expected order. Either selection or scroll position is accepted,
        // since the jump may move either one.
        Idle.until(() -> list.getSelectedItemPosition() == 3 || list.getFirstVisiblePosition() == 3);
    }

    private static void touch(View bar, float letterIndex) {
        long now = SystemClock.uptimeMillis();
        // Splits the bar's content height into 27 equal bands and aims at the middle of the band
        // with that index; for example, height 540 with no padding and index 11.5 gives 540 × 11.5
        // / 27 = 230.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * letterIndex / 27f;
        // The down and the up share one timestamp and one point, x = 5 inside the bar, so they
        // form a single tap on that band.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void aRowOpensTheCustomerFetchedFromTheBackEnd() throws Exception {
        Idle.until(() -> list.getAdapter().getCount() == 5);
        list.performItemClick(null, 0, 0);
        Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClientDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id comes from the back end's record for the first row.
        assertEquals("u503", next.getStringExtra("customer_id"));
        assertEquals("阿敏", ((Client) next.getSerializableExtra("customer_model")).getComment());

        // A customer the back end no longer knows: its message shows and nothing opens.
        list.performItemClick(null, 3, 3);
        Idle.until(() -> "顾客不存在".equals(toast()));
        // The earlier getNextStartedActivity call already consumed the detail intent, so null here
        // means this tap opened nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
