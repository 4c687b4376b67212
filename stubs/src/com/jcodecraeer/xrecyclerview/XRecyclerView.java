// Stand-in for the XRecyclerView library, which no registry serves: a RecyclerView with a
// pull-to-refresh header row, extra header views above the items and a "load more" footer row.
// All rows are built in code, so it needs no resources.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2; // header i has type BASE + i
    private static final float DRAG_RATE = 2f;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final LinearLayout mRefreshRow;
    private final TextView mRefreshText;
    private final LinearLayout mFooterRow;
    private final TextView mFooterText;
    private final int mRefreshTrigger;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mRefreshTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mRefreshRow = new LinearLayout(context);
        mRefreshRow.setGravity(Gravity.CENTER);
        mRefreshRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshText = new TextView(context);
        mRefreshText.setText("下拉刷新");
        mRefreshRow.addView(mRefreshText);
        mFooterRow = new LinearLayout(context);
        mFooterRow.setGravity(Gravity.CENTER);
        mFooterRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterText = new TextView(context);
        mFooterText.setPadding(pad, pad, pad, pad);
        mFooterText.setVisibility(View.GONE);
        mFooterRow.addView(mFooterText);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        mLoadingMore = false;
        mNoMore = noMore;
        updateFooter();
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshText.setText("下拉刷新");
        // The row drops to zero height at once here, where XRecyclerView animates its header back.
        setRefreshHeight(0);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        updateFooter();
    }

    /** Called whenever the adapter given to setAdapter is set or reports a data change. */
    protected void onAdapterDataChanged() {
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.inner.unregisterAdapterDataObserver(mWrapAdapter.observer);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        setupSpans(getLayoutManager());
        onAdapterDataChanged();
    }

    /** Returns the adapter given to setAdapter (without the header and footer rows). */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.inner;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setupSpans(layout);
    }

    private void setupSpans(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layout;
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mWrapAdapter != null && mWrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
            }
        });
    }

    private void updateFooter() {
        if (mLoadingMoreEnabled && mLoadingMore) {
            mFooterText.setText("正在加载...");
            mFooterText.setVisibility(View.VISIBLE);
        } else if (mLoadingMoreEnabled && mNoMore) {
            mFooterText.setText("没有更多了");
            mFooterText.setVisibility(View.VISIBLE);
        } else {
            mFooterText.setVisibility(View.GONE);
        }
    }

    private int getRefreshHeight() {
        ViewGroup.LayoutParams lp = mRefreshRow.getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshRow.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = Math.max(0, height);
        mRefreshRow.setLayoutParams(lp);
    }

    private boolean canPull() {
        // At the top of the list the refresh row (first row) is laid out at the top edge.
        return mPullRefreshEnabled && !mRefreshing && !mLoadingMore && mWrapAdapter != null
                && mRefreshRow.getParent() == this && mRefreshRow.getTop() >= getPaddingTop();
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshText.setText("正在刷新...");
        setRefreshHeight(mRefreshTrigger);
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (e.getRawY() - mLastY) / DRAG_RATE;
                mLastY = e.getRawY();
                int height = getRefreshHeight();
                if (canPull() && (deltaY > 0 || height > 0)) {
                    setRefreshHeight(height + (int) deltaY);
                    mRefreshText.setText(getRefreshHeight() >= mRefreshTrigger ? "释放立即刷新" : "下拉刷新");
                    if (getRefreshHeight() > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && getRefreshHeight() > 0) {
                    if (mPullRefreshEnabled && getRefreshHeight() >= mRefreshTrigger) {
                        startRefresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mWrapAdapter == null
                || !mLoadingMoreEnabled || mLoadingMore || mRefreshing || mNoMore) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        // Only linear and grid layout managers can trigger load more here; XRecyclerView also
        // handles StaggeredGridLayoutManager.
        if (!(layout instanceof LinearLayoutManager)) {
            return;
        }
        // The footer row is empty (zero height) until loading starts, so reaching the last item counts.
        int last = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        int count = mWrapAdapter.getItemCount();
        if (layout.getChildCount() > 0 && last >= count - 2 && count > layout.getChildCount()) {
            mLoadingMore = true;
            updateFooter();
            mLoadingListener.onLoadMore();
        }
    }

    /** Puts the refresh row, the header views and the footer row around the caller's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                onAdapterDataChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + offset(), count);
                onAdapterDataChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + offset(), count, payload);
                onAdapterDataChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
                onAdapterDataChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
                onAdapterDataChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
                onAdapterDataChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(observer);
        }

        int offset() {
            return 1 + mHeaderViews.size();
        }

        boolean isSpecial(int position) {
            return position < offset() || position >= offset() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            } else if (position < offset()) {
                return TYPE_HEADER_BASE + position - 1;
            } else if (position >= offset() + inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            if (isSpecial(position)) {
                return Long.MIN_VALUE + getItemViewType(position) - (long) Integer.MIN_VALUE;
            }
            return inner.getItemId(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH) {
                view = mRefreshRow;
            } else if (viewType == TYPE_FOOTER) {
                view = mFooterRow;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            ViewHolder holder = new ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) {
                inner.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        private boolean isInner(ViewHolder holder) {
            int type = holder.getItemViewType();
            return type != TYPE_REFRESH && type != TYPE_FOOTER
                    && (type < TYPE_HEADER_BASE || type >= TYPE_HEADER_BASE + mHeaderViews.size());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (isInner(holder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isInner(holder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (isInner(holder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
