/*
 * Pairs a province id with its name. The accessors getTpName/setTpName and getTpId/setTpId read
 * and write pName and pId.
 */
package com.lormevo.jiuxiaovisa.bean;

import java.io.Serializable;

/*
             pId:1, pName:"北京",
 */
public class ProvinceEnity implements Serializable {
    private int pId; //省份ID
    private String pName;//省份名称（北京）

    public ProvinceEnity(String pName, int tpId, int pId) {
        this.pName = pName;
        this.pId = pId;
    }

    /**
     * The no-arg form leaves pId at 0 and pName null until the setters run.
     */
    public ProvinceEnity() {
    }

    public String getTpName() {
        return pName;
    }

    public void setTpName(String pName) {
        this.pName = pName;
    }

    public int getTpId() {
        return pId;
    }

    public void setTpId(int pId) {
        this.pId = pId;
    }


    @Override
    public String toString() {
        return "ProvinceEnity{" +
                "tpName='" + pName + '\'' +
                ", tpId=" + pId +
                '}';
    }
}
