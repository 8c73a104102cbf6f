/*
 * Edits an existing shipping address or creates a new one, depending on the "from" extra. A value
 * of 0 loads the serialized AddressEnity into the form and shows the delete row; any other value
 * starts an empty form. onClick sends each tap to the region picker, to a confirm-then-delete
 * dialog, or to checkAndSubmitData, which validates the fields and posts them asynchronously. Both
 * network callbacks report back only by sending numbered messages to handler, which hides the
 * progress view, shows a toast with the outcome and closes the screen on success.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.AddressEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.PickerViewUtils;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ReceiveAddressInfoAty extends BaseAty implements View.OnClickListener,View.OnFocusChangeListener {

    LinearLayout llDelete;
    View viewDelete;

    EditText et_name,et_phone,et_email,et_address2;
    TextView tv_address1;
    CheckBox ck_isdefault;
    Button bt_save;
    /**
     * Mode flag from the launching intent: 0 means edit and anything else means add. It is also
     * sent to the server as "type".
     */
    int from;
    String title="";

    /**
     * Set only when from is 0. initView and checkAndSubmitData read it only in that mode, and the
     * delete row that leads to deleteAddress is hidden otherwise.
     */
    AddressEnity addressEnity;

    /**
     * Progress overlay shown while a save is in flight; handler hides it again on every message.
     */
    View waitView;
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address_info_aty);
        Intent intent=getIntent();
        // When the extra is missing it defaults to 1, which means add mode.
        from=intent.getIntExtra("from",1);
        title=from==0?"修改地址":"新增地址";
        if (from==0){
            // This must run before initView, which reads addressEnity to fill the form when from
            // is 0.
            addressEnity= (AddressEnity) intent.getSerializableExtra("address");
        }
        initView();

    }

    public void initView(){
        rl_actionbar=findViewById(R.id.addressinfo_actionbar);
        initActionbar(1,title,-1,this);

        waitView=findViewById(R.id.addressinfoProgress);
        waitView.setVisibility(View.GONE);
        tvTips= (TextView) waitView.findViewById(R.id.waitTips);
        et_name=findViewById(R.id.address_et_name);
        et_name.setOnFocusChangeListener(this);
        et_phone=findViewById(R.id.address_et_phone);
        et_phone.setOnFocusChangeListener(this);
        et_email=findViewById(R.id.address_et_email);
        et_email.setOnFocusChangeListener(this);
        tv_address1=findViewById(R.id.address_tv_address1);
        tv_address1.setOnClickListener(this);
        viewDelete=findViewById(R.id.address_view_delete);
        llDelete= (LinearLayout) findViewById(R.id.address_ll_delete);
        llDelete.setOnClickListener(this);
        // In add mode there is no record to delete, so both the delete row and its divider are
        // hidden.
        if (from!=0){
            llDelete.setVisibility(View.GONE);
            viewDelete.setVisibility(View.GONE);
        }
        et_address2=findViewById(R.id.address_et_address2);
        ck_isdefault=findViewById(R.id.address_isdefault);

        if (from==0){
            et_name.setText(addressEnity.getUserName());
            et_phone.setText(addressEnity.getUserPhone());
            et_email.setText(addressEnity.getEmail());
            // The region parts are joined with single spaces, and checkAndSubmitData splits on
            // that same separator, so the two must stay in step. For example, "P C T" splits back
            // into P, C and T.
            tv_address1.setText(addressEnity.getProvince()+" "+addressEnity.getCity()+" "+addressEnity.getTown());
            et_address2.setText(addressEnity.getAddress());
            ck_isdefault.setChecked(addressEnity.getIsDefault()==1);
        }
        bt_save=findViewById(R.id.address_bt_save);
        bt_save.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.address_tv_address1:
                // The picker is handed tv_address1, and checkAndSubmitData later reads the chosen
                // region back from that text.
                PickerViewUtils.showPickerView(this,tv_address1);
                break;
            case R.id.address_ll_delete:
                // Deletion runs only after the positive button is pressed; the negative button
                // just dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("确定要删除此地址？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.address_bt_save:
                checkAndSubmitData();
                break;

        }
    }


    public void checkAndSubmitData(){
        String name=et_name.getText().toString();
        String phone=et_phone.getText().toString();
        String email=et_email.getText().toString();
        String address1=tv_address1.getText().toString();
        String address2=et_address2.getText().toString();
        // The default flag is encoded as 1 when checked and 2 otherwise, matching the
        // getIsDefault()==1 test used when loading.
        int isdefault=ck_isdefault.isChecked()?1:2;
        // Every text field must be non-empty and the region must differ from the placeholder
        // "选择地址". Otherwise only a toast is shown and nothing is sent.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(address2)
                && !address1.equals("选择地址")){
            // Expects at least three space-separated parts, as written by initView or the picker.
            // For example, "P C T" gives province P, city C and town T.
            String[] add1=address1.split(" ");
            String province=add1[0];
            String city=add1[1];
            String town=add1[2];

            //提交
            Map<String,String> map=new HashMap<>();
            // The user id comes from shared preferences, with "0" used when none is stored.
            map.put("uId", SPUtils.getStringdata("uId","0"));
            map.put("type",from+"");
            map.put("userName",name);
            map.put("userEmail",email);
            map.put("userTelephone",phone);
            map.put("userProvince",province);
            map.put("userCity",city);
            map.put("userDistrict",town);
            map.put("userDetailedAddress",address2);
            if (from==0){
                // Only edits carry urId, the site id of the record being replaced.
                map.put("urId",addressEnity.getSiteId()+"");
            }
            map.put("isDefault",isdefault+"");

            // The overlay is shown before the request starts, and every callback path below sends
            // a message so that handler hides it again.
            waitView.setVisibility(View.VISIBLE);
            tvTips.setText("保存中...");
            okHttpManager.postAsynBackString("https://api.visa-service.example/app/addOrderAddress", map, new myDataCallbackListener() {
                @Override
                public void requestFailure(Request request, Exception e) {
                    handler.sendEmptyMessage(3);
                }
                @Override
                public void requestSuccess(String str) {
                    // A null result means the reply could not be parsed and maps to message 3. A
                    // resultCode of 1 maps to message 1, and any other code sends message 2 with
                    // the server's msg in obj.
                    ResultEnity enity= JsonStrUtil.jsonStr2Object(str);
                    if (enity!=null){
                        if (enity.getResultCode()==1){
                            handler.sendEmptyMessage(1);
                        }else{
                            Message message=new Message();
                            message.what=2;
                            message.obj=enity.getMsg();
                            handler.sendMessage(message);
                        }
                    }else{
                        handler.sendEmptyMessage(3);
                    }

                }
            });

        }else{
            Toast.makeText(this,"请完善信息！",Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteAddress(){
        Map<String,String> map=new HashMap<>();
        map.put("uId", SPUtils.getStringdata("uId","0"));
        // The type here is always "0", and urId names the record to remove. Request failures and
        // unparseable or rejected replies all map to message 5.
        map.put("urId",addressEnity.getSiteId()+"");
        map.put("type","0");
        // Unlike the save path, deletion never shows the progress overlay, though handler still
        // hides it.
        okHttpManager.getAsynBackString("https://api.visa-service.example/app/delectOrderAddress", new myDataCallbackListener() {
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void requestSuccess(String str) {
                ResultEnity enity=JsonStrUtil.jsonStr2Object(str);
                if (enity!=null && enity.getResultCode()==1){
                    handler.sendEmptyMessage(4);
                }else{
                    handler.sendEmptyMessage(5);
                }
            }
        },map);
    }



    /**
     * The handler is created on the activity's thread, so the toasts and finish calls run there
     * whatever thread the network callbacks use. Codes: 1 save succeeded, 2 save rejected with the
     * text in obj, 3 save error, 4 delete succeeded, 5 delete error. Codes 1 and 4 close the
     * screen.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The overlay is hidden for every code, so a finished request never leaves it on
            // screen.
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1:
                    Toast.makeText(ReceiveAddressInfoAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    String msg1= (String) msg.obj;
                    Toast.makeText(ReceiveAddressInfoAty.this,"保存失败！"+msg1,Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(ReceiveAddressInfoAty.this,"保存失败！服务器异常！",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(ReceiveAddressInfoAty.this,"删除成功！",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 5:
                    Toast.makeText(ReceiveAddressInfoAty.this,"删除失败！服务器异常！",Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus change on the name, email or phone field, whether gained or lost, hides the
        // soft keyboard; other views are ignored.
        switch (v.getId()){
            case R.id.address_et_name:
            case R.id.address_et_email:
            case R.id.address_et_phone:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
        }
    }
}
