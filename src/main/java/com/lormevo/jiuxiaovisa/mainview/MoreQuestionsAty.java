/*
 * Lists questions that match a keyword from the launching Intent, ten per page, sending the stored
 * user id along with each request. onCreate sets up the views and fetches page 1. Each refresh
 * pull on the PagingListView fetches the next page. The network callback parses the reply and
 * posts a numbered message to the handler, which appends rows or shows a toast and then ends the
 * loading state. Tapping a row opens QuestionInfoAty with that question.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.QuestionAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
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

public class MoreQuestionsAty extends BaseAty {
	PagingListView QuestionsListView;
	View waitView;
	List<QuestionEnity> QLists = new ArrayList<QuestionEnity>();
	QuestionAdapter questionAdapter;
	/**
	 * Page counter starting at 1. It is incremented only after a page with at least one question,
	 * so empty or failed replies leave it unchanged for the next pull.
	 */
	private int pageIndex = 1;
	private int pageitemnum = 10;
	String keyWords = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_questions_aty);
		// The value read here replaces the "" initializer and is used both as the action bar title
		// and as the "keyword" parameter.
		keyWords = getIntent().getStringExtra("keyWords");
		initView();
		getDataNet();
	}

	public void initView() {
		rl_actionbar = (View) findViewById(R.id.moreQuestionsActionbar);
		initActionbar(1,keyWords,-1 ,this);
		waitView = (View) findViewById(R.id.moreQuestionsatyProgress);
		waitView.setVisibility(View.GONE);
		QuestionsListView = (PagingListView) findViewById(R.id.moreQuestionsListView);
		// The adapter wraps QLists directly, so appending to QLists and notifying is all that is
		// needed to show a new page.
		questionAdapter = new QuestionAdapter(this, QLists);
		QuestionsListView.setAdapter(questionAdapter);
		// A pull appends the page at pageIndex below the existing rows instead of starting over.
		QuestionsListView.setOnRefreshListener(new PagingListView.OnRefreshListener() {
			@Override
			public void RefeshData() {
				getDataNet();
			}
		});
		QuestionsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						QuestionEnity curQuestion = (QuestionEnity) questionAdapter
								.getItem(position);
						Intent intent = new Intent();
						intent.setClass(MoreQuestionsAty.this,
								QuestionInfoAty.class);
						intent.putExtra("question", curQuestion);
						startActivity(intent);
					}
				});
	}

	/**
	 * Message codes: 1 carries a non-empty list in obj, 2 means no more data, and 3 means failure.
	 * waitView is hidden for every code, and loadFinish is called for codes 1 to 3.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			waitView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<QuestionEnity> qList = (List<QuestionEnity>) msg.obj;
				QLists.addAll(qList);
				questionAdapter.notifyDataSetChanged();
				QuestionsListView.loadFinish();
				break;
			case 2:
				Toast.makeText(MoreQuestionsAty.this, "没有更多数据！",
						Toast.LENGTH_SHORT).show();
				QuestionsListView.loadFinish();
				break;
			case 3:
				Toast.makeText(MoreQuestionsAty.this, "数据请求失败！",
						Toast.LENGTH_SHORT).show();
				QuestionsListView.loadFinish();
				break;
			default:
				break;
			}
		};
	};

	public void getDataNet() {
		waitView.setVisibility(View.VISIBLE);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("keyword", keyWords);
		// The user id comes from SPUtils under key "uId", with "0" given as the second argument.
		paramsMap.put("uId", SPUtils.getStringdata("uId", "0"));
		paramsMap.put("rows", pageitemnum + "");
		// On the first call, for example, page is "1" and rows is "10". After a non-empty reply
		// the next pull sends page "2".
		paramsMap.put("page", pageIndex + "");
		okHttpManager
				.getAsynBackString(
						"https://www.service-host.example/answerQuestions/selectHomeAllAq",
						new myDataCallbackListener() {

							@Override
							public void requestSuccess(String jsonStr) {
								ResultEnity result = JsonStrUtil
										.jsonStr2Object(jsonStr);
								// A null parse result or a resultCode other than 1 ends in code 3
								// without touching the page counter.
								if (result != null
										&& result.getResultCode() == 1) {
									String data = result.getData();
									try {
										// An empty data string means there is nothing more to show
										// (code 2).
										if (!TextUtils.isEmpty(data)) {
											JSONObject jsonObject = new JSONObject(
													data);
											// The list is read from the "AnswerQuestionsList" key.
											// If that key is missing, get throws JSONException,
											// which is handled as code 3.
											String listStr = jsonObject.get(
													"AnswerQuestionsList")
													.toString();
											Gson gson = new Gson();
											List<QuestionEnity> goodsList = gson
													.fromJson(
															listStr,
															new TypeToken<List<QuestionEnity>>() {
															}.getType());
											// A zero-length list is reported as "no more data",
											// and pageIndex stays put.
											if (goodsList.size() == 0) {
												handler.sendEmptyMessage(2);
											} else {
												Message msg = new Message();
												msg.what = 1;
												msg.obj = goodsList;
												handler.sendMessage(msg);
												// The increment follows sendMessage, so the counter
												// only moves past pages that produced rows.
												pageIndex++;
											}
										} else {
											handler.sendEmptyMessage(2);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										handler.sendEmptyMessage(3);
									}
								} else {
									handler.sendEmptyMessage(3);
								}
							}

							@Override
							public void requestFailure(Request request,
									Exception e) {
								// A transport-level failure is reported with the same code 3 as a
								// bad resultCode or a parse error.
								handler.sendEmptyMessage(3);

							}
						}, paramsMap);
	}
}
