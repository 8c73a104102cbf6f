/*
 * Shows the personal centre: the stored avatar and nickname, plus menu rows that open other
 * screens. Most actions check a stored login flag and send the user to the login screen instead
 * when it is false. The profile is read from shared preferences by initData, which runs after the
 * views are bound, on every resume and when a login or settings screen returns. The root view is
 * inflated once and reused across onCreateView calls.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyHeadViewDialog;
import com.lormevo.jiuxiaovisa.tools.PixelUtils;
import com.lormevo.jiuxiaovisa.tools.SPUtils;

/**
 * @descripe: 个人中心页
 */

public class PersonalFragment extends Fragment implements View.OnClickListener{
    /**
     * Inflated root kept between onCreateView calls; initView looks up every child view through
     * it.
     */
    View mView;
    ImageView iv_custom_headimg;//头像
    TextView custom_name;//用户名称

    LinearLayout personal_subll;//子布局
    LinearLayout ll_custom_info;  //我的信息
    LinearLayout ll_custom_order; //我的订单
    LinearLayout ll_custom_address; //收货地址
    LinearLayout ll_custom_favorite; //我的收藏
    LinearLayout ll_custom_consult; //咨询
    LinearLayout ll_custom_setting; //更多设置

    /**
     * Maps code 1 to a bind-success toast and code 2 to a bind-failure toast.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Toast.makeText(getContext(),"绑定成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getContext(),"绑定失败！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call; attachToRoot is false because the fragment framework
        // attaches the returned view itself.
        if(mView==null){
            mView=inflater.inflate(R.layout.fragment_personal,container,false);
        }
        return mView;
    }

    /**
     * initView has to run before initData, because initData writes into the views it looks up.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * The menu rows are looked up inside the sub-layout, and every clickable view reports to this
     * fragment's onClick.
     */
    public void initView() {

        iv_custom_headimg=(ImageView)mView.findViewById(R.id.iv_custom_headimg);
        iv_custom_headimg.setOnClickListener(this);
        custom_name=(TextView)mView.findViewById(R.id.custom_name);
        custom_name.setOnClickListener(this);

        personal_subll=(LinearLayout)mView.findViewById(R.id.personal_sublinearlayout);
        ll_custom_info=(LinearLayout)personal_subll.findViewById(R.id.ll_custom_info);
        ll_custom_info.setOnClickListener(this);
        ll_custom_order=(LinearLayout)personal_subll.findViewById(R.id.ll_custom_order);
        ll_custom_order.setOnClickListener(this);
        ll_custom_address=(LinearLayout)personal_subll.findViewById(R.id.ll_custom_address);
        ll_custom_address.setOnClickListener(this);
        ll_custom_favorite=(LinearLayout)personal_subll.findViewById(R.id.ll_custom_favorite);
        ll_custom_favorite.setOnClickListener(this);
        ll_custom_consult=(LinearLayout)personal_subll.findViewById(R.id.ll_custom_consult);
        ll_custom_consult.setOnClickListener(this);
        ll_custom_setting=(LinearLayout)personal_subll.findViewById(R.id.ll_custom_setting);
        ll_custom_setting.setOnClickListener(this);
    }
     /**
      * A stored avatar value starting with "http" is loaded as a full image address; any other
      * value is appended as the picture id on the image endpoint. The logo shows while the image
      * loads, and the corner radius is 60 dp converted to pixels. The nickname falls back to the
      * login/register prompt when none is stored.
      */
     public void initData(){
         RequestOptions options = new RequestOptions().transform(new RoundedCorners(PixelUtils.dp2px(60f))).placeholder(R.drawable.logo);
         String myHeadImg=SPUtils.getStringdata("userHeadImg","");
         if(!myHeadImg.startsWith("http")){
             Glide.with(getContext()).load("https://www.app-service.example/kaptcha/img?pictureId="+myHeadImg).apply(options).into(iv_custom_headimg);
         }else{
             Glide.with(getContext()).load(myHeadImg).apply(options).into(iv_custom_headimg);
         }
         String myName=SPUtils.getStringdata("nickName","登录/注册");
         custom_name.setText(myName);
     }

    /**
     * Login state is read once per click. The avatar opens its dialog and the consult row opens
     * the call dialog without checking it. Every other row needs login and otherwise opens
     * LoginAty with extra "from" = 1 and request code 0. The name and settings rows start
     * SettingAty for a result with code 1, while the other screens start without one.
     */
    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        boolean isLogin=SPUtils.getBooleandata("isLogin",false);
        switch (view.getId()){
            case R.id.iv_custom_headimg:
                MyHeadViewDialog headViewDialog=new MyHeadViewDialog(getContext(),SPUtils.getStringdata("userHeadImg",""));
                headViewDialog.show();
                break;

            case R.id.custom_name:
                if(isLogin){
                    intent.setClass(getContext(),SettingAty.class);
                    startActivityForResult(intent,1);
                }else{
                    intent.setClass(getContext(),LoginAty.class);
                    intent.putExtra("from",1);
                    startActivityForResult(intent,0);
                }
                break;

            case R.id.ll_custom_info:
                if(isLogin){
                    intent.setClass(getContext(),ApplicantDataAty.class);
                    startActivity(intent);
                }else{
                    intent.setClass(getContext(),LoginAty.class);
                    intent.putExtra("from",1);
                    startActivityForResult(intent,0);
                }
                break;
            case R.id.ll_custom_order:
                if(isLogin){
                    intent.setClass(getContext(),OrderListAty.class);
                    startActivity(intent);
                }else{
                    intent.setClass(getContext(),LoginAty.class);
                    intent.putExtra("from",1);
                    startActivityForResult(intent,0);
                }

                break;
            case R.id.ll_custom_address:
               if(isLogin){
                   intent.setClass(getContext(),ReceiveAddressAty.class);
                   startActivity(intent);
               }else{
                   intent.setClass(getContext(),LoginAty.class);
                   intent.putExtra("from",1);
                   startActivityForResult(intent,0);
               }

                break;
            case R.id.ll_custom_favorite:
                if(isLogin){
                    intent.setClass(getContext(),MyCollectionAty.class);
                    startActivity(intent);
                }else{
                    intent.setClass(getContext(),LoginAty.class);
                    intent.putExtra("from",1);
                    startActivityForResult(intent,0);
                }

                break;
            case R.id.ll_custom_consult:
                new AlertDialog.Builder(getContext()).setTitle("000-0000000").
                        setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ACTION_DIAL only opens the dialer with the number filled in; it doesn't
                        // place the call, so no call permission is needed.
                        Intent intent =new Intent("android.intent.action.DIAL",Uri.parse("tel:000-0000000"));
                       startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                break;
            case R.id.ll_custom_setting:
                if(isLogin){
                    intent.setClass(getContext(),SettingAty.class);
                    startActivityForResult(intent,1);
                }else{
                    intent.setClass(getContext(),LoginAty.class);
                    intent.putExtra("from",1);
                    startActivityForResult(intent,0);
                }

                break;
        }
    }

    /**
     * Branches on resultCode, not requestCode. A result of 1 refreshes only when the "loginSucess"
     * extra is true, and a result of 2 refreshes unconditionally.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       if(resultCode==1){
           boolean loginSuccess=data.getBooleanExtra("loginSucess",false);
           if(loginSuccess){
            initData();
           }
       }else if(resultCode==2){
           initData();
       }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the avatar and name whenever the fragment resumes, so edits made on other screens
     * appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
