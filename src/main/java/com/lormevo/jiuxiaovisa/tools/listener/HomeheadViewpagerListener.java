package com.lormevo.jiuxiaovisa.tools.listener;

/**
 * Click on a page of the home banner pager.
 */
public interface HomeheadViewpagerListener {
    void ImgClick(int position);
}
