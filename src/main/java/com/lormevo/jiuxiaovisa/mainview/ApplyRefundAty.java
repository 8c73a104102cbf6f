/*
 * Submits a refund request for one order. The order id and amount arrive as intent extras; the
 * user picks a reason from a fixed spinner and may add an explanation. The click handler validates
 * the input, submit posts the form, and the response becomes message 1 or 2. The handler shows a
 * toast and closes the screen in both cases.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.SpinnerUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ApplyRefundAty extends BaseAty implements View.OnClickListener{
    Spinner spinner;
    TextView tvAccount, tvTips;
    EditText etExplain;
    Button btSubmit;
    View waitView;
    String orderId;
    String account;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1://退款申请提交成功
                    Toast.makeText(ApplyRefundAty.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // Failure also finishes the activity, so the user has to reopen this screen to try
                // again.
                case 2://退款申请提交失败
                    Toast.makeText(ApplyRefundAty.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_aty);
        // Either extra may be missing. A missing account leaves the amount view empty, and
        // checkData then rejects the form.
        orderId = getIntent().getStringExtra("orderId");
        account = getIntent().getStringExtra("account");

        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.refundAtyactionbar);
        initActionbar(1, "申请退款", -1, this);
        waitView = findViewById(R.id.refundAtyProgress);
        waitView.setVisibility(View.GONE);
        // This wait text is set once and stays, since the screen makes only one kind of request.
        tvTips = (TextView) findViewById(R.id.waitTips);
        tvTips.setText("正在提交...");
        spinner = (Spinner) findViewById(R.id.spRefundAtyReason);
        ArrayList<String> list = new ArrayList<>();
        list.add("被拒签了");
        list.add("计划变了");
        list.add("下错单了");
        list.add("不想买了");
        list.add("其他");
        // The spinner always holds these five non-empty entries, so in practice the check in
        // onClick depends only on the amount.
        spinner.setAdapter(SpinnerUtils.getSpinnerAdapter(this, list));
        tvAccount = (TextView) findViewById(R.id.tvRefundAtyAccountValue);
        tvAccount.setText(account);
        etExplain = (EditText) findViewById(R.id.etRefundAtyExplain);
        btSubmit = (Button) findViewById(R.id.btRefundAtysubmit);
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String cause = spinner.getSelectedItem().toString();
        String editStr = etExplain.getText().toString();
        // The refund amount is read back from the displayed account text; the user does not type
        // it.
        String refundMoney = tvAccount.getText().toString();
        if (checkData(cause, refundMoney)) {
            submit(refundMoney, cause, editStr);
        } else {
            Toast.makeText(this, "请完善信息！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when both reason and amount are non-empty. The free-text explanation is
     * optional and is not checked.
     */
    public boolean checkData(String reason, String money) {
        boolean flag = false;
        if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(money)) {
            flag = true;
        }
        return flag;
    }

    public void submit(String refundMoney, String cause, String editStr) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("refundMoney", refundMoney);
        params.put("userId", SPUtils.getStringdata("uId", "0"));
        // Reason and explanation are joined into one field with a fixed separator. Choosing the
        // last entry with an empty explanation sends that entry followed by the separator and
        // nothing after it.
        params.put("refundCause", cause + "----原因说明：" + editStr);
        waitView.setVisibility(View.VISIBLE);
        okHttpManager.postAsynBackString("https://www.visaservice.example/Payment/refundOrder", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(data);
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }
}
