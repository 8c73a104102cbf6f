/*
 * Shows the user's collected goods and collected questions on two tabs chosen by a radio group.
 * Each tab has its own list view, backing list, adapter and page counter, while the progress
 * overlay and one handler are shared. onCreate loads the goods tab. Selecting a tab restyles both
 * buttons, shows that tab's list and restarts it from page 1 with an empty list. It also installs
 * a refresh listener that fetches that tab's next page. Handler codes 1 to 3 belong to questions
 * and codes 4 to 6 belong to goods.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.CollectionGoodsAdapter;
import com.lormevo.jiuxiaovisa.adapter.QuestionAdapter1;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity1;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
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

public class MyCollectionAty extends BaseAty {
	RadioGroup radioGroup;
	RadioButton rb_goods;
	RadioButton rb_questions;
	PagingListView listView_goods;
	PagingListView listView_questions;
	List<GoodsEnity1> goodslist = new ArrayList<GoodsEnity1>();// 收藏商品列表
	List<QuestionEnity> questionlist = new ArrayList<QuestionEnity>();// 收藏问题列表
	CollectionGoodsAdapter goodsAdapter;// 收藏商品适配器
	QuestionAdapter1 questionAdapter; // 收藏问题列表适配器
	View waitView;
	/**
	 * Each tab keeps its own page counter, so paging through questions never shifts the goods
	 * page. Both tabs share the page size of 10.
	 */
	int questionPageIndex = 1;
	int goodPageIndex = 1;
	int pageitemnum = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection_aty);
		initView();
		// Only the goods collection is fetched at start. Questions are first fetched when their
		// radio button is checked.
		initData();
	}

	public void initView() {
		rl_actionbar = (View) findViewById(R.id.mycollection_actionbar);
		initActionbar(1, "我的收藏", -1, MyCollectionAty.this);
		waitView = (View) findViewById(R.id.mycollection_progress);
		waitView.setVisibility(View.GONE);
		waitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加载遮罩拦截点击，不做处理
			}
		});
		// 商品列表
		listView_goods = (PagingListView) findViewById(R.id.mycollection_goodslist);
		goodsAdapter = new CollectionGoodsAdapter(goodslist, this);
		listView_goods.setAdapter(goodsAdapter);
		listView_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The collected item is a GoodsEnity1, so a new GoodsEnity holding only its GIId
				// as goodsId is built. This fits the "goods" extra that GoodsInfoAty receives.
				GoodsEnity1 curGoods = (GoodsEnity1) goodsAdapter.getItem(position);
				GoodsEnity goods = new GoodsEnity();
				goods.setGoodsId(curGoods.getGIId());
				Intent intent = new Intent();
				intent.putExtra("goods", goods);
				intent.setClass(MyCollectionAty.this, GoodsInfoAty.class);
				startActivity(intent);
			}

		});
		// 问题列表
		listView_questions = (PagingListView) findViewById(R.id.mycollection_questionlist);
		// When QuestionAdapter1 calls cancel(pos), the row at pos is removed from questionlist,
		// the list the adapter displays, and the view redraws.
		questionAdapter = new QuestionAdapter1(MyCollectionAty.this,
				questionlist, new QuestionAdapter1.CancelListener() {

					@Override
					public void cancel(int pos) {
						questionlist.remove(pos);
						questionAdapter.notifyDataSetChanged();
					}
				});
		listView_questions.setAdapter(questionAdapter);
		listView_questions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				QuestionEnity curQnity = (QuestionEnity) questionAdapter
						.getItem(position);
				Intent intent = new Intent(MyCollectionAty.this,
						QuestionInfoAty.class);
				intent.putExtra("question", curQnity);
				startActivity(intent);
			}
		});
		// 选择按钮
		radioGroup = (RadioGroup) findViewById(R.id.mycollection_radiogroup);
		rb_goods = (RadioButton) findViewById(R.id.mycollection_rb_goods);
		rb_questions = (RadioButton) findViewById(R.id.mycollection_rb_questions);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Both cases swap which list is visible, give the selected button the
						// checkbtbg_s background and #fc430a text and the other checkbtbg_n and
						// black, then reload the chosen tab.
						switch (checkedId) {
						case R.id.mycollection_rb_goods:// 商品收藏
							listView_goods.setVisibility(View.VISIBLE);
							listView_questions.setVisibility(View.GONE);
							rb_goods.setBackgroundResource(R.drawable.checkbtbg_s);
							rb_goods.setTextColor(Color.parseColor("#fc430a"));
							rb_questions
									.setBackgroundResource(R.drawable.checkbtbg_n);
							rb_questions.setTextColor(Color
									.parseColor("#000000"));
							// Selecting a tab, even one visited before, reloads it from page 1
							// rather than keeping earlier pages.
							initGdata();
							break;
						case R.id.mycollection_rb_questions:// 问题收藏
							listView_questions.setVisibility(View.VISIBLE);
							listView_goods.setVisibility(View.GONE);
							rb_goods.setBackgroundResource(R.drawable.checkbtbg_n);
							rb_goods.setTextColor(Color.parseColor("#000000"));
							rb_questions
									.setBackgroundResource(R.drawable.checkbtbg_s);
							rb_questions.setTextColor(Color
									.parseColor("#fc430a"));
							initQdata();
							break;
						default:
							break;
						}
					}
				});

	}

	public void initData() {
		initGdata();
	}

	// 初始化问题数据
	public void initQdata() {
		// Resetting the counter and clearing the list before fetching keeps rows from an earlier
		// visit from mixing with the fresh page 1.
		questionPageIndex = 1;
		questionlist.clear();
		waitView.setVisibility(View.VISIBLE);
		getCollectQ();
		// A new listener is installed on each tab selection, replacing the previous one. Later
		// pulls continue from questionPageIndex.
		listView_questions.setOnRefreshListener(new PagingListView.OnRefreshListener() {

			@Override
			public void RefeshData() {
				getCollectQ();
			}
		});
	}

	// 初始化商品数据
	public void initGdata() {
		// Same reset as the question tab: page 1 and an empty goodslist before the fetch.
		goodPageIndex = 1;
		goodslist.clear();
		waitView.setVisibility(View.VISIBLE);
		getCollectG();
		listView_goods.setOnRefreshListener(new PagingListView.OnRefreshListener() {

			@Override
			public void RefeshData() {
				getCollectG();
			}
		});
	}

	/**
	 * For questions, 2 is failure and 3 is "no more", which is the reverse of the 2/3 meaning in
	 * MoreGoodsAty and MoreQuestionsAty. For goods, 4 carries a page, 5 is failure and 6 is "no
	 * more".
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The overlay is shared by both tabs, so any code from either request hides it.
			waitView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				List<QuestionEnity> qList = (List<QuestionEnity>) msg.obj;
				questionlist.addAll(qList);
				questionAdapter.notifyDataSetChanged();
				listView_questions.loadFinish();
				break;
			case 2:
				// 数据请求失败
				Toast.makeText(MyCollectionAty.this, "数据请求失败！",
						Toast.LENGTH_SHORT).show();
				listView_questions.loadFinish();
				break;
			case 3:
				// 无更多数据
				Toast.makeText(MyCollectionAty.this, "没有更多信息！",
						Toast.LENGTH_SHORT).show();
				listView_questions.loadFinish();
				break;
			case 4:
				List<GoodsEnity1> goodslists = (List<GoodsEnity1>) msg.obj;
				goodslist.addAll(goodslists);
				goodsAdapter.notifyDataSetChanged();
				listView_goods.loadFinish();
				break;
			case 5:
				// 数据请求失败
				Toast.makeText(MyCollectionAty.this, "数据请求失败！",
						Toast.LENGTH_SHORT).show();
				listView_goods.loadFinish();
				break;
			case 6:
				// 无更多数据
				Toast.makeText(MyCollectionAty.this, "没有更多商品！",
						Toast.LENGTH_SHORT).show();
				listView_goods.loadFinish();
				break;
			default:
				break;
			}
		}
	};

	// 获取收藏的问题列表
	public void getCollectQ() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The stored id goes out as "uId" here, while getCollectG sends the same value as
		// "userId".
		paramsMap.put("uId", SPUtils.getStringdata("uId", "0"));
		paramsMap.put("page", "" + questionPageIndex);
		paramsMap.put("rows", "" + pageitemnum);

		okHttpManager.getAsynBackString("https://www.service-host.example/answerQuestions/selectAqListByUid",
				new myDataCallbackListener() {

					@Override
					public void requestSuccess(String jsonStr) {

						Gson gson = new Gson();
						try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							// Unlike the other screens, the raw reply is read with org.json
							// directly instead of through JsonStrUtil, and resultCode is cast to
							// Integer.
							int resutCode = (Integer) jsonObject
									.get("resultCode");
							if (resutCode == 1) {
								// The "data" value is converted to a string and parsed again as
								// its own JSON object.
								String dataJson = jsonObject.get("data")
										.toString();
								if (!TextUtils.isEmpty(dataJson)) {
									JSONObject dataObject = new JSONObject(
											dataJson);
									// A missing "AqList" key makes get throw JSONException, which
									// is reported as code 2.
									String qListJson = dataObject
											.get("AqList").toString();
									List<QuestionEnity> goodsQs = gson
											.fromJson(
													qListJson,
													new TypeToken<List<QuestionEnity>>() {
													}.getType());
									// An empty page sends code 3, the "no more" toast, and
									// questionPageIndex is not advanced.
									if (goodsQs.size() == 0) {
										handler.sendEmptyMessage(3);
									} else {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = goodsQs;
										handler.sendMessage(msg);
										// For example, after page 1 returns rows, the counter
										// becomes 2 and the next pull requests page "2".
										questionPageIndex++;
									}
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
						// A transport failure sends code 2 here, as does a resultCode other than 1.
						handler.sendEmptyMessage(2);
					}
				}, paramsMap);
	}

	// 获取收藏的商品列表
	public void getCollectG() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The goods endpoint takes the stored "uId" value under the parameter name "userId".
		paramsMap.put("userId", SPUtils.getStringdata("uId", "0"));
		paramsMap.put("page", "" + goodPageIndex);
		paramsMap.put("rows", "" + pageitemnum);

		okHttpManager.getAsynBackString("https://www.service-host.example/goods/selectCollectListsByUid",
				new myDataCallbackListener() {

					@Override
					public void requestSuccess(String jsonStr) {

						Gson gson = new Gson();
						try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							int resutCode = (Integer) jsonObject
									.get("resultCode");
							if (resutCode == 1) {
								String dataJson = jsonObject.get("data")
										.toString();
								if (!TextUtils.isEmpty(dataJson)) {
									JSONObject dataObject = new JSONObject(
											dataJson);
									// The collected goods are under "GoodsFavoriteLists". If that
									// key is absent, the JSONException becomes code 5.
									String qListJson = dataObject.get(
											"GoodsFavoriteLists").toString();
									List<GoodsEnity1> goodsGs = gson
											.fromJson(
													qListJson,
													new TypeToken<List<GoodsEnity1>>() {
													}.getType());
									// An empty page maps to code 6, the "no more goods" toast, and
									// goodPageIndex is left as it was.
									if (goodsGs.size() == 0) {
										handler.sendEmptyMessage(6);
									} else {
										Message msg = new Message();
										msg.what = 4;
										msg.obj = goodsGs;
										handler.sendMessage(msg);
										// Advanced only after a non-empty page, mirroring
										// questionPageIndex.
										goodPageIndex++;
									}
								}
							} else {
								handler.sendEmptyMessage(5);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(5);
						}
					}

					@Override
					public void requestFailure(Request request, Exception e) {
						// A transport failure sends code 5, the same failure code as a bad
						// resultCode or a parse error for the goods tab.
						handler.sendEmptyMessage(5);
					}
				}, paramsMap);
	}
}
