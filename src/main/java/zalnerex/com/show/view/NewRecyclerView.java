package zalnerex.com.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The app's list with pull-to-refresh and load-more. It can also show an empty view in its
 * place while its adapter holds no items.
 */
public class NewRecyclerView extends XRecyclerView {

    private View emptyView;

    /**
     * Only changes that can alter the item count are watched.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public NewRecyclerView(Context context) {
        super(context);
    }

    public NewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While the adapter has no items, the given view is shown and the list hidden; both are
     * updated whenever the adapter reports a change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistered from the previous adapter so its changes stop toggling the views after the
        // swap.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Applies the state at once for the new adapter, including when it starts out empty.
        checkEmpty();
    }

    private void checkEmpty() {
        Adapter adapter = getAdapter();
        // Nothing happens until both an empty view and an adapter are set, so setEmptyView and
        // setAdapter may come in either order.
        if (emptyView == null || adapter == null) {
            return;
        }
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // GONE rather than INVISIBLE, so the empty view can take the list's space.
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
