package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/**
 * One courier event of app/selectLogisticsInfo LogisticsInfo (Gson: field names are the JSON keys).
 * datetime is "date time"; firstFlag is set by the app, not sent.
 */
public class LogisticsInfoEnity implements Serializable {
    private String datetime;
    private String remark;
    private boolean firstFlag; //最新一条

    public String getDatetime() {
        return datetime;
    }

    public String getRemark() {
        return remark;
    }

    public boolean getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }
}
