/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library.adapter.base):
 * a RecyclerView adapter with headers, footers, an empty view, click listeners and load-more,
 * written for this app.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter: one row per item of the caller's own list (bound by {@link #convert}), with
 * optional header rows above, footer rows below, an empty view standing in for the items while
 * the list is empty, and a load-more row at the end.
 * Click positions given to the listeners are indices into the data list.
 *
 * @param <T> item type
 * @param <K> row holder type
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Rows slide in from the bottom when first shown. */
    public static final int SLIDEIN_BOTTOM = 3;

    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_HEADER = 0x111;
    private static final int VIEW_TYPE_LOADING = 0x222;
    private static final int VIEW_TYPE_FOOTER = 0x333;
    private static final int VIEW_TYPE_EMPTY = 0x555;

    /** Set when the rows are created, before {@link #convert} runs. */
    protected Context mContext;

    private final int mLayoutResId;
    private final List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnd;
    private boolean mLoadMoreFail;

    private boolean mAnimationOn;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills a data row.
     */
    protected abstract void convert(@NonNull K helper, T item);

    // ---------------------------------------------------------------- listeners

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Enables load-more: the listener is called when the load-more row comes into view.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadingMore = false;
        mLoadMoreEnd = false;
        mLoadMoreFail = false;
        notifyDataSetChanged();
    }

    /**
     * Ends the current load and allows the next one (also after {@link #loadMoreEnd()}).
     */
    public void loadMoreComplete() {
        mLoadingMore = false;
        mLoadMoreEnd = false;
        mLoadMoreFail = false;
        refreshLoadMoreRow();
    }

    /**
     * Marks that there is no more data: no further load requests.
     */
    public void loadMoreEnd() {
        mLoadingMore = false;
        mLoadMoreEnd = true;
        mLoadMoreFail = false;
        refreshLoadMoreRow();
    }

    /**
     * Marks the current load as failed: the row asks for a tap, which starts the load again.
     */
    public void loadMoreFail() {
        mLoadingMore = false;
        mLoadMoreFail = true;
        refreshLoadMoreRow();
    }

    public void openLoadAnimation(int animationType) {
        mAnimationOn = animationType == SLIDEIN_BOTTOM;
    }

    // ---------------------------------------------------------------- headers, footers, empty

    public int addHeaderView(View header) {
        boolean created = mHeaderLayout == null || mHeaderLayout.getChildCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        // Detaching first lets a view that already has a parent be moved here. The library adds
        // the view directly, and Android's ViewGroup.addView throws for a child that still has a
        // parent. The same holds for addFooterView and setEmptyView.
        detach(header);
        mHeaderLayout.addView(header);
        if (created) {
            notifyDataSetChanged();
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        boolean created = mFooterLayout == null || mFooterLayout.getChildCount() == 0;
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (created) {
            notifyDataSetChanged();
        }
        return mFooterLayout.getChildCount() - 1;
    }

    /**
     * Shows the view in place of the data rows while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        int height = RecyclerView.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) {
            height = lp.height;
        }
        // Width is always MATCH_PARENT here. The library takes both the width and the height from
        // the empty view's own layout params.
        mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, height));
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---------------------------------------------------------------- row layout

    private int headerRowCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerRowCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showingEmpty() {
        return mData.isEmpty() && mEmptyLayout != null;
    }

    private int bodyRowCount() {
        return showingEmpty() ? 1 : mData.size();
    }

    private int loadMoreRowCount() {
        return mLoadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Header and footer rows stay in the count next to the empty view here. By default, the
        // library hides header and footer rows while the empty view is shown.
        return headerRowCount() + bodyRowCount() + footerRowCount() + loadMoreRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerRowCount();
        if (position < headers) {
            return VIEW_TYPE_HEADER;
        }
        int p = position - headers;
        int body = bodyRowCount();
        if (p < body) {
            return showingEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_DATA;
        }
        p -= body;
        if (p < footerRowCount()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_LOADING;
    }

    private static boolean isSpecialType(int viewType) {
        return viewType != VIEW_TYPE_DATA;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                detach(mHeaderLayout);
                view = mHeaderLayout;
                break;
            case VIEW_TYPE_FOOTER:
                detach(mFooterLayout);
                view = mFooterLayout;
                break;
            case VIEW_TYPE_EMPTY:
                detach(mEmptyLayout);
                view = mEmptyLayout;
                break;
            case VIEW_TYPE_LOADING:
                // A plain TextView with fixed texts stands in for the library's inflated load-more
                // layout.
                view = newLoadMoreView(mContext);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                break;
        }
        K holder = createHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        // This always builds a plain BaseViewHolder and casts it unchecked to K. The library
        // creates K by reflection, so an adapter typed with a BaseViewHolder subclass gets that
        // subclass there, but a ClassCastException here.
        return (K) new BaseViewHolder(view);
    }

    private static TextView newLoadMoreView(Context context) {
        TextView text = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(0xFF999999);
        text.setText("加载中...");
        text.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void onBindViewHolder(@NonNull final K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_LOADING) {
            bindLoadMoreRow((TextView) holder.itemView);
            return;
        }
        if (isSpecialType(viewType)) {
            return;
        }
        int index = position - headerRowCount();
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos - headerRowCount());
                }
            });
        }
        convert(holder, mData.get(index));
    }

    /**
     * Called by a holder when one of its registered child views is tapped.
     */
    void dispatchChildClick(BaseViewHolder holder, View view) {
        if (mOnItemChildClickListener == null) {
            return;
        }
        int pos = holder.getLayoutPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        mOnItemChildClickListener.onItemChildClick(this, view, pos - headerRowCount());
    }

    // ---------------------------------------------------------------- load more

    private void bindLoadMoreRow(TextView row) {
        row.setOnClickListener(null);
        if (mLoadMoreFail) {
            row.setText("加载失败，点击重试");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadMoreFail = false;
                    refreshLoadMoreRow();
                }
            });
            return;
        }
        if (mLoadMoreEnd) {
            row.setText("没有更多了");
            return;
        }
        row.setText("加载中...");
        if (mLoadMoreListener == null || mLoadingMore || mData.isEmpty()) {
            return;
        }
        mLoadingMore = true;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreListener.onLoadMoreRequested();
            }
        });
    }

    private void refreshLoadMoreRow() {
        if (loadMoreRowCount() == 0) {
            return;
        }
        notifyItemChanged(getItemCount() - 1);
    }

    // ---------------------------------------------------------------- animation

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        // Header, footer, empty and load-more rows get no full-span handling here. The library
        // makes them span the whole row of a grid or staggered layout.
        if (isSpecialType(holder.getItemViewType())) {
            return;
        }
        if (mAnimationOn && holder.getLayoutPosition() > mLastAnimatedPosition) {
            mLastAnimatedPosition = holder.getLayoutPosition();
            View view = holder.itemView;
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
                    view.getMeasuredHeight(), 0f);
            anim.setDuration(300);
            anim.start();
        }
    }
}
