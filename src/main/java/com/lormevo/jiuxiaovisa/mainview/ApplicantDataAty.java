/*
 * Lists the user's applicants page by page. The user can add one through a dialog, tap one to open
 * it in ObtainMaterialsAty, or long-press one to delete it after confirming. Network callbacks and
 * the add dialog never edit the list themselves; they post numbered messages to the handler. The
 * handler updates lists, refreshes the adapter and ends the paging load. pageIndex tracks the next
 * page to fetch and is reset by initData, which runs at start and again after each successful
 * delete.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.ApplicantListAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.NewApplicantDialog;
import com.lormevo.jiuxiaovisa.mainview.materials.ObtainMaterialsAty;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicantDataAty extends BaseAty implements View.OnClickListener{

    PagingListView datalistview;
    TextView tv_nohave, tvTips;
    Button bt_add;
    View waitView;
    /**
     * Holds every loaded applicant. In this class it is changed only inside the handler, which
     * appends pages and added entries and clears it after a delete, each followed by
     * notifyDataSetChanged.
     */
    List<ApplicantEnity> lists = new ArrayList<>();
    ApplicantListAdapter adapter;
    /**
     * pageIndex is the 1-based page requested next and pageitemnum is the page size; initData sets
     * both.
     */
    private int pageIndex,  pageitemnum;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The wait view is hidden for every message, including add and delete results.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1://申请人数据请求成功
                    List<ApplicantEnity> newLists = (List<ApplicantEnity>) msg.obj;
                    // Pages are appended, not replaced: after two successful pages of 10 rows,
                    // lists holds 20 entries.
                    lists.addAll(newLists);
                    if (lists.size() != 0) {
                        tv_nohave.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    datalistview.loadFinish();
                    break;
                case 2://申请人数据请求失败
                    Toast.makeText(ApplicantDataAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    datalistview.loadFinish();
                    break;
                // Sent when the server returns empty data or an empty list. pageIndex is not
                // advanced, so the next refresh asks for the same page again.
                case 3://申请人数据无更多信息
                    Toast.makeText(ApplicantDataAty.this, "没有更多联系人！", Toast.LENGTH_SHORT).show();
                    datalistview.loadFinish();
                    break;
                // Result from NewApplicantDialog. A non-null entity is appended locally without a
                // refetch; a null entity is shown as a failed add.
                case 4://添加申请人
                    if(msg.obj!=null){
                        lists.add((ApplicantEnity) msg.obj);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(ApplicantDataAty.this, "添加成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ApplicantDataAty.this, "添加失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // After a delete the whole list is dropped and reloaded from page 1 through
                // initData, instead of removing the single row, so the list is rebuilt from the
                // server's current data.
                case 5://删除申请人
                    lists.clear();
                    adapter.notifyDataSetChanged();
                    tv_nohave.setVisibility(View.VISIBLE);
                    initData();
                    Toast.makeText(ApplicantDataAty.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(ApplicantDataAty.this, "删除失败！", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicant_data_aty);

        initView();
        initData();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.applicantdata_actionbar);
        initActionbar(1, "申请人资料", -1, this);

        waitView = findViewById(R.id.applicantdata_progress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);
        tv_nohave = (TextView) findViewById(R.id.applicantdata_tv_nohave);
        bt_add = (Button) findViewById(R.id.applicantdata_bt_add);
        bt_add.setOnClickListener(this);
        datalistview = (PagingListView) findViewById(R.id.applicantdata_list);
        adapter = new ApplicantListAdapter(lists, this);
        datalistview.setAdapter(adapter);
        // On a fresh start lists is still empty here, so the no-data label only hides once a page
        // arrives in the handler.
        if (lists.size() != 0) {
            tv_nohave.setVisibility(View.GONE);
        }
        datalistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped applicant in ObtainMaterialsAty and passes the entity and
                // from=1 as extras.
                ApplicantEnity applicantEnity = (ApplicantEnity) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("applicant", applicantEnity);
                intent.putExtra("from", 1);
                intent.setClass(ApplicantDataAty.this, ObtainMaterialsAty.class);
                startActivity(intent);
            }
        });
        datalistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final ApplicantEnity applicantEnity = (ApplicantEnity) adapter.getItem(position);
                new AlertDialog.Builder(ApplicantDataAty.this).setTitle("提示").setMessage("删除该申请人？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteApplicant(applicantEnity.getApplicantId());
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true consumes the long press, so the normal item click that opens the
                // materials screen does not also fire.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.applicantdata_bt_add:
                // Collects the names of the applicants loaded so far, in list order, and hands
                // them to NewApplicantDialog. With two pages loaded that is at most 20 names,
                // which may not be every applicant the server holds.
                String[] namesString = new String[lists.size()];
                for (int i = 0; i < lists.size(); i++) {
                    ApplicantEnity applicantEnity = lists.get(i);
                    String name = applicantEnity.getApplicantName();
                    namesString[i] = name;
                }
                new NewApplicantDialog(ApplicantDataAty.this, namesString, new NewApplicantDialog.MyDialogListener() {
                    @Override
                    public void addApplicant(ApplicantEnity applicantEnity) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = applicantEnity;
                        handler.sendMessage(msg);
                    }
                }).show();
                break;
        }
    }

    /**
     * Starts at page 1 with 10 rows per page and loads it. The refresh listener set here fetches
     * the next page each time the paging list asks for more. Calling initData again after a delete
     * resets the page counter to 1.
     */
    public void initData() {
        pageIndex = 1;
        pageitemnum = 10;
        getApplicantNet();

        datalistview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                getApplicantNet();
            }
        });
    }

    /**
     * Fetches page pageIndex, of size pageitemnum, for the stored user id ("0" if none) and shows
     * the wait view. The outcome becomes a message: 1 with the parsed list, 3 for empty data or an
     * empty list, and 2 for a resultCode other than 1, a JSON error or a network failure.
     */
    public void getApplicantNet() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getStringdata("uId", "0"));
        params.put("page", "" + pageIndex);
        params.put("rows", "" + pageitemnum);
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/selectApplicantListsByUid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int resultCode = (int) jsonObject.get("resultCode");
                    if (resultCode == 1) {
                        String dataStr = jsonObject.get("data").toString();
                        if(!TextUtils.isEmpty(dataStr)){
                            JSONObject jDataObject = new JSONObject(dataStr);
                            List<ApplicantEnity> listsdata = gson.fromJson(jDataObject.get("ApplicantInfoLists").toString(),
                                    new TypeToken<List<ApplicantEnity>>() {}.getType());
                            if (listsdata.size() == 0) {
                                handler.sendEmptyMessage(3);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = listsdata;
                                handler.sendMessage(msg);
                                // Advanced only after a non-empty page has been posted. For
                                // example, the first load asks for page=1&rows=10, and after it
                                // succeeds the next refresh asks for page=2.
                                pageIndex++;
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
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
        }, params);
    }

    /**
     * Deletes the applicant with this id on the server. Success posts 5, which reloads the list. A
     * resultCode other than 1, a null result or a network failure posts 6 and leaves the list
     * unchanged.
     */
    public void deleteApplicant(int  applicantId) {
        waitView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("aId", applicantId + "");
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("正在删除...");
        okHttpManager.getAsynBackString("https://www.visaservice.example/app/delectApplicantInfoByAid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String data) {
                ResultEnity resultEnity = JsonStrUtil.jsonStr2Object(data);
                if (resultEnity != null && resultEnity.getResultCode() == 1) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(6);
            }
        }, params);
    }
}
