package zalnerex.com.show.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Looks after the loading and empty states of a list. While the adapter is empty a message takes
 * the list's place: "加载中..." until the first {@link #viewFinish()}, then a "no data" message that
 * retries through {@link #onRefresh()} when tapped. The list's own LoadingListener (pull-to-refresh
 * and load-more) stays the caller's.
 */
public abstract class LoadUtils {

    private final NewRecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private final TextView stateView;

    /**
     * The list must already sit in its parent when this runs, because the message view is inserted
     * next to it here.
     */
    public LoadUtils(Context context, NewRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.parseColor("#999999"));
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateView.setText("加载中...");
        stateView.setVisibility(View.GONE);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap switches back to loading and turns taps off until viewFinish(), so
                // repeated taps start only one refresh.
                if (stateView.isClickable()) {
                    stateView.setText("加载中...");
                    stateView.setClickable(false);
                    onRefresh();
                }
            }
        });
        // Must follow setOnClickListener, which makes the view clickable. Taps stay off while the
        // first load runs.
        stateView.setClickable(false);
        if (addNextToList()) {
            recyclerView.setEmptyView(stateView);
        }
    }

    public LoadUtils(View rootView, NewRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this(rootView.getContext(), recyclerView, adapter);
    }

    /**
     * Loads the list again from its first page; called when the empty message is tapped.
     */
    public abstract void onRefresh();

    /**
     * Ends a refresh or load-more and redraws the list; when it is still empty the "no data"
     * message shows in its place.
     */
    public void viewFinish() {
        // Ends both kinds of load, whichever one was running.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Set before the redraw, so the message already shows the no-data text when the empty list
        // brings it up.
        stateView.setText("暂无数据，点击刷新");
        stateView.setClickable(true);
        // Makes NewRecyclerView recheck the item count and switch between the list and the
        // message.
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the message view into the list's parent right after the list, with a copy of the
     * list's layout parameters so it fills the same place. Returns false for a parent type whose
     * parameters cannot be copied; the list then has no empty view.
     */
    private boolean addNextToList() {
        if (!(recyclerView.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        ViewGroup.LayoutParams copy;
        if (lp instanceof LinearLayout.LayoutParams) {
            // Copies the list's params rather than sharing them, so a later change to one view's
            // layout doesn't move the other. RelativeLayout rules come along, placing the message
            // where the list is.
            copy = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            copy = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            copy = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        } else {
            return false;
        }
        // Placed right after the list, so in a LinearLayout it takes the list's slot while the
        // list is GONE.
        parent.addView(stateView, parent.indexOfChild(recyclerView) + 1, copy);
        return true;
    }
}
