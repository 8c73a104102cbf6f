/*
 * Describes one visa service package. Its id, names, description, processing duration, validity,
 * stay time, entries, price and success rate are held as strings, alongside a comment count, a
 * collected flag, a star count and several service-detail strings. It is Serializable and has
 * three constructors: a full one for all seventeen values, an empty one and an id-only one. Every
 * field can also be set afterwards.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so two packages with the same GoodsId are still
 * different objects in sets and maps.
 */
public class GoodsEnity implements Serializable{

    /*商品Id*/
    private int GoodsId;
    //套餐名称
    private String GoodsName;
    //套餐标题
    private String GoodsTitle;
    //套餐描述
    private String GoodsDescribe;
    //办签天数
    private String Duration;
    //有效期
    private String ValidityTime;
    //停留时间
    private String StayTime;
    //出入境次数
    private String Entries;
    //套餐价格
    private String GoodsPrice;
    //成功率
    private String SuccessRate;
    //评论个数
    private int CommentNumber;
    //是否收藏
    private int IsCollect;

    /**
     * ServiceInfo is another free-text string, set by the full constructor and its setter like the
     * service fields that follow.
     */
    private String ServiceInfo;
    //服务范围
    private String ServiceArea;
    //相关须知
    private String ServiceNotice;
    //服务图片
    private String ServicePicture;

    /**
     * StarNumber is an int and, like CommentNumber and IsCollect, reads 0 when built with the
     * empty or id-only constructor.
     */
    private int StarNumber;


    /**
     * Parameter order differs from field order: title comes second and name third. A call such as
     * new GoodsEnity(7, "Title", "Name", …) stores "Title" in GoodsTitle, and swapping them still
     * compiles because both are Strings.
     */
    public GoodsEnity(int goodsId, String goodsTitle, String goodsName, String goodsDescribe, String duration,
                      String validityTime, String stayTime, String entries, String goodsPrice, String successRate,
                      int commentNumber, int isCollect, String serviceInfo, String serviceArea, String serviceNotice,
                      String servicePicture, int starNumber) {
        GoodsId = goodsId;
        GoodsTitle = goodsTitle;
        GoodsName = goodsName;
        GoodsDescribe = goodsDescribe;
        Duration = duration;
        ValidityTime = validityTime;
        StayTime = stayTime;
        Entries = entries;
        GoodsPrice = goodsPrice;
        SuccessRate = successRate;
        CommentNumber = commentNumber;
        IsCollect = isCollect;
        ServiceInfo = serviceInfo;
        ServiceArea = serviceArea;
        ServiceNotice = serviceNotice;
        ServicePicture = servicePicture;
        StarNumber = starNumber;
    }

    /**
     * Leaves every string null and every int 0; callers fill it through the setters.
     */
    public GoodsEnity() {
    }

    /**
     * Sets only the id, going through setGoodsId; all other fields keep their defaults of null or
     * 0.
     */
    public GoodsEnity(int GoodsId) {
        setGoodsId(GoodsId);
    }

    public int getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(int goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsDescribe() {
        return GoodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        GoodsDescribe = goodsDescribe;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getValidityTime() {
        return ValidityTime;
    }

    public void setValidityTime(String validityTime) {
        ValidityTime = validityTime;
    }

    public String getStayTime() {
        return StayTime;
    }

    public void setStayTime(String stayTime) {
        StayTime = stayTime;
    }

    public String getEntries() {
        return Entries;
    }

    public void setEntries(String entries) {
        Entries = entries;
    }

    /**
     * Price is kept as text, so any arithmetic or comparison needs the caller to parse it first.
     */
    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getSuccessRate() {
        return SuccessRate;
    }

    public void setSuccessRate(String successRate) {
        SuccessRate = successRate;
    }

    public int getCommentNumber() {
        return CommentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        CommentNumber = commentNumber;
    }

    /**
     * IsCollect is an int, not a boolean; its values are not defined in this class.
     */
    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int isCollect) {
        IsCollect = isCollect;
    }

    public String getServiceInfo() {
        return ServiceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        ServiceInfo = serviceInfo;
    }

    public String getServiceArea() {
        return ServiceArea;
    }

    public void setServiceArea(String serviceArea) {
        ServiceArea = serviceArea;
    }

    public String getServiceNotice() {
        return ServiceNotice;
    }

    public void setServiceNotice(String serviceNotice) {
        ServiceNotice = serviceNotice;
    }

    public String getServicePicture() {
        return ServicePicture;
    }

    public void setServicePicture(String servicePicture) {
        ServicePicture = servicePicture;
    }

    public int getStarNumber() {
        return StarNumber;
    }

    public void setStarNumber(int starNumber) {
        StarNumber = starNumber;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        GoodsTitle = goodsTitle;
    }

    @Override
    public String toString() {
        // Entries is printed without quotes even though it is a String, unlike the other string
        // fields.
        return "GoodsEnity{" +
                "GoodsId=" + GoodsId +
                ", GoodsName='" + GoodsName + '\'' +
                ", GoodsTitle='" + GoodsTitle + '\'' +
                ", GoodsDescribe='" + GoodsDescribe + '\'' +
                ", Duration='" + Duration + '\'' +
                ", ValidityTime='" + ValidityTime + '\'' +
                ", StayTime='" + StayTime + '\'' +
                ", Entries=" + Entries +
                ", GoodsPrice='" + GoodsPrice + '\'' +
                ", SuccessRate='" + SuccessRate + '\'' +
                ", CommentNumber=" + CommentNumber +
                ", IsCollect=" + IsCollect +
                ", ServiceInfo='" + ServiceInfo + '\'' +
                ", ServiceArea='" + ServiceArea + '\'' +
                ", ServiceNotice='" + ServiceNotice + '\'' +
                ", ServicePicture='" + ServicePicture + '\'' +
                ", StarNumber=" + StarNumber +
                '}';
    }
}
