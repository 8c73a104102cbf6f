package com.lormevo.jiuxiaovisa.adapter;

import android.content.Context;

import java.util.List;

/**
 * Grid of chosen pictures (local file paths) followed by one "add" cell, always the last.
 */
public class PicGrideViewAdapter1 extends PicGrideViewAdapter {

    public PicGrideViewAdapter1(Context context, List<String> imgPaths) {
        super(context, imgPaths);
        urlPrefix = "";
    }
}
