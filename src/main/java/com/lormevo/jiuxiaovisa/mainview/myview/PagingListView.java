/*
 * Turns a ListView into a scroll-to-load list. It registers itself as its own scroll listener and
 * records the visible range on each scroll. When scrolling stops at the last item, it asks the
 * OnRefreshListener for more data. loadingFlag blocks repeat requests until the caller calls
 * loadFinish.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 这是一个可以滑动分页的(ListView)
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {
    private boolean loadingFlag = false;
    private int lastVisibleItem = 0;
    private OnRefreshListener onRefreshListener;
    private int totalItemCount;

    public PagingListView(Context context) {
        super(context);
        initPagingListView();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPagingListView();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPagingListView();
    }

    public void initPagingListView() {
        this.setOnScrollListener(this);
    }

    public void loadFinish() {
        loadingFlag = false;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem is the first visible position plus the number of visible rows. With 20
        // items, first 15 and 5 visible, it equals 20, so a stop here triggers loading. An empty
        // list also matches, at 0 and 0.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            if (!loadingFlag) {
                if (onRefreshListener != null) {
                    onRefreshListener.RefeshData();
                    // Stays true until loadFinish, so further stops at the bottom send no new
                    // request.
                    loadingFlag = true;
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface OnRefreshListener {
        public void RefeshData();
    }
}
