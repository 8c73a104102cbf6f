/*
 * Holds one favourited goods item as a Serializable value. The eight-argument constructor fills
 * every field at once, and plain getters and setters then read or replace single fields. Price and
 * collect time are kept as strings, so nothing here parses, formats or range-checks them.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

//收藏表当中的商品
public class GoodsEnity1 implements Serializable{
    private int GIId; //商品唯一标识
    private int GfId; //国家唯一标识
    private String GoodsName; //商品名
    private String CountryBanner; //商品国家banner
    private String GoodsImg; //商品图片
    private String GoodsDescribe; //商品简介

    private String CollectTime; //收藏时间
    private String GoodsPrice; //商品价格
    /**
     * This is the only constructor, so every instance starts with all eight fields supplied in
     * this order. Nothing is checked: null strings are stored as given and a zero id is kept as
     * is.
     */
    public GoodsEnity1(int GIId,int GfId,String GoodsName,String CountryBanner,String GoodsImg,String GoodsDescribe,String CollectTime,String GoodsPrice){
        this.GIId=GIId;
        this.GfId=GfId;
        this.GoodsName=GoodsName;
        this.CountryBanner=CountryBanner;
        this.GoodsImg=GoodsImg;
        this.GoodsDescribe=GoodsDescribe;
        this.CollectTime=CollectTime;
        this.GoodsPrice=GoodsPrice;

    }

    public int getGIId() {
        return GIId;
    }

    public void setGIId(int GIId) {
        this.GIId = GIId;
    }

    public int getGfId() {
        return GfId;
    }

    public void setGfId(int gfId) {
        GfId = gfId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getCountryBanner() {
        return CountryBanner;
    }

    public void setCountryBanner(String countryBanner) {
        CountryBanner = countryBanner;
    }

    public String getGoodsImg() {
        return GoodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        GoodsImg = goodsImg;
    }

    public String getGoodsDescribe() {
        return GoodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        GoodsDescribe = goodsDescribe;
    }

    public String getCollectTime() {
        return CollectTime;
    }

    public void setCollectTime(String collectTime) {
        CollectTime = collectTime;
    }

    @Override
    public String toString() {
        // Lists all eight fields. The string fields are wrapped in single quotes and a null one
        // prints as null, while the two ids print as bare numbers.
        return "GoodsEnity1{" +
                "GIId=" + GIId +
                ", GfId=" + GfId +
                ", GoodsName='" + GoodsName + '\'' +
                ", CountryBanner='" + CountryBanner + '\'' +
                ", GoodsImg='" + GoodsImg + '\'' +
                ", GoodsDescribe='" + GoodsDescribe + '\'' +

                ", CollectTime='" + CollectTime + '\'' +
                ", GoodsPrice='" + GoodsPrice + '\'' +
                '}';
    }

    /**
     * GoodsPrice is passed through unchanged as text, so a caller doing arithmetic must parse it
     * first.
     */
    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }
}
