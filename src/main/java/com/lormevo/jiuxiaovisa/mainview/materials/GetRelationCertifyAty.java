package com.lormevo.jiuxiaovisa.mainview.materials;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.PicGrideViewAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;
import com.lormevo.jiuxiaovisa.mainview.myview.HomeGridView;
import com.lormevo.jiuxiaovisa.module.idcardcamera.camera.CameraActivity;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the applicant's relationship-proof photos. imgPaths holds server paths in display
 * order; the adapter reads this same list, so every change to it must be followed by
 * notifyDataSetChanged().
 */
public class GetRelationCertifyAty extends BaseAty implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    int applicantId;
    int pType;
    int goodsId;
    View waitView;
    TextView tvTips,tvRequest;
    HomeGridView gridView;
    Button bt_save;
    PicGrideViewAdapter adapter;
    List<String> imgPaths = new ArrayList<>();
     /**
      * Every crop writes to this one fixed file, so each crop overwrites the previous one. The
      * upload reads from here rather than from the returned Intent.
      */
     private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp1.jpg";//temp file
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);//The Uri to store the big bitmap

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_relation_certify_aty);
        // Missing extras fall back to aId 0, type 2 and goodsId 0.
        applicantId=getIntent().getIntExtra("aId",0);
        pType=getIntent().getIntExtra("type",2);
        goodsId=getIntent().getIntExtra("goodsId",0);
        initView();
    }

    public void initView() {
        rl_actionbar=(RelativeLayout)findViewById(R.id.getrelationcertify_actionbar);
        initActionbar(1,"与主申请人的关系证明",-1,this);
        waitView=findViewById(R.id.getrelationcertify_progress);
        waitView.setVisibility(View.GONE);
        tvTips=(TextView)waitView.findViewById(R.id.waitTips);
        gridView=(HomeGridView)findViewById(R.id.getrelationcertify_gridview);
        adapter=new PicGrideViewAdapter(this,imgPaths);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        tvRequest=(TextView)findViewById(R.id.getrelationcertify_tv2);
        bt_save=(Button)findViewById(R.id.getrelationcertify_btsave);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        getData();
    }


    /**
     * Starts two independent requests. Whichever reply the handler sees first hides waitView,
     * because handleMessage hides it for every message code.
     */
    public void getData() {//get data from Server
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        Map<String,String> params=new HashMap<>();
        params.put("aId",applicantId+"");
        params.put("p", "P111");
        okHttpManager.getAsynBackString("https://www.visa-app.example/app/selectApplicantPhotoInfo", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity= JsonStrUtil.jsonStr2Object(result);
                if (enity!=null&&enity.getResultCode()== 1){
                    String PicPaths= null;
                    try {
                        // The photo list sits under the same key that was sent as "p". It comes
                        // back as one comma-joined string and is parsed in handler case 3.
                        PicPaths = new JSONObject(enity.getData()).getString("P111");
                    Message msg=new Message();
                    msg.what=3;
                    msg.obj=PicPaths;
                    handler.sendMessage(msg);} catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                }else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        },params);

        Map<String,String> params2=new HashMap<>();
        params2.put("gId",""+goodsId);
        params2.put("pType",""+pType);
        params2.put("p","P111");
        // A failure here sends no message, so tvRequest keeps its layout text.
        okHttpManager.getAsynBackString("https://www.visa-app.example//goods/selectPhotoData", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity= JsonStrUtil.jsonStr2Object(result);
                if (enity!=null&&enity.getResultCode()== 1){
                    String tvPatha= null;
                    try {
                        tvPatha = (String)(new JSONObject(enity.getData()).get("photoInfo"));
                        Message msg=new Message();
                        msg.what=7;
                        msg.obj=tvPatha;
                        handler.sendMessage(msg);} catch (JSONException | ClassCastException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
            }
        },params2);
    }

    /**
     * Joins the paths with a trailing comma, e.g. ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg,".
     * String.split in case 3 drops the trailing empty item, so loading the saved value yields the
     * same two paths. An empty list gives "", which is rejected with a toast.
     */
    public void saveData() {//save Data to Server
        String picpath="";
        if (imgPaths.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String p : imgPaths) {
                sb.append(p);
                sb.append(",");
            }
            picpath = sb.toString();
        }
        if (TextUtils.isEmpty(picpath)){
            Toast.makeText(this,"没有图片信息！",Toast.LENGTH_SHORT).show();
            return;
        }
        tvTips.setText("正在保存...");
        waitView.setVisibility(View.VISIBLE);
        Map<String,String> params=new HashMap<>();
        params.put("aId",""+applicantId);
        params.put("p", "P111");
        params.put("imgPath",picpath);
        // Posts the whole list, so the server copy changes only here. Local deletions and
        // additions are lost if the screen closes before saving.
        okHttpManager.postAsynBackString("https://www.visa-app.example/app/addApplicantPictureByAid", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity enity=JsonStrUtil.jsonStr2Object(result);
                if (enity!=null&&enity.getResultCode()== 1){
                    handler.sendEmptyMessage(5);
                }else
                    handler.sendEmptyMessage(6);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only the last cell opens the picker. The long-click handler treats that cell as the add
        // button.
        if (position==adapterView.getAdapter().getCount()-1){
            TakepicTypeDialog dialog=new TakepicTypeDialog(this, new TakepicTypeDialog.TypeListener() {
                @Override
                public void chooseType(int type) {
                    // Both sources need mounted external storage; otherwise only a toast is shown.
                    String state = Environment.getExternalStorageState();
                    switch (type) {
                        case 0:
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                chooseFromGallery();
                            } else {
                                Toast.makeText(GetRelationCertifyAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                CameraActivity.toCameraActivity(GetRelationCertifyAty.this, 0);
                            } else {
                                Toast.makeText(GetRelationCertifyAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        if (position!=adapterView.getAdapter().getCount()-1){//最后为添加按钮，不能删除
            new AlertDialog.Builder(this)
                    .setTitle("确定要删除此张照片？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the local list changes; the server is updated on the next save.
                            String delPath=imgPaths.get(position);
                            imgPaths.remove(position);
                            adapter.notifyDataSetChanged();
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,103);
    }

    public  void startImageZoom(Uri uri){
        // system crop action; the result is written to imageUri
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 17 and result code 18 are the values this screen expects from
        // CameraActivity for a finished photo.
        if (requestCode== 17&&resultCode==18){//照相
            // 发送照片路径
            String path = CameraActivity.getImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                // The upload URL is shared with the crop branch. Both paths add the result through
                // handler case 1.
                okHttpManager.uploadImage("https://www.visa-app.example/mgr/upload", path, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        Message msg=new Message();
                        msg.what=1;
                        // The reply is a quoted string, e.g. "\"up/1.jpg\"" becomes up/1.jpg,
                        // which is stored as-is in imgPaths.
                        msg.obj=result.replaceAll("\"","");
                        handler.sendMessage(msg);
                    }
                    @Override
                    public void requestFailure(Request request, Exception e) {
                        handler.sendEmptyMessage(2);
                    }
                });
            }
            return;

        }else if (requestCode==103){//相册
            if (data==null){
                return;
            } else {
                Uri uri = data.getData();
                startImageZoom(uri);
            }
        }else if (requestCode==102) {//裁剪完成
            // A null Intent or a non-OK result is treated as a cancelled crop. On success the
            // image is read from imageUri, not from data.
            if (data == null || resultCode != RESULT_OK)
                return;
            String pth = PicUtils.getRealPathFromUri(this, imageUri);
            if (!TextUtils.isEmpty(pth)) {
                tvTips.setText("照片上传中...");
                waitView.setVisibility(View.VISIBLE);
                okHttpManager.uploadImage("https://www.visa-app.example/mgr/upload", pth, new myDataCallbackListener() {
                    @Override
                    public void requestSuccess(String result) {
                        new File(pth).delete();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result.replaceAll("\"", "");
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void requestFailure(Request request, Exception e) {
                        new File(pth).delete();
                        handler.sendEmptyMessage(2);
                    }
                });
            }
        }
    }
    /**
     * Network callbacks only post codes here, so list and view changes run on the thread that
     * created the activity. Codes: 1 upload ok, 2 upload failed, 3 loaded list, 4 load failed, 5
     * saved, 6 save failed, 7 requirement text.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1://照片上传成功
                    String pathres = (String) msg.obj;
                    imgPaths.add(pathres);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(GetRelationCertifyAty.this,"连接失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    String tvp= (String) msg.obj;
                    // An empty string means no saved photos. Without this check, split would add
                    // one empty path.
                    if (!"".equals(tvp)) {
                        List<String> picList=new ArrayList<String>(Arrays.asList(tvp.split(",")));
                        imgPaths.addAll(picList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    Toast.makeText(GetRelationCertifyAty.this,"数据同步失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(GetRelationCertifyAty.this,"保存成功！",Toast.LENGTH_SHORT).show();
                    // The screen closes only after a confirmed save.
                    finish();
                    break;
                case 6:
                    Toast.makeText(GetRelationCertifyAty.this,"保存失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    tvRequest.setText((String) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };
}
