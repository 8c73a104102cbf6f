/*
 * Search screen with two states: a default panel of saved history and fixed hot-search tags, and a
 * scrolling result area with matching countries, goods and questions. Submitting a query, either
 * typed or by tapping a tag, saves it to history, shows the progress view and calls getNetData.
 * getNetData's callback posts the response to the handler, which hides progress and passes the
 * data to handleData on success. handleData refills the three lists that the adapters were built
 * on, so the same list objects must be kept. Tapping a result or a "more" link opens a detail or
 * list screen, passing the item or the last submitted keyWords.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.adapter.CountryNameAdapter;
import com.lormevo.jiuxiaovisa.adapter.SearchGoodsAdapter;
import com.lormevo.jiuxiaovisa.adapter.SearchQuestionsAdapter;
import com.lormevo.jiuxiaovisa.bean.Country;
import com.lormevo.jiuxiaovisa.bean.GoodsEnity;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.myview.HomeGridView;
import com.lormevo.jiuxiaovisa.mainview.myview.MyFlowLayout;
import com.lormevo.jiuxiaovisa.mainview.myview.MyListView;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAty extends AppCompatActivity implements View.OnClickListener {
    SearchView searchView;
    View waitView;
    ScrollView scrollView;
    /**
     * Shown when the query box is empty; it and scrollView are always toggled together so only one
     * of them is visible.
     */
    LinearLayout lldefault;   //搜索词为空时显示的布局
    MyFlowLayout flHistory;
    TextView tvCleanHistory;

    MyFlowLayout flHotsearch;
    HomeGridView countrygridView;
    MyListView  goodsListView;
    MyListView  questionsListView;
    TextView tvMoreGoods,tvMoreQuestions;

    List<String> hotnameList=new ArrayList<>();     //存放热门搜索词
    /**
     * Loaded from SPUtils once, when the activity object is constructed, before onCreate runs.
     */
    List<String> historyList=SPUtils.getHistorySearch();    //存放历史搜索词
    List<Country> countryList=new ArrayList<>();     //存放模糊搜索关联到的国家
    List<GoodsEnity> goodslist=new ArrayList<>();   //存放模糊搜索关联到的商品
    List<QuestionEnity> questionlist=new ArrayList<>(); //存放模糊搜索关联到的问题

    CountryNameAdapter nameAdapter;
    SearchGoodsAdapter goodsAdapter;
    SearchQuestionsAdapter questionsAdapter;

    /**
     * Updated only on submit, so the "more" links use the last submitted query rather than any
     * text still being typed.
     */
    String keyWords="";     //存储搜索关键词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_aty);
        initView();
    }

    public void initView(){
        searchView=(SearchView) findViewById(R.id.Searchaty_searchview);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);
        // Losing focus in the query box leaves the screen through onBackPressed.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    onBackPressed();
                }
            }
        });
        // These listeners use waitView, scrollView and lldefault, which are assigned further down
        // in initView; that works because no query event can fire before initView returns.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {    //搜索
                waitView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                lldefault.setVisibility(View.GONE);
                keyWords=query;
                SPUtils.saveHistorySearch(query);
                getNetData(query);
                // Returning false lets SearchView run its default submit handling after this code.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {  //关键字改变
                // Clearing the text swaps back to the history/hot-search panel without clearing
                // the previous results.
                if(TextUtils.isEmpty(newText)){
                    scrollView.setVisibility(View.GONE);
                    lldefault.setVisibility(View.VISIBLE);
                }else{
                    scrollView.setVisibility(View.VISIBLE);
                    lldefault.setVisibility(View.GONE);
                }
                return false;
            }
        });

        waitView=findViewById(R.id.searchatyProgress);
        waitView.setVisibility(View.GONE);

        scrollView=(ScrollView) findViewById(R.id.Searchaty_scroll);
        scrollView.setVisibility(View.GONE);

        lldefault=(LinearLayout) findViewById(R.id.searchaty_lldefault);

        flHistory=(MyFlowLayout) findViewById(R.id.searchatyHistoryflowlayout);
        flHistory.setAlignByCenter(1);
        flHistory.setAdapter(historyList, R.layout.item_history, new MyFlowLayout.ItemView<String>() {
            @Override
            public void getCover(final String name, MyFlowLayout.ViewHolder vh, View v, int position) {
                vh.setText(R.id.tv_history_name,name);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing true submits the query, so a tag tap takes the same
                        // onQueryTextSubmit path as a typed search, including saving to history.
                        searchView.setQuery(name,true);
                    }
                });
            }
        });
        // An empty history hides the tag area when the screen opens.
        if(historyList.size()==0){
            flHistory.setVisibility(View.GONE);
        }
        tvCleanHistory=(TextView) findViewById(R.id.search_tvClean);
        tvCleanHistory.setOnClickListener(this);

        flHotsearch=(MyFlowLayout) findViewById(R.id.searchatyHotsearchflowlayout);
        String[] hotname = {
                "美国", "美国的大使馆", "日本",
                "泰国签证", "应届毕业生", "服务评价"
        };
        // Copied into an ArrayList so the flow layout gets a resizable list rather than the
        // fixed-size view of the array.
        List<String> hotnamelist=new ArrayList<>(Arrays.asList(hotname));
        flHotsearch.setAlignByCenter(1);
        flHotsearch.setAdapter(hotnamelist, R.layout.item_history, new MyFlowLayout.ItemView<String>() {
            @Override
            public void getCover(final String name, MyFlowLayout.ViewHolder vh, View v, int position) {
                vh.setText(R.id.tv_history_name,name);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchView.setQuery(name,true);
                    }
                });
            }
        });

        countrygridView=(HomeGridView) findViewById(R.id.searchatyCountryGridView);
        nameAdapter=new CountryNameAdapter(countryList,this);
        countrygridView.setAdapter(nameAdapter);
        countrygridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Country, GoodsEnity and QuestionEnity are passed whole as intent extras, which
                // requires each to be Parcelable or Serializable.
                Country country=(Country) nameAdapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("country",country);
                intent.setClass(SearchAty.this,GoodsListAty.class);
                startActivity(intent);
            }
        });

        goodsListView=(MyListView) findViewById(R.id.searchatyLvGoods);
        goodsAdapter=new SearchGoodsAdapter(this,goodslist);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsEnity g=(GoodsEnity)goodsAdapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("goods",g);
                intent.setClass(SearchAty.this,GoodsInfoAty.class);
                startActivity(intent);
            }
        });

        questionsListView=(MyListView) findViewById(R.id.searchatyLvQuestions);
        questionsAdapter=new SearchQuestionsAdapter(this,questionlist);
        questionsListView.setAdapter(questionsAdapter);
        questionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuestionEnity q=(QuestionEnity)questionsAdapter.getItem(position);
                Intent intent=new Intent();
                intent.setClass(SearchAty.this,QuestionInfoAty.class);
                intent.putExtra("question",q);
                startActivity(intent);
            }
        });

        tvMoreGoods=(TextView)findViewById(R.id.searchatyTvGoodsMore);tvMoreGoods.setOnClickListener(this);
        tvMoreQuestions=(TextView)findViewById(R.id.searchatyTvQuestionsMore);tvMoreQuestions.setOnClickListener(this);
    }

    /**
     * Runs on the thread that created it. It hides progress for every message, then what 1 carries
     * the data string to handleData and what 2 shows the failure toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            waitView.setVisibility(View.GONE);
            switch (msg.what){
                case 1:
                    handleData((String) msg.obj);
                    break;
                case 2:
                    Toast.makeText(SearchAty.this,"搜索失败！",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Sends keyword and type "2" as parameters of an asynchronous GET. Only a parsed result with
     * resultCode 1 counts as success; a null parse, any other code or a network failure all become
     * message 2.
     */
    public void getNetData(String str){
        Map<String,String> params=new HashMap<>();
        params.put("keyword",str);
        params.put("type","2");
        okHttpManager.getAsynBackString("https://www.visa-app.example/answerQuestions/selectHomeAll", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String resultjson) {
                ResultEnity resultEnity= JsonStrUtil.jsonStr2Object(resultjson);
                if(resultEnity == null || resultEnity.getResultCode() != 1){
                    handler.sendEmptyMessage(2);
                    return;
                }
                Message message=new Message();
                // getData's value is put in obj; the handler casts it to String before passing it
                // to handleData.
                message.obj=resultEnity.getData();
                message.what=1;
                handler.sendMessage(message);
            }
            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(2);
            }
        },params);
    }

    /**
     * Expects an object with the keys CountryList, GoodsInfoList and AnswerQuestionsList, each a
     * JSON array that Gson turns into a typed list. All three are parsed before any list is
     * touched, so a missing key throws JSONException and leaves the previous results on screen
     * unchanged.
     */
    public void handleData(String resultJson){
        try{
            JSONObject jsonObject=new JSONObject(resultJson);
            Gson gson=new Gson();
            String str1=jsonObject.get("CountryList").toString();
            String str2=jsonObject.get("GoodsInfoList").toString();
            String str3=jsonObject.get("AnswerQuestionsList").toString();

            List<Country> countrys=gson.fromJson(str1,new TypeToken<List<Country>>(){}.getType());
            List<GoodsEnity> goods=gson.fromJson(str2,new TypeToken<List<GoodsEnity>>(){}.getType());
            List<QuestionEnity> questions=gson.fromJson(str3, new TypeToken<List<QuestionEnity>>(){}.getType());

            // Clearing and refilling in place keeps each adapter pointing at the same list, and
            // notifyDataSetChanged redraws it; assigning new lists to these fields would leave the
            // adapters showing old data.
            countryList.clear();
            countryList.addAll(countrys);
            nameAdapter.notifyDataSetChanged();
            goodslist.clear();
            goodslist.addAll(goods);
            goodsAdapter.notifyDataSetChanged();
            questionlist.clear();
            questionlist.addAll(questions);
            questionsAdapter.notifyDataSetChanged();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Created for every click, though the clear-history case does not use it.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.searchatyTvGoodsMore:
                intent.putExtra("keyWords",keyWords);
                intent.setClass(this,MoreGoodsAty.class);
                startActivity(intent);
                break;
            case R.id.searchatyTvQuestionsMore:
                intent.putExtra("keyWords",keyWords);
                intent.setClass(this,MoreQuestionsAty.class);
                startActivity(intent);
                break;
            case R.id.search_tvClean:
                flHistory.setVisibility(View.GONE);
                // Removes the stored history under the "historySearch" key and hides the tags; the
                // list already loaded into the flow layout is not changed.
                SPUtils.clearData("historySearch");
                break;
        }
    }
}
