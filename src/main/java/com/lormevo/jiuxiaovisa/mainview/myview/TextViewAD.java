package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormevo.jiuxiaovisa.bean.ADEnity;

import java.util.List;

/**
 * One-line prompt that shows the entries of its list in turn, one every 3 s. The list is read
 * again on every turn, so entries added later by the caller show up too.
 */
public class TextViewAD extends TextView {
    private List<ADEnity> mTexts;
    private int index = -1;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (mTexts != null && !mTexts.isEmpty()) {
                index = (index + 1) % mTexts.size();
                ADEnity ad = mTexts.get(index);
                setText((ad.getmFront() == null ? "" : ad.getmFront()) + ad.getmBack());
            }
            postDelayed(this, 3000);
        }
    };

    public TextViewAD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTexts(List<ADEnity> mTexts) {
        this.mTexts = mTexts;
        index = -1;
        removeCallbacks(next);
        post(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTexts != null) {
            removeCallbacks(next);
            post(next);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
