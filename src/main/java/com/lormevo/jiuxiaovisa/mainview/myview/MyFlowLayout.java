/*
 * onMeasure and onLayout apply the same wrapping rule. Children are taken in order with their
 * margins, and a new row starts when the next child would pass the width left after padding, but
 * every row takes at least one child. onMeasure uses the rule to find the widest row and the sum
 * of row heights. onLayout uses it to place each row, shifting the row right by half the free
 * space when centring is on. Both passes skip GONE children.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its children out left to right and wraps them into rows; setAlignByCenter(1) centres each
 * row. Children come from setAdapter, one inflated item per list entry.
 */
public class MyFlowLayout extends ViewGroup {
    /**
     * Only the value 1 centres the rows. Any other value aligns them to the left.
     */
    private int alignByCenter;

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignByCenter(int alignByCenter) {
        this.alignByCenter = alignByCenter;
        // Child positions depend on this flag, so a new layout pass is requested.
        requestLayout();
    }

    public <T> void setAdapter(List<T> list, int layoutId, ItemView<T> itemView) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            // Inflated with this layout as parent but not attached, so the item's parameters come
            // from generateLayoutParams and keep their margins. The callback fills the item before
            // addView.
            View view = inflater.inflate(layoutId, this, false);
            itemView.getCover(list.get(i), new ViewHolder(view), view, i);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When no width limit is given, every child fits on a single row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each child is measured against this layout's own specs, so a child may be as wide as
            // the layout itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a child wider than maxWidth alone on its own row instead
            // of leaving an empty row. With maxWidth 200 and widths 80, 80, 80, the third child
            // makes 240 > 200 and starts row two.
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            width = Math.max(width, lineWidth);
        }
        // The last row is never added inside the loop, so it is added here. With no visible
        // children the height stays 0.
        height += lineHeight;
        // resolveSize lets an exact or at-most spec from the parent override or cap the size
        // computed here.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width comes from the final bounds rather than the measure spec, so rows wrap at the same
        // points as in onMeasure only when the two widths match.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // 先找出一行能放下的子View，再逐个摆放
            int end = start, lineWidth = 0, lineHeight = 0;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // Same break test as in onMeasure. end stops at the first child that does not fit,
                // and that child starts the next row.
                if (lineWidth > 0 && lineWidth + cw > maxWidth) break;
                lineWidth += cw;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // With maxWidth 200 and a row of 160, the row shifts right by 20 px. A single child
            // wider than maxWidth would give a negative shift, which is clamped to 0.
            int left = getPaddingLeft() + (alignByCenter == 1 ? Math.max(0, (maxWidth - lineWidth) / 2) : 0);
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin, ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row is as tall as its tallest child including margins, with no extra spacing
            // between rows.
            top += lineHeight;
            start = end;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Both passes cast children's parameters to MarginLayoutParams, so items inflated into
        // this layout need this type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public interface ItemView<T> {
        void getCover(T item, ViewHolder holder, View itemView, int position);
    }

    public static class ViewHolder {
        private View itemView;

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Looks the view up on every call and assumes it is a TextView.
         */
        public void setText(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }
}
