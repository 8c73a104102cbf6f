/*
 * Shows a paged, searchable list of question-and-answer entries and opens a tapped one in
 * QuestionInfoAty. initView binds questionAdapter to the shared questionEnities list, then
 * initData starts the first load. Every load, the first one or one from the list's refresh
 * callback, requests the page in pageIndex. The network callback only reports results to handler1,
 * and handler1 changes the views and appends to the list. When the detail screen closes,
 * onActivityResult updates the tapped entry's favorite flag and count, using the position the
 * detail screen was opened with.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.QuestionAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAty extends BaseAty implements SearchView.OnQueryTextListener {

    PagingListView question_listview;
    /**
     * Backing list shared with questionAdapter; loads only append to it and onActivityResult edits
     * its items in place, so the adapter must be notified after each change.
     */
    List<QuestionEnity> questionEnities;
    QuestionAdapter questionAdapter;
    SearchView searchView;
    View waitView;

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so a
     * refresh after an empty or failed load asks for the same page again. E.g. two full pages of
     * 10 leave it at 3, and an empty page 3 keeps it at 3.
     */
    private int pageIndex = 1;
    private int pageitemnum = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_aty);
        initView();
        initData();
    }

    public void initView() {
        question_listview = (PagingListView) findViewById(R.id.question_listview);
        questionEnities = new ArrayList<>();
        questionAdapter = new QuestionAdapter(this, questionEnities);
        question_listview.setAdapter(questionAdapter);
        rl_actionbar = findViewById(R.id.question_actionbar);
        initActionbar(1, "办签答疑", -1, this);
        // Progress overlay, hidden until initData shows it; handler1 hides it again on every
        // outcome.
        waitView = findViewById(R.id.question_progress);
        waitView.setVisibility(View.GONE);
        // An empty click listener makes the overlay clickable, so it consumes taps instead of
        // passing them to the list beneath while loading.
        waitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchView = (SearchView) findViewById(R.id.question_searchview);
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.requestFocusFromTouch();
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextSize(12);
        textView.setHint("请输入关键词查找");
        searchView.setOnQueryTextListener(this);
        question_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is sent along so the detail screen can return it and
                // onActivityResult can find the same adapter item.
                QuestionEnity questionEnity = (QuestionEnity) questionAdapter.getItem(position);
                Intent intent = new Intent(QuestionAty.this, QuestionInfoAty.class);
                intent.putExtra("question", questionEnity);
                intent.putExtra("position", position);
                startActivityForResult(intent, 0);
            }
        });
    }

    public void initData() {
        waitView.setVisibility(View.VISIBLE);
        getDataFromNet();
        // Pulling for more on the list calls the same loader, which requests the current
        // pageIndex.
        question_listview.setOnRefreshListener(new PagingListView.OnRefreshListener() {
            @Override
            public void RefeshData() {
                getDataFromNet();
            }
        });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it.
     * Activity fields are initialized on the main thread, so handleMessage can touch views
     * whichever thread the network callback runs on.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1:
                    questionEnities.addAll((Collection<? extends QuestionEnity>) msg.obj);
                    questionAdapter.notifyDataSetChanged();
                    // Every branch calls loadFinish so the list leaves its loading state, even on
                    // failure or an empty page.
                    question_listview.loadFinish();
                    break;
                case 2:
                    Toast.makeText(QuestionAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
                    question_listview.loadFinish();
                    break;
                case 3:
                    Toast.makeText(QuestionAty.this, "没有更多数据了！", Toast.LENGTH_SHORT).show();
                    question_listview.loadFinish();
                    break;
            }
        }
    };

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Returning false leaves SearchView's default handling in place; the filtering itself happens
     * in the adapter.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            question_listview.clearTextFilter();
            questionAdapter.getFilter().filter("");
        } else {
            question_listview.setFilterText(newText);
            questionAdapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // QuestionInfoAty sets a result only when favorite is tapped. Otherwise the code arrives
        // as RESULT_CANCELED, which is also 0, with null data, and the null check skips that case.
        if (resultCode == 0 && data != null) {
            boolean isChange = data.getBooleanExtra("isChange", false);
            int pos = data.getIntExtra("position", 0);
            // isChange is true only after an odd number of taps on the detail screen, so one flip
            // here mirrors the final state there.
            if (isChange) {
                QuestionEnity questionEnity = (QuestionEnity) questionAdapter.getItem(pos);
                if (questionEnity.isCollect() == 0) {
                    questionEnity.setCollect(1);
                    // The count moves by one in the opposite direction for each new flag value,
                    // matching the pairing the detail screen uses for its icons.
                    questionEnity.setAqCollectNumber(questionEnity.getAqCollectNumber() - 1);
                } else {
                    questionEnity.setCollect(0);
                    questionEnity.setAqCollectNumber(questionEnity.getAqCollectNumber() + 1);
                }
                questionAdapter.notifyDataSetChanged();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    //获取列表数据
    public void getDataFromNet() {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("rows", pageitemnum + "");
        // Uses the saved user id, or "0" when none is stored.
        params.put("uId", SPUtils.getStringdata("uId", "0"));
        okHttpManager.getAsynBackString("https://www.app-service.example/answerQuestions/selectPaging", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = (Integer) jsonObject.get("resultCode");
                    // When resultCode is not 1 the load is reported as failed; empty data is
                    // reported as an empty page.
                    if (code == 1) {
                        String data = jsonObject.get("data").toString();
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            // The entries sit in data.AqList, which Gson parses into a typed list.
                            List<QuestionEnity> list = gson.fromJson(object.get("AqList").toString(), new TypeToken<List<QuestionEnity>>() {
                            }.getType());
                            if (list.size() == 0) {
                                handler1.sendEmptyMessage(3);
                            } else {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = list;
                                handler1.sendMessage(msg);
                                // The increment happens only on this branch, after the page is
                                // sent to the handler.
                                pageIndex++;
                            }
                        } else {
                            handler1.sendEmptyMessage(3);
                        }
                    } else {
                        handler1.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported the same way as a failed request.
                    e.printStackTrace();
                    handler1.sendEmptyMessage(2);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler1.sendEmptyMessage(2);
            }
        }, params);
    }
}
