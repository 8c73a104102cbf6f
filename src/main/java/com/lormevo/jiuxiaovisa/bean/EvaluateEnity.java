/*
 * Holds one comment on an item: two int ids, the commenter's name and image, the comment time,
 * text and images, and four level ratings kept as strings. It is built in one call through its
 * only constructor and can be changed afterwards with setters. Unlike the other beans here it is
 * not Serializable.
 */
package com.lormevo.jiuxiaovisa.bean;

public class EvaluateEnity {
    private int ScId;
    private int GiId;
    private String UserName;
    private String CommentTime;
    private String CommentInfo;
    /**
     * Every level, including the overall CommentLevel, is stored as a String, so no numeric range
     * is enforced here.
     */
    private String CommentLevel;
    private String UserImg;
    /**
     * CommentImgs is one String; this class does not split it into separate images.
     */
    private String CommentImgs;
    private String serviceLevel;
    private String speedLevel;
    private String logisticsLevel;

    /**
     * The only constructor takes all eleven values by position. Apart from the two leading ints
     * every argument is a String, so swapping, say, commentInfo and commentLevel still compiles
     * and silently stores each in the wrong field.
     */
    public EvaluateEnity(int scId, int giId, String userName, String
                         commentTime,
                         String commentInfo, String commentLevel, String userImg, String commentImgs,
                         String serviceLevel, String speedLevel, String logisticsLevel) {
        ScId = scId;
        GiId = giId;
        UserName = userName;
        CommentTime = commentTime;
        CommentInfo = commentInfo;
        CommentLevel = commentLevel;
        UserImg = userImg;
        CommentImgs = commentImgs;
        this.serviceLevel = serviceLevel;
        this.speedLevel = speedLevel;
        this.logisticsLevel = logisticsLevel;
    }

    public int getScId() {
        return ScId;
    }

    public void setScId(int scId) {
        ScId = scId;
    }

    public int getGiId() {
        return GiId;
    }

    public void setGiId(int giId) {
        GiId = giId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String commentTime) {
        CommentTime = commentTime;
    }

    public String getCommentInfo() {
        return CommentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        CommentInfo = commentInfo;
    }

    public String getCommentLevel() {
        return CommentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        CommentLevel = commentLevel;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String userImg) {
        UserImg = userImg;
    }

    public String getCommentImgs() {
        return CommentImgs;
    }

    public void setCommentImgs(String commentImgs) {
        CommentImgs = commentImgs;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(String speedLevel) {
        this.speedLevel = speedLevel;
    }

    public String getLogisticsLevel() {
        return logisticsLevel;
    }

    public void setLogisticsLevel(String logisticsLevel) {
        this.logisticsLevel = logisticsLevel;
    }

    @Override
    public String toString() {
        // String fields print quoted, except CommentLevel and the three other level fields, which
        // print bare. A null level therefore shows as null rather than 'null'.
        return "EvaluateEnity{" +
                "ScId=" + ScId +
                ", GiId=" + GiId +
                ", UserName='" + UserName + '\'' +
                ", CommentTime='" + CommentTime + '\'' +
                ", CommentInfo='" + CommentInfo + '\'' +
                ", CommentLevel=" + CommentLevel +
                ", UserImg='" + UserImg + '\'' +
                ", CommentImgs='" + CommentImgs + '\'' +
                ", serviceLevel=" + serviceLevel +
                ", speedLevel=" + speedLevel +
                ", logisticsLevel=" + logisticsLevel +
                '}';
    }
}
