/*
 * Lets the user draw a signature, write it to a local picture file, upload that file, and then
 * link the returned picture id to the applicant. Saving runs two asynchronous requests in a chain:
 * the upload callback posts a message whose handling calls savePic, and savePic's callback posts
 * the final outcome. Every outcome goes through the Handler, so toasts, button state and finish
 * run on the Handler's thread whatever thread the callbacks use. The save button is disabled while
 * the chain runs and re-enabled only on a failure.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.SignaturePad;
import com.lormevo.jiuxiaovisa.tools.PicUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Electronic signature of an applicant: drawn, uploaded as a picture and stored as material P113.
 */
public class SignatureAty extends BaseAty implements View.OnClickListener {
    /**
     * Read from the "aId" extra in onCreate, and 0 when that extra is absent. savePic sends the
     * value unchanged.
     */
    int applicantId;
    SignaturePad signaturePad;
    Button bt_clear;
    Button bt_save;

    /**
     * Codes: 3 uploaded (obj = picture id), 4 upload failed, 5 saved, 6 save failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Second step of the chain: the applicant record is updated only after a
                    // non-empty picture id has arrived.
                    savePic((String) msg.obj);
                    break;
                case 4:
                    bt_save.setEnabled(true);
                    Toast.makeText(SignatureAty.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(SignatureAty.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    // On success the screen closes and the button stays disabled, so no second
                    // save can start from here.
                    finish();
                    break;
                case 6:
                    bt_save.setEnabled(true);
                    Toast.makeText(SignatureAty.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_aty);
        applicantId = getIntent().getIntExtra("aId", 0);
        rl_actionbar = findViewById(R.id.signature_actionbar);
        initActionbar(1, "电子签名", -1, this);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        bt_clear = (Button) findViewById(R.id.signature_btclear);
        bt_clear.setOnClickListener(this);
        bt_save = (Button) findViewById(R.id.signature_btsave);
        bt_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signature_btclear:
                signaturePad.clear();
                break;
            case R.id.signature_btsave:
                uploadSignature();
                break;
            default:
                break;
        }
    }

    public void uploadSignature() {
        // Checked first so that a blank pad neither writes a file nor disables the button.
        if (signaturePad.isEmpty()) {
            Toast.makeText(this, "请先签名！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The pad's strokes are written on a white background. An empty path means the write
        // failed, and the flow stops with the button still enabled.
        String picPath = PicUtils.saveBitmapBackpath(signaturePad.getSignatureBitmap());
        if (TextUtils.isEmpty(picPath)) {
            Toast.makeText(this, "签名保存失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled only after both local checks pass. Only messages 4 and 6 enable it again.
        bt_save.setEnabled(false);
        okHttpManager.uploadImage("https://www.visaservice.example/mgr/upload", picPath, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                // The reply is the picture id in quotes.
                String picId = result.replaceAll("\"", "");
                // Every double quote is removed, so a quoted reply 9f2 becomes 9f2. An empty
                // reply, or one made only of quotes, becomes failure message 4.
                if (TextUtils.isEmpty(picId)) {
                    handler.sendEmptyMessage(4);
                    return;
                }
                // Message 3 carries the id in obj, and the handler casts it back to String.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = picId;
                handler.sendMessage(msg);
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(4);
            }
        });
    }

    public void savePic(String imgPath) {
        // Sends the applicant id, the fixed material code and the uploaded picture id as form
        // fields. Despite its name, imgPath holds the id returned by the upload, not a file path.
        Map<String, String> map = new HashMap<>();
        map.put("aId", applicantId + "");
        map.put("p", "P113");
        map.put("imgPath", imgPath);
        okHttpManager.postAsynBackString("https://www.visaservice.example/app/addApplicantPictureByAid", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(result);
                // Success needs a reply that parses and has result code 1. A null parse result,
                // any other code, or a transport failure all become message 6.
                if (null != resultEnity && resultEnity.getResultCode() == 1) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        });
    }
}
