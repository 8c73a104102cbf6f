package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One home banner of app/selectHomeSlideshow SlideshowList (Gson: field names are the JSON keys); imgUrl is a picture id.
 */
public class HeadVPEnity implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
