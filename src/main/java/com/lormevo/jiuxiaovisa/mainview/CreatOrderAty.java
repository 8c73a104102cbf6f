/*
 * Builds a visa order for the goods passed in the intent: the user picks a travel date and a set
 * of applicants, then submit posts the order and opens the next screen. Applicants live in datas,
 * which the adapter shows, while backup_datas keeps the last confirmed selection so the selection
 * dialog can start from it. Adding and deleting both copy datas into backup_datas afterwards.
 * Submit checks the date and the applicants, shows the wait view and calls netCreatOrder. Its
 * callback posts message 1 with the order id and a type, or message 2 on failure, and the handler
 * picks the next activity from that type.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.ApplicantListAdapter1;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.MySelectDateDialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.SelectApplicantDialog;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatOrderAty extends BaseAty implements View.OnClickListener {
    Button bt_add, bt_submit;
    View waitView;
    LinearLayout ll_getDate;
    ListView listview;
    TextView tv_getdate, tv_earliest, tvTips;
    GoodsEnity goods;
    String travelTime;
    List<ApplicantEnity> datas;
    List<ApplicantEnity> backup_datas = new ArrayList<>();
    ApplicantListAdapter1 adapter1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait view is hidden for every message, before the switch, so it does not stay up
            // after a reply.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    Toast.makeText(CreatOrderAty.this, "订单创建成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // arg1 holds the type from the server: 1 goes to FinishApplicantInfo, 2 goes
                    // to FirmOrderAty, and any other value opens nothing; finish runs in all three
                    // cases.
                    if (msg.arg1 == 1) {
                        intent.putExtra("orderId", (String) msg.obj);
                        intent.setClass(CreatOrderAty.this, FinishApplicantInfo.class);
                        startActivity(intent);
                    } else if (msg.arg1 == 2) {
                        intent.putExtra("orderId", (String) msg.obj);
                        intent.setClass(CreatOrderAty.this, FirmOrderAty.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
                case 2:
                    Toast.makeText(CreatOrderAty.this, "订单创建失败！", Toast.LENGTH_SHORT).show();
                    // On failure the screen stays open with its date and applicants, so the user
                    // can submit again.
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_order_aty);
        goods = (GoodsEnity) getIntent().getSerializableExtra("goods");
        initView();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.creatOrder_actionbar);
        initActionbar(1, "开始办理", -1, this);

        waitView = findViewById(R.id.creatOrder_progress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);
        tvTips.setText("订单创建中...");
        bt_submit = (Button) findViewById(R.id.creatOrder_bt_submit);

        ll_getDate = (LinearLayout) findViewById(R.id.creatOrder_ll_getdate);
        tv_getdate = (TextView) findViewById(R.id.creatOrder_tv_getdate);
        tv_earliest = (TextView) findViewById(R.id.creatOrder_tv_earliest);

        long time = Calendar.getInstance().getTimeInMillis();
        // 15 days in milliseconds: 15 × 24 × 3600 × 1000 = 1,296,000,000, which still fits in an
        // int before it is widened to long.
        long canOut = 15 * 24 * 3600 * 1000;
        long time1 = time + canOut;
        // The earliest date is today plus 15 days, with the weekday added; for example, a start on
        // the 1st of a month shows the 16th.
        String canOutdate = new SimpleDateFormat("yyyy-MM-dd E").format(time1);
        tv_earliest.setText("最早出行日期：" + canOutdate);

        listview = (ListView) findViewById(R.id.creatOrder_listview);
        bt_add = initAddButton();
        // The add button is a list footer, so it sits below the last applicant and scrolls with
        // the list.
        listview.addFooterView(bt_add);
        datas = new ArrayList<>();
        adapter1 = new ApplicantListAdapter1(datas, this, new ApplicantListAdapter1.MyListener() {
            @Override
            public void setApplicantType(int position, int type) {
                // The adapter reports a zero-based choice and the stored type is one-based, so
                // choice 0 becomes type 1; this is the type sent with each applicant id.
                datas.get(position).setApplicantPeopleType(type + 1);
            }

            @Override
            public void deleteitem(final int position) {
                new AlertDialog.Builder(CreatOrderAty.this).setMessage("删除该申请人？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        datas.get(position).getApplicantId();
                        // position was captured when the delete was requested; after the removal,
                        // backup_datas is rebuilt so that it matches datas again.
                        datas.remove(position);
                        backup_datas.clear();
                        backup_datas.addAll(datas);
                        adapter1.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        listview.setAdapter(adapter1);
        ll_getDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MySelectDateDialog(CreatOrderAty.this, new MySelectDateDialog.getDateListener() {
                    @Override
                    public void setDate(String year, String month, String day, String date) {
                        tv_getdate.setText(year + "-" + month + "-" + day);
                        // The label gets year-month-day for display, while travelTime keeps the
                        // dialog's own date string, which is what is sent as goingoutTIme.
                        travelTime = date;
                    }
                }).show();
            }
        });
        bt_submit.setOnClickListener(this);
    }

    public Button initAddButton() {
        Button bt_people = new Button(this);
        bt_people.setText("添加申请人");
        bt_people.setTextColor(Color.parseColor("#FC430A"));
        bt_people.setTextSize(13);
        bt_people.setBackgroundResource(R.drawable.btbg5);
        bt_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // datas is emptied before the dialog opens and refilled only from its callback
                // with the entries whose isSelect is true, so the confirmed selection replaces the
                // old list instead of adding to it.
                datas.clear();
                SelectApplicantDialog dialog = new SelectApplicantDialog(CreatOrderAty.this, new SelectApplicantDialog.BackListener() {
                    @Override
                    public void addApplicants(List<ApplicantEnity> selects) {
                        for (ApplicantEnity applicantEnity : selects) {
                            if (applicantEnity.isSelect()) {
                                datas.add(applicantEnity);
                            }
                        }
                        backup_datas.clear();
                        backup_datas.addAll(datas);
                        adapter1.notifyDataSetChanged();
                    }
                },backup_datas);
                dialog.show();
            }
        });
        return bt_people;
    }

    public void netCreatOrder(Map<String, String> map) {
        okHttpManager.postAsynBackString("https://api.visa-app.example/app/createOrder", map, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject respostObj = new JSONObject(result);
                    // A missing resultCode, data, OrderId or type key throws JSONException and is
                    // reported as message 2.
                    int resultcode = (int) respostObj.get("resultCode");
                    if (resultcode == 1) {
                        JSONObject dataObj = new JSONObject(respostObj.get("data").toString());
                        String orderId = dataObj.getString("OrderId");
                        int type = dataObj.getInt("type");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderId;
                        // The type travels in arg1 and the order id in obj, so the handler can
                        // choose the next screen.
                        msg.arg1 = type;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.creatOrder_bt_submit:
                // The date check compares the label with its placeholder text, so it relies on the
                // label keeping that text until a date is chosen.
                if ("选择日期".equals(tv_getdate.getText().toString())) {
                    Toast.makeText(this, "请选择预计出行日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (datas.size() == 0) {
                    Toast.makeText(this, "请添加申请人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the request and hidden by the handler when any reply message
                // arrives.
                waitView.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", goods.getGoodsId() + "");
                // A missing stored user id is sent as "0".
                map.put("userId", SPUtils.getStringdata("uId", "0"));
                StringBuilder builder = new StringBuilder();
                // Builds id:type pairs joined by commas; for example, applicants 5 (type 1) and 8
                // (type 2) give "5:1,8:2". An empty builder marks the first pair, which gets no
                // leading comma.
                for (ApplicantEnity applicantEnity : datas) {
                    if (builder.length() == 0) {
                        builder.append(applicantEnity.getApplicantId());
                        builder.append(":");
                        builder.append(applicantEnity.getApplicantPeopleType());
                    } else {
                        builder.append(",");
                        builder.append(applicantEnity.getApplicantId());
                        builder.append(":");
                        builder.append(applicantEnity.getApplicantPeopleType());
                    }

                }
                map.put("applicantIds", builder.toString());
                // travelTime is set only by the date dialog, which the placeholder check above
                // requires to have run.
                map.put("goingoutTIme", travelTime);
                netCreatOrder(map);
                break;
            default:
                break;
        }
    }
}
