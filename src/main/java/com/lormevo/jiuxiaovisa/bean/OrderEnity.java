/*
 * Carries one order as shown in the order list: its identity, goods, applicants, recipient
 * address, visa terms, state and price. It has no declared constructor, so it is made with the
 * default one and filled field by field through setters. Any field never set stays null, or 0 for
 * GoodsNumber and GoodsId. Prices, times and entry counts are kept as unparsed strings, and
 * nothing here relates OrderPrice to GoodsPrice and GoodsNumber.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单界面展示列表的属性
 */

public class OrderEnity implements Serializable {
    /**
     * OrderId is text rather than a number, so order ids are compared as strings.
     */
    private String OrderId; //订单号
    private String CountryBanner; //国家banner图
    private String CountryImg; // 国家图片
    private String OrderName;  //订单名称
    private String GoodsIntro;  //商品简介
    private int GoodsNumber;  //订单数量
    private String GoodsPrice; //商品单价
    /**
     * Because the class is Serializable, writing an order out through Java serialization works
     * only if this list and each ApplicantEnity in it can be serialized too.
     */
    private List<ApplicantEnity> ApplicantLists; //申请人列表
    private String AddresseeProvince; //收件省份
    private String AddresseeCity; //收件城市
    private String AddresseeTown; //收件地区
    private String AddresseeAddress; //收件地址
    private String AddresseeName; //收件人姓名
    private String AddresseePhone; //收件人手机
    private String OrderCreatTime; //订单创建时间
    private String ValidityDate; //有效期
    private String StayTime; //停留时间
    private String DurationTime; //逗留时间
    private String EntriesNumber; //入境次数
    private String OrderState; //订单状态
    /**
     * This value is stored on its own rather than derived, so a caller must set it. For example, 2
     * goods at a unit price of 100 do not give 200 here unless the caller sets that.
     */
    private String OrderPrice;//订单总价格
    private int GoodsId;  //订单具体的商品id

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getCountryBanner() {
        return CountryBanner;
    }

    public void setCountryBanner(String countryBanner) {
        CountryBanner = countryBanner;
    }

    public String getCountryImg() {
        return CountryImg;
    }

    public void setCountryImg(String countryImg) {
        CountryImg = countryImg;
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public String getGoodsIntro() {
        return GoodsIntro;
    }

    public void setGoodsIntro(String goodsIntro) {
        GoodsIntro = goodsIntro;
    }

    /**
     * Reads 0 when never set, and nothing here stops a zero or negative count.
     */
    public int getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    /**
     * Returns the list held by the order, so changes made through it show up in this order. It is
     * null until setApplicantLists runs.
     */
    public List<ApplicantEnity> getApplicantLists() {
        return ApplicantLists;
    }

    /**
     * Stores the given list reference as is, without copying it.
     */
    public void setApplicantLists(List<ApplicantEnity> applicantLists) {
        ApplicantLists = applicantLists;
    }

    public String getAddresseeProvince() {
        return AddresseeProvince;
    }

    public void setAddresseeProvince(String addresseeProvince) {
        AddresseeProvince = addresseeProvince;
    }

    public String getAddresseeCity() {
        return AddresseeCity;
    }

    public void setAddresseeCity(String addresseeCity) {
        AddresseeCity = addresseeCity;
    }

    public String getAddresseeTown() {
        return AddresseeTown;
    }

    public void setAddresseeTown(String addresseeTown) {
        AddresseeTown = addresseeTown;
    }

    public String getAddresseeAddress() {
        return AddresseeAddress;
    }

    public void setAddresseeAddress(String addresseeAddress) {
        AddresseeAddress = addresseeAddress;
    }

    public String getAddresseeName() {
        return AddresseeName;
    }

    public void setAddresseeName(String addresseeName) {
        AddresseeName = addresseeName;
    }

    public String getAddresseePhone() {
        return AddresseePhone;
    }

    public void setAddresseePhone(String addresseePhone) {
        AddresseePhone = addresseePhone;
    }

    public String getOrderCreatTime() {
        return OrderCreatTime;
    }

    public void setOrderCreatTime(String orderCreatTime) {
        OrderCreatTime = orderCreatTime;
    }

    public String getValidityDate() {
        return ValidityDate;
    }

    public void setValidityDate(String validityDate) {
        ValidityDate = validityDate;
    }

    public String getStayTime() {
        return StayTime;
    }

    public void setStayTime(String stayTime) {
        StayTime = stayTime;
    }

    public String getDurationTime() {
        return DurationTime;
    }

    public void setDurationTime(String durationTime) {
        DurationTime = durationTime;
    }

    public String getEntriesNumber() {
        return EntriesNumber;
    }

    public void setEntriesNumber(String entriesNumber) {
        EntriesNumber = entriesNumber;
    }

    /**
     * The state is free text, so which states are valid depends on the code that sets it.
     */
    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        OrderPrice = orderPrice;
    }

    /**
     * GoodsId is an int, unlike the string OrderId, and reads 0 for an order whose goods id was
     * never set.
     */
    public int getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(int goodsId) {
        GoodsId = goodsId;
    }
}
