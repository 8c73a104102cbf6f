/*
 * Shows a paged list of goods that match a keyword taken from the launching Intent, fetching ten
 * items per page from a remote endpoint. onCreate builds the views and requests page 1, and each
 * refresh pull on the PagingListView requests the next page. The network callback parses the reply
 * and posts a numbered message to the handler. The handler appends rows or shows a toast, then
 * ends the list's loading state. Tapping a row opens GoodsInfoAty with that goods object.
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
import com.lormevo.jiuxiaovisa.adapter.GoodsListAdapter;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.PagingListView;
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

public class MoreGoodsAty extends BaseAty {
	PagingListView moreGoodsListView;
	View waitView;
	List<GoodsEnity> goodsLists = new ArrayList<GoodsEnity>();
	GoodsListAdapter adapter;
	String keyWords;
	/**
	 * Next page to request, starting at 1. It advances only after a page that returned at least
	 * one item, so an empty or failed page is requested again on the next pull.
	 */
	private int pageIndex = 1;
	private int pageitemnum = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_goods_aty);
		// The same keyword serves as the action bar title and as the "keyword" query parameter.
		keyWords = getIntent().getStringExtra("keyWords");
		initView();
		GetDataNet();
	}

	public void initView() {
		rl_actionbar = (View) findViewById(R.id.moreGoodsActionbar);
		initActionbar(1,keyWords,-1 ,this);
		waitView = (View) findViewById(R.id.moreGoodsatyProgress);
		waitView.setVisibility(View.GONE);
		moreGoodsListView = (PagingListView) findViewById(R.id.moreGoodsListView);
		// The adapter is built over goodsLists itself, so the handler only has to append to that
		// list and call notifyDataSetChanged.
		adapter = new GoodsListAdapter(goodsLists, this);
		moreGoodsListView.setAdapter(adapter);
		// A refresh pull does not reload from page 1; it fetches pageIndex and appends the result
		// below the rows already shown.
		moreGoodsListView.setOnRefreshListener(new PagingListView.OnRefreshListener() {
			@Override
			public void RefeshData() {
				GetDataNet();
			}
		});
		moreGoodsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						GoodsEnity curGoods = (GoodsEnity) adapter.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("goods", curGoods);
						intent.setClass(MoreGoodsAty.this, GoodsInfoAty.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * Message codes: 1 carries a non-empty page in obj, 2 means no more items, and 3 means the
	 * request or parsing failed. Every code hides waitView, and codes 1 to 3 call loadFinish.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			waitView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<GoodsEnity> goodsList = (List<GoodsEnity>) msg.obj;
				// Pages accumulate: page 2's items are added after page 1's rather than replacing
				// them.
				goodsLists.addAll(goodsList);
				adapter.notifyDataSetChanged();
				moreGoodsListView.loadFinish();
				break;
			case 2:
				Toast.makeText(MoreGoodsAty.this, "没有更多商品！", Toast.LENGTH_SHORT).show();
				moreGoodsListView.loadFinish();
				break;
			case 3:
				Toast.makeText(MoreGoodsAty.this, "数据请求失败！", Toast.LENGTH_SHORT).show();
				moreGoodsListView.loadFinish();
				break;
			default:
				break;
			}
		};
	};

	public void GetDataNet() {
		// The spinner is shown for every request and hidden by the handler whatever the outcome.
		waitView.setVisibility(View.VISIBLE);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("keyword", keyWords);
		// For the third pull, for example, the request carries rows "10" and page "3".
		paramsMap.put("rows", pageitemnum + "");
		paramsMap.put("page", pageIndex + "");
		okHttpManager
				.getAsynBackString(
						"https://www.service-host.example/answerQuestions/selectHomeGoodsInfoAll",
						new myDataCallbackListener() {

							@Override
							public void requestSuccess(String jsonStr) {
								ResultEnity result = JsonStrUtil
										.jsonStr2Object(jsonStr);
								// A reply that JsonStrUtil cannot turn into a result, or one whose
								// resultCode is not 1, is reported as a failure (code 3).
								if (result != null
										&& result.getResultCode() == 1) {
									String data = result.getData();
									try {
										// An empty data string is treated as the end of the list
										// (code 2), not as an error.
										if (!TextUtils.isEmpty(data)) {
											JSONObject jsonObject = new JSONObject(
													data);
											// org.json's get throws JSONException when
											// "GoodsInfoList" is absent, which lands in the catch
											// and becomes code 3.
											String listStr = jsonObject.get(
													"GoodsInfoList").toString();
											Gson gson = new Gson();
											List<GoodsEnity> goodsList = gson
													.fromJson(
															listStr,
															new TypeToken<List<GoodsEnity>>() {
															}.getType());
											if (goodsList.size() == 0) {
												handler.sendEmptyMessage(2);
											} else {
												Message msg = new Message();
												msg.what = 1;
												msg.obj = goodsList;
												handler.sendMessage(msg);
												// Advancing here, after a non-empty page only, keeps
												// a pull that followed an empty reply on the same
												// page number.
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
								handler.sendEmptyMessage(3);

							}
						}, paramsMap);
	}

}
