/*
 * Shows a bottom sheet listing the current user's applicants, fetched ten at a time from the
 * server, and reports the list back when the dialog stops. onCreate builds the views and then
 * starts the first request, and each pull-to-refresh on the list asks for the next page. Network
 * callbacks never touch views directly: they post numbered messages to the handler, which hides
 * the spinner, merges pages into the shown list and shows toasts. Applicants passed to the
 * constructor are used only to pre-mark matching ids as selected. A newly created applicant also
 * comes in through the handler's message 1.
 */
package com.lormevo.jiuxiaovisa.mainview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.DialogApplicantAdapter;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener for the two buttons, and onClick tells them apart by view
 * id.
 */
public class SelectApplicantDialog extends AlertDialog implements View.OnClickListener {
    Context context;
    View waitView;
    Button bt_newapplicant;
    Button bt_addapplicant;
    PagingListView listview;
    DialogApplicantAdapter adapter;
    /**
     * The list given by the caller; only its ids are read, in formatData.
     */
    List<ApplicantEnity> backup_applicantEnities;//原始数据
    /**
     * This same instance is given to the adapter, so rows are added to it in place and then
     * notifyDataSetChanged is called; replacing it with a new list would leave the adapter showing
     * the old one.
     */
    List<ApplicantEnity> applicantEnities = new ArrayList<>();//当前展示数据
    BackListener listener;

    public interface BackListener {
        public void addApplicants(List<ApplicantEnity> datas);
    }

    public SelectApplicantDialog(@NonNull Context context,BackListener listener, List<ApplicantEnity> datas) {
        super(context);
        this.context = context;
        backup_applicantEnities = datas;
        this.listener=listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    public void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.selectapplicant_layout, null);
        bt_newapplicant = (Button) contentView.findViewById(R.id.dialog_new_applicant);
        bt_newapplicant.setOnClickListener(this);
        bt_addapplicant = (Button) contentView.findViewById(R.id.dialog_add_applicant);
        bt_addapplicant.setOnClickListener(this);
        waitView = contentView.findViewById(R.id.dialog1_progress);
        waitView.setVisibility(View.GONE);
        listview = (PagingListView) contentView.findViewById(R.id.dialog_applicantlist);

        // The adapter shares applicantEnities with the dialog, so both the selection flags it
        // shows and the rows returned in onStop come from the same objects.
        adapter = new DialogApplicantAdapter(context, applicantEnities, new DialogApplicantAdapter.SelectListener() {
            @Override
            public void selectData(List<ApplicantEnity> datas) {

            }
        });
        listview.setAdapter(adapter);

        // The content view is set before the window attributes are changed.
        setContentView(contentView);

        //重新设置弹出框布局参数
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim_bottom); //设置窗口弹出动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.white);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        lp.width = metrics.widthPixels; // 设置宽度
        // The sheet spans the full screen width and 60% of its height, for example 1200 px on a
        // 2000 px tall screen, and the gravity set below anchors it to the bottom.
        lp.height = (int) (0.6 * metrics.heightPixels);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);//底部弹出
    }

    public void initData() {
        // The spinner stays visible and the list stays hidden until the handler gets its first
        // message, whatever the result.
        waitView.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        getApplicantsInfo();
        // Each refresh fetches the next page, using pageIndex as advanced by the last non-empty
        // response, and appends it rather than reloading from page 1.
        listview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                getApplicantsInfo();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_new_applicant:
                // The names of the applicants shown so far are passed to NewApplicantDialog, so it
                // only knows about pages that are already loaded.
                String[] applicants = new String[applicantEnities.size()];
                for (int i = 0; i < applicantEnities.size(); i++) {
                    applicants[i] = applicantEnities.get(i).getApplicantName();
                }
                NewApplicantDialog newApplicantDialog = new NewApplicantDialog(context, applicants, new NewApplicantDialog.MyDialogListener() {
                    @Override
                    public void addApplicant(ApplicantEnity applicantEnity) {
                        // A null result means the creation failed and gives the "add failed"
                        // toast. Otherwise the single new applicant goes through the same message
                        // 1 path as a fetched page, so it is appended to the end and marked
                        // selected if its id is among the caller's.
                        if (applicantEnity == null) {
                            handler.sendEmptyMessage(4);
                        } else {
                            List<ApplicantEnity> applicants = new ArrayList<>();
                            applicants.add(applicantEnity);
                            Message message = new Message();
                            message.what = 1;
                            message.obj = applicants;
                            handler.sendMessage(message);
                        }
                    }
                });
                newApplicantDialog.show();
                break;
            case R.id.dialog_add_applicant:
                // Dismissing leads to onStop, which is where the list is handed back, so no extra
                // callback is needed here.
                dismiss();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the whole displayed list, not just the selected rows. Each item carries its own
        // select flag, so the listener has to filter on that flag itself.
        listener.addApplicants(applicantEnities);
    }

    //刷选数据
    public List<ApplicantEnity> formatData(List<ApplicantEnity> packDatas) {
        // A null page is returned as null rather than an empty list.
        if (packDatas==null)return null;
        // With no preselected applicants there is nothing to mark, so the page is returned
        // unchanged.
        if (backup_applicantEnities.size()==0)return packDatas;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < backup_applicantEnities.size(); i++) {
            ids.add(backup_applicantEnities.get(i).getApplicantId());
        }
        for (ApplicantEnity enity : packDatas) {
            // Marks only the matches and never clears a flag. For example, with caller ids 3 and 7
            // and a page holding ids 3, 5 and 7, the rows with ids 3 and 7 get select=true and the
            // row with id 5 is left as it was.
            if (ids.contains(enity.getApplicantId())) {
                enity.setSelect(true);
            }
        }
        return packDatas;
    }
    /**
     * Next page to request, 1-based. It advances only after a non-empty page, so a failed or empty
     * response is retried with the same page on the next refresh.
     */
    private int pageIndex = 1;
    private int pageitemnum = 10;
    public void getApplicantsInfo() {
        Map<String, String> map = new HashMap<>();
        // The user id comes from stored preferences and falls back to "0" if none is stored.
        map.put("userId", SPUtils.getStringdata("uId", "0"));
        map.put("page", pageIndex + "");
        map.put("rows", pageitemnum + "");
        okHttpManager.getAsynBackString("https://visa-app.example/app/selectApplicantListsByUid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String response) {
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only result code 1 counts as success, and any other code goes to the failure
                    // message 2.
                    if ((Integer) object.get("resultCode") == 1) {
                        String data = object.get("data").toString();
                        // An empty data field is treated as a failed request, not as "no more", so
                        // it shows the failure toast.
                        if (TextUtils.isEmpty(data)) {
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        JSONObject object1 = new JSONObject(data);
                        String data1 = object1.get("ApplicantInfoLists").toString();
                        List<ApplicantEnity> enities = gson.fromJson(data1, new TypeToken<List<ApplicantEnity>>() {}.getType());
                        // An empty page means the end of the list (message 3) and leaves pageIndex
                        // unchanged. For example, after pages 1 and 2 have loaded, pageIndex is 3
                        // and keeps asking for page 3.
                        if (enities.size() == 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = enities;
                            handler.sendMessage(message);
                            pageIndex++;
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
        }, map);
    }

    /**
     * The handler is created when the dialog is constructed, so it is bound to that thread's
     * looper. All view and list changes made from network results run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including message 4 from the new-applicant flow, first swaps the
            // spinner for the list.
            waitView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 1://刷新界面填充数据
                    List<ApplicantEnity> enities = (List<ApplicantEnity>) msg.obj;
                    List<ApplicantEnity> packData = formatData(enities);
                    // Pages are appended, so the list grows across refreshes: page 2's rows follow
                    // page 1's.
                    applicantEnities.addAll(packData);
                    adapter.notifyDataSetChanged();
                    // loadFinish is called for messages 1 to 3, which are the responses to a list
                    // load, but not for message 4, which does not come from one.
                    listview.loadFinish();
                    break;
                case 2:
                    Toast.makeText(context, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    listview.loadFinish();
                    break;
                case 3:
                    Toast.makeText(context, "没有更多联系人！", Toast.LENGTH_SHORT).show();
                    listview.loadFinish();
                    break;
                case 4:
                    Toast.makeText(getContext(), "添加失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
