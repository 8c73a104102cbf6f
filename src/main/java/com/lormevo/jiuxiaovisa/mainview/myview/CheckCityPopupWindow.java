/*
 * Shows a centered popup grid of provinces fetched from the server and reports the one the user
 * taps. The constructor runs init, which inflates the layout, starts the request, binds the
 * adapter to the cityies list and sizes the window. The network callback parses the reply into
 * listtemp and posts message 1 or 2 to handler, which copies listtemp into cityies and refreshes
 * the grid, or shows a toast. showAtBottom needs an Activity context because it dims that
 * Activity's window while the popup is open.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.CityGridViewAdapter;
import com.lormevo.jiuxiaovisa.bean.ProvinceEnity;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCityPopupWindow extends PopupWindow {
    private Context context;
    private String title="选择申请人的护照签发地";
    private mycityCheckedListener listener;
    private GridView gridView;
    TextView tvTitle;
    private CityGridViewAdapter adapter;
    /**
     * title replaces the default heading before init reads it into tvTitle.
     */
    public CheckCityPopupWindow(Context context, mycityCheckedListener
            listener,String title){
        super(context);
        this.context=context;
        this.listener=listener;
        this.title=title;
        init();
    }
    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.layout_citypop,null);
        gridView=(GridView)view.findViewById(R.id.gridview_cities);
        tvTitle=(TextView)view.findViewById(R.id.gridview_title);
        tvTitle.setText(title);
        // The request only starts here; the grid is bound to the still-empty cityies list and
        // fills in later, when handler receives message 1.
        initData();
        adapter=new CityGridViewAdapter(cityies,context);
        gridView.setAdapter(adapter);
        setContentView(view);
        initWindow();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // position indexes cityies directly, matching the adapter built on that list; the
                // listener gets the tapped province's name and id, then the popup closes.
                listener.getSeletCity(cityies.get(position).getTpName(),
                        cityies.get(position).getTpId());
                CheckCityPopupWindow.this.dismiss();
            }
        });
    }
    public void initWindow(){
        double swidth=0.7;
        double sheight=0.45;
        DisplayMetrics dm=context.getResources().getDisplayMetrics();
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        // Size is a fraction of the screen: on a 1080x1920 display this gives 756 by 864 pixels,
        // and the int cast drops any fraction.
        setWidth((int)(width*swidth));
        setHeight((int)(height*sheight));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT ));
    }
    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(Activity context,float bgAlpha) {
        // Changes the alpha of the whole host window and turns on dimming behind it; 0.3 is used
        // while the popup shows, and 1 restores full opacity.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 在屏幕中央显示
     */
    public void showAtBottom(View rootview) {
        showAtLocation(rootview, Gravity.CENTER, 0, 0);
        // Casts context to Activity, so the popup must be created with an Activity.
        backgroundAlpha((Activity) context, 0.3f);//设置屏幕透明度
        // The dismiss listener undoes the dimming however the popup closes, whether by an item tap
        // or by an outside touch.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);//恢复屏幕透明度
            }
        });
    }
    public interface mycityCheckedListener{
        void getSeletCity(String strCity,int cityid);
    }
    /**
     * 获取省级行政区域
     */
    List<ProvinceEnity> cityies=new ArrayList<>();
    /**
     * Holds the parsed reply until handler copies it into cityies.
     */
    List<ProvinceEnity> listtemp=new ArrayList<>();
    public void initData(){
        okHttpManager.getAsynBackString("https://www.visaservice.example/region/selectAllProvincial", new
                myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson=new Gson();
                try {
                    JSONObject jsonRoot=new JSONObject(result);
                    int code=(Integer)jsonRoot.get("resultCode");
                    // Only resultCode 1 with a non-empty data field posts message 1; any other
                    // code posts nothing, which leaves the grid empty with no toast.
                    if(code== 1){
                        String strData=jsonRoot.get("data").toString();
                        if(!TextUtils.isEmpty(strData)){
                            JSONObject data=new JSONObject(strData);
                            String provinceList=data.get("ProvincialList").toString();
                            listtemp=gson.fromJson(provinceList,new TypeToken<List<ProvinceEnity>>(){}.getType());
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },null);

    }

    /**
     * Created as a field, this Handler is bound to the Looper of the thread that constructs the
     * popup, so handleMessage runs there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:{
                    // Appends rather than replaces, because cityies is the same list object that
                    // was handed to the adapter.
                    cityies.addAll(listtemp);
                    adapter.notifyDataSetChanged();
                }break;
                case 2:{
                    Toast.makeText(context,"数据请求失败！",Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
