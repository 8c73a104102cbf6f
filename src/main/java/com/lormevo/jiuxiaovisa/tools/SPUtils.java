/*
 * Static wrappers over one private SharedPreferences file, used across the app for flags, the
 * login profile and search history. Every write calls commit, which writes synchronously and
 * returns whether it succeeded.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SPUtils {
    /**
     * Created when the class is first used, so the application instance must already exist by
     * then.
     */
    public static SharedPreferences sp = JiuxiaoViseApplication.getInstance().getSharedPreferences("MySharedPreference", Context.MODE_PRIVATE);
    public static boolean saveBooleandata(String key,boolean data){
        return sp.edit().putBoolean(key,data).commit();
    }
    public static boolean getBooleandata(String key,boolean defdate){
        return sp.getBoolean(key,defdate);

    }
    public static boolean saveStringdata(String key,String data){
        return sp.edit().putString(key,data).commit();
    }
    public static String getStringdata(String key,String defdate){
        return sp.getString(key,defdate);

    }
    public static boolean saveIntdata(String key,int data){
        return sp.edit().putInt(key,data).commit();
    }
    public static int getIntdata(String key,int defdate){
        return sp.getInt(key,defdate);

    }

    /**
     * Resets the login profile to logged-out values with six separate commits. It returns true
     * whatever those commits return.
     */
    public static boolean clearLoginInfo(){
        sp.edit().putString("uId", "0").commit();
        sp.edit().putString("nickName","登录/注册").commit();
        sp.edit().putString("userEmail", "").commit();
        sp.edit().putString("userPhone", "").commit();
        sp.edit().putString("userHeadImg", "").commit();
        sp.edit().putBoolean("isLogin", false).commit();
        return true;
    }
    /**
     * Stores entries joined with & and ending in &, newest last. A repeated search is moved to the
     * end rather than duplicated: stored "&a&b&" plus "a" becomes "&b&a&".
     */
    public static boolean saveHistorySearch(String searchstr){
        String searchdata=sp.getString("historySearch","");
        List<String> usedata = Arrays.asList(searchdata.split("&"));
        List<String> searchlist =  new ArrayList<>();
        searchlist.addAll(usedata);
        if(searchlist.contains(searchstr)){
            searchlist.remove(searchstr);
        }
        // When more than ten pieces are stored, the first piece is dropped before the new one is
        // appended.
        if(searchlist.size()>10){
            searchlist.remove(0);
        }
        searchlist.add(searchstr);
        StringBuilder save = new StringBuilder();
        for (String str:searchlist){
            save.append(str).append("&");
        }
        return sp.edit().putString("historySearch",save.toString()).commit();
    }
    /**
     * Drops the first split piece, which for a string starting with & is the empty text before it.
     * The rest is returned newest first, so "&b&a&" gives [a, b].
     */
    public static List<String> getHistorySearch(){
        String searchdata=sp.getString("historySearch","");
        List<String> tmplist =  new ArrayList<>();
        if(TextUtils.isEmpty(searchdata)){
            return tmplist;
        }
        List<String> usedata = Arrays.asList(searchdata.split("&"));
        tmplist.addAll(usedata);
        tmplist.remove(0);
        List<String> resultlist =  new ArrayList<>();
        for (int i=tmplist.size()-1;i>-1;i--){
            resultlist.add(tmplist.get(i));
        }

        return resultlist;
    }
    public static boolean clearData(String key){
        return sp.edit().remove(key).commit();
    }
}
