package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;
import com.lormevo.jiuxiaovisa.tools.listener.HomeheadViewpagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the home header images, built with one extra page at each end for looping.
 */
public class ViewPagerHomeheadAdapter extends PagerAdapter {
    private List<String> imagestrs;
    private List<View> imageviews;
    private Context mcontext;
    private HomeheadViewpagerListener mlistener;
    /**
     * Pages still to be reported as POSITION_NONE after the latest notifyDataSetChanged().
     */
    private int mChildCount = 0;
    public ViewPagerHomeheadAdapter(Context mcontext, List<String> imagestrs, HomeheadViewpagerListener mlistener) {
        this.mcontext = mcontext;
        this.mlistener = mlistener;
        this.imagestrs=imagestrs;
        imgStr2imgView(imagestrs);
    }
    public ViewPagerHomeheadAdapter(List<String> imagestrs,HomeheadViewpagerListener mlistener) {
        // Without a caller's context the page views are built on the application's.
        this.mcontext = JiuxiaoViseApplication.getInstance();
        this.mlistener = mlistener;
        this.imagestrs=imagestrs;
        imgStr2imgView(imagestrs);
    }
    @Override
    public int getCount() {
        // Counts the wrapper pages too. Three URLs give five pages: last, first, second, third,
        // first.
        return imageviews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    // After notifyDataSetChanged, report every current page as gone so the pager rebuilds them
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super so that the getItemPosition calls made during the update see the count.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Page views are built once in imgStr2imgView and only attached here, not recreated.
        container.addView(imageviews.get(position));
        imageviews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the pager position, where 0 is the copy of the last image, not the image
                // index.
                mlistener.ImgClick(position);
            }
        });
        return imageviews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(imageviews.get(position));
    }
    // Builds the page views with the last image prepended and the first image appended, for looping
    public List<View> imgStr2imgView(List<String> imgStr) {
        // A null list returns null and keeps any earlier page views.
        if (imgStr==null){
            return null;
        }
        imageviews=new ArrayList<>();
        // Needs at least one URL: get(size()-1) has no element for an empty list.
        ImageView headImg=new ImageView(mcontext);
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mcontext)
                .load(imgStr.get(imgStr.size()-1))
                .into(headImg);
        imageviews.add(headImg);
        // With a single URL the loop is skipped, leaving two pages, both showing that image.
        if (imgStr.size()>1){
            for (String str : imgStr) {
                ImageView itemimg = new ImageView(mcontext);
                itemimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mcontext)
                        .load(str)
                        .into(itemimg);
                imageviews.add(itemimg);
            }
        }
        ImageView tailimg=new ImageView(mcontext);
        tailimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mcontext)
                .load(imgStr.get(0))
                .into(tailimg);
        imageviews.add(tailimg);
        return imageviews;
    }
}
