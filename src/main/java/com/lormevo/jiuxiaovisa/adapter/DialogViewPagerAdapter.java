/*
 * Pages a fixed set of images in a ViewPager. The constructor turns each picture id into an
 * ImageView loaded by Glide, and the pages move those same views in and out of the container. A
 * tap on any page calls MyOnClickListener.myOnClick without saying which page was tapped.
 */
package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DialogViewPagerAdapter extends PagerAdapter{

    private Context context;
    private List<View> views;
    private MyOnClickListener myOnClickListener;

    public DialogViewPagerAdapter(Context context,List<String> imgpaths, MyOnClickListener myOnClickListener) {
        this.context = context;
        this.myOnClickListener = myOnClickListener;
        // The views are created here once, one per path and in list order, so page n shows the nth
        // path. A later call to imgStr2imgView replaces the list, and the ViewPager sees the
        // change only after notifyDataSetChanged.
        this.imgStr2imgView(imgpaths);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page's view itself as the key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Adds the prebuilt view rather than creating a new one. Setting the click listener again
        // on each call is harmless because it does the same thing.
        container.addView(views.get(position));
        views.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myOnClickListener.myOnClick();
            }
        });
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view, which stays in views so the page can be added again when the
        // user scrolls back.
        container.removeView(views.get(position));
    }



    public List<View> imgStr2imgView(List<String> imgpaths){
        // For null input, returns null without touching views.
        if(imgpaths==null)
            return null;
        views = new ArrayList<>();
        for(String imgpath:imgpaths){
            ImageView imageView = new ImageView(context);

            Glide.with(context)
                    .load("https://images.example/kaptcha/img?pictureId="+imgpath)
                    .into(imageView);

            views.add(imageView);
        }

        return views;
    }

    public interface MyOnClickListener{
        void myOnClick();
    }
}
