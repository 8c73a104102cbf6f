/*
 * Shows a single entry passed in by QuestionAty, lets a logged-in user toggle its favorite state,
 * and shares it to WeChat or QQ. One result intent is built up over the activity's life. onCreate
 * stores the position on it, and each favorite tap stores the running isChange value and sets it
 * as result code 0. This tells QuestionAty whether the flag ended up flipped. QQ share outcomes
 * come back through onActivityResult, which passes them to Tencent for dispatch to iUiListener.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.ShareTypeDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.WXAPIUtils;
import com.lormevo.jiuxiaovisa.tools.communication.CommonRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class QuestionInfoAty extends BaseAty implements View.OnClickListener {
    QuestionEnity question;
    TextView tv_asking;
    TextView tv_content;
    TextView tv_time;
    LinearLayout ll_favorite, ll_share;
    ImageView iv_favorite;
    int position;
    Tencent mTencent;
    /**
     * Flips on every favorite tap, so two taps send back false and QuestionAty leaves the entry
     * unchanged, while three taps send back true.
     */
    boolean isChange = false;
    /**
     * One intent is reused for every setResult call, so the position stored in onCreate stays on
     * each result.
     */
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_info_aty);
        // initView reads question directly, so the "question" extra must be present.
        question = (QuestionEnity) getIntent().getSerializableExtra("question");
        position = getIntent().getIntExtra("position", 0);
        intent.putExtra("position", position);
        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.questioninfo_actionbar);
        initActionbar(1, "详情", -1, this);
        tv_asking = (TextView) findViewById(R.id.questioninfo_tv_asking);
        tv_asking.setText(question.getAqTitle());
        tv_content = (TextView) findViewById(R.id.questioninfo_content);
        tv_content.setText(question.getAqSolution());
        tv_time = (TextView) findViewById(R.id.questioninfo_time);
        tv_time.setText(question.getAqTime());
        ll_favorite = (LinearLayout) findViewById(R.id.questioninfo_ll_favorite);
        ll_favorite.setOnClickListener(this);
        ll_share = (LinearLayout) findViewById(R.id.questioninfo_ll_share);
        ll_share.setOnClickListener(this);
        iv_favorite = (ImageView) findViewById(R.id.questioninfo_iv_favorite);
        // The same flag-to-icon pairing is applied again in onClick after each toggle.
        if (question.isCollect() == 0) {
            iv_favorite.setImageResource(R.drawable.favorite_s);
        } else {
            iv_favorite.setImageResource(R.drawable.favorite_n);
        }
    }


    @Override
    public void onClick(View v) {
        // Read on each click; only the favorite action checks it, and sharing works without login.
        boolean isLogin = SPUtils.getBooleandata("isLogin", false);
        switch (v.getId()) {
            case R.id.questioninfo_ll_favorite:
                if (isLogin) {
                    isChange = !isChange;
                    if (question.isCollect() == 0) {
                        question.setCollect(1);
                        iv_favorite.setImageResource(R.drawable.favorite_n);
                        // The server is told about the toggle with a code chosen by the flag's
                        // previous value, 2 or 0; sharing sends 1.
                        CommonRequest.sendNotification(question.getAqId(), 2);
                    } else {
                        question.setCollect(0);
                        iv_favorite.setImageResource(R.drawable.favorite_s);
                        CommonRequest.sendNotification(question.getAqId(), 0);
                    }
                    intent.putExtra("isChange", isChange);
                    // Sets the result again on each tap, so the caller always gets the latest
                    // isChange value.
                    setResult(0, intent);
                } else {
                    Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
                    // Without login the flag and the result stay untouched and the login page
                    // opens.
                    JiuxiaoViseApplication.toLoginPage(this);
                }

                break;
            case R.id.questioninfo_ll_share:
                // Sent before the dialog opens, so it is reported even if no share type is chosen.
                CommonRequest.sendNotification(question.getAqId(), 1);
                new ShareTypeDialog(this, new ShareTypeDialog.TypeListener() {
                    @Override
                    public void chooseType(int type) {
                        Map<String, String> map;
                        // Types 1 and 2 both go to WeChat, with the type forwarded to shareToWX; 3
                        // goes to QQ; any other value does nothing.
                        switch (type) {
                            case 1:
                            case 2:
                                map = new HashMap<>();
                                map.put("shareUrl", "https://www.app-service.example/app/selectShareAq?aqId=" + question.getAqId());
                                map.put("title", "办签答疑");
                                map.put("description", question.getAqTitle());
                                WXAPIUtils.shareToWX(type, QuestionInfoAty.this, map);
                                break;
                            case 3:
                                // The QQ instance is registered only when QQ is chosen; QQ's reply
                                // reaches iUiListener through onActivityResult.
                                mTencent = WXAPIUtils.regToQq(QuestionInfoAty.this);
                                map = new HashMap<>();
                                map.put("title", "办签答疑");
                                map.put("description", question.getAqTitle());
                                map.put("shareUrl", "https://www.app-service.example/app/selectShareAq?aqId=" + question.getAqId());
                                WXAPIUtils.shareToQQ(QuestionInfoAty.this, iUiListener, map);
                                break;
                            default:
                                break;
                        }

                    }
                }).show();
                break;
        }
    }

    private IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(QuestionInfoAty.this, "分享成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(QuestionInfoAty.this, "分享失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(QuestionInfoAty.this, "取消分享！", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Passes every activity result to Tencent, which routes QQ share results to iUiListener
        // for the toasts.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }
}
