/*
 * setImageUrls creates one ImageView per id and starts a Glide load for it. onMeasure then sizes
 * every child to the same square cell computed from the available width. onLayout places the
 * children by index into three columns with a density-scaled gap. Height grows with the number of
 * rows and is zero when there are no children.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.base.MyConstant;

import java.util.List;

/**
 * Grid of square thumbnails, three per row, loaded from picture ids. A tap hands back the id list
 * and the tapped index.
 */
public class FriendsCircleImageLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    /**
     * Four dp converted to pixels, used both between columns and between rows.
     */
    private int gap;

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces all thumbnails; an empty list leaves the layout empty.
     */
    public void setImageUrls(final List<String> ids, final ItemListener listener) {
        // Clears the old thumbnails first, so repeated calls do not stack images.
        removeAllViews();
        for (int i = 0; i < ids.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(MyConstant.COMM_PIC_URL + ids.get(i)).into(imageView);
            // Copied into a final variable so each click listener keeps its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The whole id list is passed along with the index, not just the tapped
                        // id.
                        listener.itemOnClick(ids, position);
                    }
                }
            });
            addView(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 300 px, no padding and a gap of 12: (300 - 24) / 3 = 92 px per cell.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // Ceiling division: 7 children give 3 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Clamped at 0 because padding and gaps wider than the view would give a negative size.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            // Column is index % 3 and row is index / 3, so index 4 sits in column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (size + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }

    public interface ItemListener {
        void itemOnClick(List<String> urls, int position);
    }
}
