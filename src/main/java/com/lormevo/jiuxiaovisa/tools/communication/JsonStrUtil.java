package com.lormevo.jiuxiaovisa.tools.communication;

import com.lormevo.jiuxiaovisa.bean.ResultEnity;

import org.json.JSONObject;

/**
 * Reads the reply envelope {"resultCode": int, "msg": string, "data": object or string}.
 */
public class JsonStrUtil {
    /**
     * null when the body is not such an envelope (no integer resultCode). A missing msg or data
     * reads as "", an object-valued data as its JSON text.
     */
    public static ResultEnity jsonStr2Object(String str) {
        try {
            JSONObject json = new JSONObject(str);
            Object code = json.get("resultCode");
            if (!(code instanceof Integer)) {
                return null;
            }
            return new ResultEnity((Integer) code, text(json.opt("msg")), text(json.opt("data")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(Object value) {
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
