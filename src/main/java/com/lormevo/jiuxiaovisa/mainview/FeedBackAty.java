package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.mainview.dialog.TakepicTypeDialog;

/**
 * 意见反馈界面
 */
public class FeedBackAty extends BaseAty implements View.OnClickListener, TakepicTypeDialog.TypeListener {
    CheckBox tv_function;
    CheckBox tv_network;
    CheckBox tv_contentSug;
    CheckBox tv_serviceAttitude;
    CheckBox tv_other;
    ScrollView scrollView;
    EditText et_content;
    ImageView iv1,iv2,iv3,iv4;
    Button bt_submit;

    /**
     * The image slot (1 to 4) that the next picked photo goes into. It keeps the last slot tapped.
     * 0 means no slot has been tapped yet, and any result is then dropped.
     */
    int flag = 0;

    private final int CAMERA_CODE = 1;
    private final int GALLERY_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_aty);

        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.feedbackaty_actionbar);
        initActionbar(1, "反馈", -1, this);
        tv_function = (CheckBox) findViewById(R.id.feedback_cb_function);
        tv_network = (CheckBox) findViewById(R.id.feedback_cb_network);
        tv_contentSug = (CheckBox) findViewById(R.id.feedback_cb_contentSuggest);
        tv_serviceAttitude = (CheckBox) findViewById(R.id.feedback_cb_attitude);
        tv_other = (CheckBox) findViewById(R.id.feedback_cb_other);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        et_content = (EditText) findViewById(R.id.feedback_et_content);

        iv1 = (ImageView) findViewById(R.id.feedback_iv1);
        iv1.setOnClickListener(this);
        iv2 = (ImageView) findViewById(R.id.feedback_iv2);
        iv2.setOnClickListener(this);
        iv3 = (ImageView) findViewById(R.id.feedback_iv3);
        iv3.setOnClickListener(this);
        iv4 = (ImageView) findViewById(R.id.feedback_iv4);
        iv4.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.feedback_bt_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_bt_submit:
                // Empty text keeps the screen open with a prompt.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(FeedBackAty.this, "请输入反馈意见！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FeedBackAty.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case R.id.feedback_iv1:
                new TakepicTypeDialog(FeedBackAty.this, this).show();
                // The source choice arrives later through chooseType, so the slot is recorded
                // before any camera or gallery result can come back.
                flag = 1;
                break;
            case R.id.feedback_iv2:
                new TakepicTypeDialog(FeedBackAty.this, this).show();
                flag = 2;
                break;
            case R.id.feedback_iv3:
                new TakepicTypeDialog(FeedBackAty.this, this).show();
                flag = 3;
                break;
            case R.id.feedback_iv4:
                new TakepicTypeDialog(FeedBackAty.this, this).show();
                flag = 4;
                break;
        }
    }

    @Override
    public void chooseType(int type) {
        // Type 0 opens the gallery, 1 the camera, and any other value is ignored. Both need
        // mounted external storage.
        String state = Environment.getExternalStorageState();
        switch (type) {
            case 0:
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    chooseFromGallery();
                } else {
                    Toast.makeText(FeedBackAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    chooseFromCamera();
                } else {
                    Toast.makeText(FeedBackAty.this, "sdcard不可用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void chooseFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail Bitmap in the
        // "data" extra, which is what the result handler reads.
        startActivityForResult(intent, CAMERA_CODE);
    }

    public void chooseFromGallery() {
        // GET_CONTENT hands back a content Uri. Glide loads it directly, so no file path is
        // needed.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_CODE:
                //表示拍照
                if (resultCode == 0) {
                    Toast.makeText(this, "取消拍照", Toast.LENGTH_SHORT).show();
                } else {
                    if (data != null) {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        // A photo taken before any slot was tapped is discarded.
                        if(flag == 0){
                            return;
                        }
                        if(flag == 1){
                            iv1.setImageBitmap(bitmap);
                        }else if(flag == 2){
                            iv2.setImageBitmap(bitmap);
                        }else if(flag == 3){
                            iv3.setImageBitmap(bitmap);
                        }else if(flag == 4){
                            iv4.setImageBitmap(bitmap);
                        }
                    }
                }
                break;
            case GALLERY_CODE:
                // Null when the picker was backed out of.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if(flag == 0){
                    return;
                }
                if(flag == 1){
                    Glide.with(this).load(uri).into(iv1);
                }else if(flag == 2){
                    Glide.with(this).load(uri).into(iv2);
                }else if(flag == 3){
                    Glide.with(this).load(uri).into(iv3);
                }else if(flag == 4){
                    Glide.with(this).load(uri).into(iv4);
                }
                break;
        }
    }
}
