package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical offset and tells once when the bottom is reached. The
 * bottom callback fires again after loadFinish, after the content has grown, or after the user
 * has scrolled away from the bottom.
 */
public class MyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private IScrollChangedListener scrollChangedListener;
    private boolean loading = false;
    private int loadingHeight;//发起加载时内容的高度

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollViewListener(IScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    public void loadFinish() {
        loading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onMyScroll(t);
        }
        if (scrollChangedListener == null || getChildCount() == 0) {
            return;
        }
        int contentHeight = getChildAt(0).getHeight();
        boolean atBottom = t + getHeight() >= contentHeight;
        if (!atBottom || contentHeight != loadingHeight) {
            loading = false;
        }
        if (atBottom && !loading) {
            loading = true;
            loadingHeight = contentHeight;
            scrollChangedListener.onScrolledToBottom();
        }
    }

    public interface OnScrollListener {
        void onMyScroll(int scrollY);
    }

    public interface IScrollChangedListener {
        void onScrolledToBottom();
    }
}
