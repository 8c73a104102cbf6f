/*
 * Describes one piece of information an item asks for, built from four strings and filled in
 * further through setters. Flags such as IsUse and IsEssential are strings and haveMould is an
 * int, so their meaning rests on the values callers store.
 */
package com.lormevo.jiuxiaovisa.bean;

//商品实体类里面需要提供的信息
public class GoodsNeedsEnity {
    private String KeyName;
    private String type;
    private String IsUse;
    private String Valluer;
    private int haveMould;
    private String imgPath;
    private int giId;
    private String IsEssential; // 是否必填
    /**
     * Starts false for every new instance, and only setCanSeeinfo changes it.
     */
    private boolean canSeeinfo=false;

    public boolean isCanSeeinfo() {
        return canSeeinfo;
    }

    public void setCanSeeinfo(boolean canSeeinfo) {
        this.canSeeinfo = canSeeinfo;
    }

    public int getGiId() {
        return giId;
    }

    public void setGiId(int giId) {
        this.giId = giId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    public int getHaveMould() {
        return haveMould;
    }

    public void setHaveMould(int haveMould) {
        this.haveMould = haveMould;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }



    /**
     * Sets only the four text fields. type, imgPath, haveMould and giId stay null or 0 until their
     * setters run.
     */
    public GoodsNeedsEnity(String keyName,String isUse,String valluer,String IsEssential ){
        this.KeyName = keyName;
        this.IsUse = isUse;
        this.Valluer = valluer;
        this.IsEssential = IsEssential;
    }

    public String getKeyName() {
        return KeyName;
    }

    public void setKeyName(String keyName) {
        KeyName = keyName;
    }

    public String getIsUse() {
        return IsUse;
    }

    public void setIsUse(String isUse) {
        IsUse = isUse;
    }

    public String getValluer() {
        return Valluer;
    }

    public void setValluer(String valluer) {
        Valluer = valluer;
    }

    /**
     * Returns the stored string, not a boolean, despite the is prefix, so a check needs a string
     * comparison.
     */
    public String isEssential() {
        return IsEssential;
    }

    public void setEssential(String essential) {
        IsEssential = essential;
    }

    @Override
    public String toString() {
        // Prints only the four constructor fields and leaves out type, haveMould, imgPath, giId
        // and canSeeinfo.
        return "GoodsNeedsEnity{" +
                "KeyName='" + KeyName + '\'' +
                ", IsUse='" + IsUse + '\'' +
                ", Valluer='" + Valluer + '\'' +
                ", IsEssential=" + IsEssential +
                '}';
    }
}
