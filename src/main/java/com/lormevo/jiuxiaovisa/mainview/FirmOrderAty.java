/*
 * Shows one visa order for confirmation, lets the user attach a delivery address, and starts
 * payment through Alipay or WeChat. On creation it reads the order id from the launching intent
 * and fetches the order details. Every network and payment result is posted as a numbered message
 * to one Handler, which hides the waiting view and then updates the screen or shows a toast. The
 * pay-type dialog opens only after the order has loaded and the address block is showing. Choosing
 * a type stores it in payType, asks the server for signed payment data, then passes that data to
 * the matching SDK; WeChat results come back later through onNewIntent.
 */
package com.lormevo.jiuxiaovisa.mainview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormevo.jiuxiaovisa.R;
import com.lormevo.jiuxiaovisa.base.BaseAty;
import com.lormevo.jiuxiaovisa.base.MyConstant;
import com.lormevo.jiuxiaovisa.bean.AddressEnity;
import com.lormevo.jiuxiaovisa.bean.ApplicantEnity;
import com.lormevo.jiuxiaovisa.bean.OrderEnity;
import com.lormevo.jiuxiaovisa.bean.ResultEnity;
import com.lormevo.jiuxiaovisa.mainview.dialog.ChoosePayTypeDialog;
import com.lormevo.jiuxiaovisa.mainview.dialog.MyTipsDialog;
import com.lormevo.jiuxiaovisa.tools.ActivityManager;
import com.lormevo.jiuxiaovisa.tools.SPUtils;
import com.lormevo.jiuxiaovisa.tools.communication.JsonStrUtil;
import com.lormevo.jiuxiaovisa.tools.communication.okHttpManager;
import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmOrderAty extends BaseAty implements View.OnClickListener {

    Button bt_checkaddress, bt_submitorder;
    /**
     * Loading overlay with a tips line, shown before each request and hidden at the start of every
     * handler message.
     */
    View waitView;

    /**
     * Exactly one of these two blocks is visible: rl_changeAddress when no address is set,
     * ll_changeAddress once one is, and the latter's visibility is what onClick checks before
     * allowing payment.
     */
    RelativeLayout rl_changeAddress;
    LinearLayout ll_changeAddress;
    TextView tv_name, tv_phonenum, tv_address;

    TextView tvTips;
    TextView tv_goodsname,//商品名称
            tv_goodsinfo1,//详细信息1
            tv_priceone,//单价
            tv_applicantsnum,//申请人数量
            tv_goodsyouxiaoqi,//有效期限
            tv_goodsstaytime,//最长停留
            tv_entrynum,//入境次数
            tv_time,//时长
            tv_applicants,//申请人
            tv_applicantstype,//申请人类型
            tv_pricetotal;//合计价格
    ImageView iv_guoqi, iv_fengjing;//国旗、风景照片

    /**
     * Stays null until handler message 1 stores the loaded order; submitting is refused while it
     * is null.
     */
    OrderEnity orderEnity;
    String orderId;

    /**
     * 0 until a type is picked, then 1 for Alipay or 2 for WeChat; handler message 5 reads this
     * field to decide how to cast its payload.
     */
    int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_order_aty);
        // Used unchanged as the orderId parameter of the load, payment and address requests.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Must follow initView, because the request shows waitView and writes to tvTips, which
        // initView looks up.
        initDataNet();
    }

    public void initView() {
        rl_actionbar = findViewById(R.id.firmorder_actionbar);
        initActionbar(1, "订单确认", -1, this);

        waitView = findViewById(R.id.firmorderProgress);
        waitView.setVisibility(View.GONE);
        tvTips = (TextView) waitView.findViewById(R.id.waitTips);

        rl_changeAddress = (RelativeLayout) findViewById(R.id.firmorder_rl_address);
        rl_changeAddress.setVisibility(View.VISIBLE);
        ll_changeAddress = (LinearLayout) findViewById(R.id.firmorder_ll_address);
        ll_changeAddress.setVisibility(View.GONE);
        // The address block itself reopens the picker, so an already set address can be changed.
        ll_changeAddress.setOnClickListener(FirmOrderAty.this);
        tv_name = (TextView) findViewById(R.id.firmorder_tv_name);
        tv_phonenum = (TextView) findViewById(R.id.firmorder_tv_phone);
        tv_address = (TextView) findViewById(R.id.firmorder_tv_addressinfo);

        iv_guoqi = (ImageView) findViewById(R.id.firmorder_iv_guoqi);
        iv_fengjing = (ImageView) findViewById(R.id.firmorder_iv_fengjing);

        tv_goodsname = (TextView) findViewById(R.id.firmorder_tv_goodsname);
        tv_goodsinfo1 = (TextView) findViewById(R.id.firmorder_tv_info);
        tv_priceone = (TextView) findViewById(R.id.firmorder_tv_priceunit);
        tv_applicantsnum = (TextView) findViewById(R.id.firmorder_tv_number);
        tv_goodsyouxiaoqi = (TextView) findViewById(R.id.firmorder_tv_youxaioqi);
        tv_goodsstaytime = (TextView) findViewById(R.id.firmorder_tv_staytime);
        tv_entrynum = (TextView) findViewById(R.id.firmorder_tv_entrynum);
        tv_time = (TextView) findViewById(R.id.firmorder_tv_durationtime);
        tv_applicants = (TextView) findViewById(R.id.firmorder_tv_applicants);
        tv_applicantstype = (TextView) findViewById(R.id.firmorder_tv_applicantstype);

        tv_pricetotal = (TextView) findViewById(R.id.firmorder_tv_pricetotal);

        bt_submitorder = (Button) findViewById(R.id.firmorder_btsubmit);
        bt_submitorder.setOnClickListener(this);
        bt_checkaddress = (Button) findViewById(R.id.firmorder_bt_checkaddress);
        bt_checkaddress.setOnClickListener(this);
    }

    public void initDataNet() {
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The user id comes from stored preferences, falling back to "0" when none is stored.
        params.put("userId", SPUtils.getStringdata("uId", "0"));
        okHttpManager.getAsynBackString("https://www.visaorder.example/app/selectOrderInfoByOidUid", new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(str);
                if (enity != null && enity.getResultCode() == 1) {
                    String json = enity.getData();
                    // Starts as an empty order so message 1 is still sent if parsing throws;
                    // obj.get throws JSONException when the "OrderInfo" key is absent.
                    OrderEnity orderEnity = new OrderEnity();
                    try {
                        JSONObject obj = new JSONObject(json);
                        orderEnity = new Gson().fromJson(obj.get("OrderInfo").toString(), new TypeToken<OrderEnity>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = orderEnity;
                    // Handed to the handler so the views are filled on the main thread.
                    handler.sendMessage(msg);
                } else {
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
     * Fills every order view from the loaded order and switches to the address block if the order
     * already carries an addressee phone.
     */
    public void initViewAgain(OrderEnity orderEnity) {
        tv_goodsname.setText(orderEnity.getOrderName());
        tv_goodsinfo1.setText(orderEnity.getGoodsIntro());
        // Both images are fetched by appending the order's picture ids to the same image URL.
        Glide.with(this)
                .load("https://www.visaorder.example/kaptcha/img?pictureId=" + orderEnity.getCountryBanner())
                .into(iv_guoqi);
        Glide.with(this)
                .load("https://www.visaorder.example/kaptcha/img?pictureId=" + orderEnity.getCountryImg())
                .into(iv_fengjing);

        tv_priceone.setText("￥ " + orderEnity.getGoodsPrice());
        tv_goodsyouxiaoqi.setText("有效期限：" + orderEnity.getValidityDate());
        tv_goodsstaytime.setText("最长停留：" + orderEnity.getStayTime());
        tv_entrynum.setText("入境次数：" + orderEnity.getEntriesNumber());
        tv_time.setText("办理时长：" + orderEnity.getDurationTime());
        tv_pricetotal.setText("合计：￥" + orderEnity.getOrderPrice());
        Gson gson = new Gson();
        List<ApplicantEnity> applicantEnities = orderEnity.getApplicantLists();
        tv_applicantsnum.setText("x " + applicantEnities.size());
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();
        // Builds two newline-separated columns whose rows line up, for example applicants "Li"
        // with type 0 and "Wang" with type 1 give "Li\nWang" and the type strings at index 0 and
        // 1; each type value must be a valid index into APPLICANT_TYPE_STRINGS.
        for (ApplicantEnity enity : applicantEnities) {
            if (builder.length() == 0) {
                builder.append(enity.getApplicantName());
            } else {
                builder.append("\n");
                builder.append(enity.getApplicantName());
            }

            if (builder1.length() == 0) {
                builder1.append(MyConstant.APPLICANT_TYPE_STRINGS[enity.getApplicantPeopleType()]);
            } else {
                builder1.append("\n");
                builder1.append(MyConstant.APPLICANT_TYPE_STRINGS[enity.getApplicantPeopleType()]);
            }
        }
        tv_applicants.setText(builder.toString());
        tv_applicantstype.setText(builder1.toString());
        // A non-empty phone means the order already has an address, so the address block is shown
        // and submitting is allowed without picking one.
        if (!TextUtils.isEmpty(orderEnity.getAddresseePhone())) {
            rl_changeAddress.setVisibility(View.GONE);
            ll_changeAddress.setVisibility(View.VISIBLE);
        }
        // The address texts are set even when the block stays hidden.
        tv_name.setText(orderEnity.getAddresseeName());
        tv_phonenum.setText(orderEnity.getAddresseePhone());
        tv_address.setText("收件地址："
                + orderEnity.getAddresseeProvince() + " "
                + orderEnity.getAddresseeCity() + " "
                + orderEnity.getAddresseeTown() + " "
                + orderEnity.getAddresseeAddress());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.firmorder_bt_checkaddress:
            // Both open the address picker with "from" 0; the chosen address returns with result
            // code 101 and is handled in onActivityResult.
            case R.id.firmorder_ll_address:
                Intent intent = new Intent();
                intent.setClass(this, ReceiveAddressAty.class);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 100);
                break;
            case R.id.firmorder_btsubmit:
                // The visible address block is the only sign that an address exists, set either
                // from the loaded order or after a successful address upload.
                if (ll_changeAddress.getVisibility() != View.VISIBLE) {
                    Toast.makeText(FirmOrderAty.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (orderEnity == null) {
                    Toast.makeText(FirmOrderAty.this, "加载失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog shows the order price and reports the picked type through
                // choosePayType; types other than 1 and 2 do nothing.
                new ChoosePayTypeDialog(FirmOrderAty.this, new ChoosePayTypeDialog.PayTypeListener() {
                    @Override
                    public void choosePayType(int type) {
                        switch (type) {
                            case 1:
                                Toast.makeText(FirmOrderAty.this, "支付宝支付", Toast.LENGTH_SHORT).show();
                                // The field is set before the request because handler message 5
                                // reads this field, not the argument passed here.
                                payType = 1;
                                payMentOrder(1);
                                break;
                            case 2:
                                payType = 2;
                                payMentOrder(2);
                                break;
                            default:
                                break;
                        }
                    }
                }, orderEnity.getOrderPrice()).show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to create a payment for this order and posts its result: message 5 with SDK
     * data on success, 7 with the server's message on a rejected request, or 8 when the reply is
     * unreadable or the request fails.
     */
    public void payMentOrder(int payType) {
        waitView.setVisibility(View.VISIBLE);
        tvTips.setText("正在生成支付订单...");
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getStringdata("uId", "0"));
        params.put("payType", payType + "");
        // The amount sent is the price held in the loaded order, not recalculated here.
        params.put("payMoney", orderEnity.getOrderPrice());
        params.put("orderId", orderId);
        okHttpManager.postAsynBackString("https://www.visaorder.example/Payment/paymentOrder", params, new myDataCallbackListener() {
            @Override
            public void requestSuccess(String str) {
                ResultEnity enity = JsonStrUtil.jsonStr2Object(str);
                if (enity != null && enity.getResultCode() == 1) {
                    // This payType is the method parameter, which shadows the field.
                    if (payType == 1) {
                        String orderInfo = "";
                        try {
                            JSONObject obj = new JSONObject(enity.getData());
                            // Alipay needs only the signed order string, passed to PayTask as it
                            // is.
                            orderInfo = (String) obj.get("orderString");
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = orderInfo;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (payType == 2) {
                        try {
                            JSONObject obj = new JSONObject(enity.getData());
                            // The seven WeChat fields are copied under the server's key names;
                            // getString throws JSONException on any missing key, which ends this
                            // branch before a message is posted.
                            Map<String, String> params = new HashMap<>();
                            params.put("package", obj.getString("package"));
                            params.put("appid", obj.getString("appid"));
                            params.put("sign", obj.getString("sign"));
                            params.put("partnerid", obj.getString("partnerid"));
                            params.put("prepayid", obj.getString("prepayid"));
                            params.put("noncestr", obj.getString("noncestr"));
                            params.put("timestamp", obj.getString("timestamp"));
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = params;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (enity == null) {
                    handler.sendEmptyMessage(8);
                } else {
                    Message msg = new Message();
                    msg.what = 7;
                    msg.obj = enity.getMsg();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void requestFailure(Request request, Exception e) {
                handler.sendEmptyMessage(8);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 with data is handled, whatever the request code.
        if (resultCode == 101 && data != null) {
            waitView.setVisibility(View.VISIBLE);
            tvTips.setText("地址添加中...");
            // The picker returns the chosen address as a Serializable extra under "address".
            AddressEnity enity = (AddressEnity) data.getSerializableExtra("address");
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("userTelephone", enity.getUserPhone());
            params.put("userProvince", enity.getProvince());
            params.put("userCity", enity.getCity());
            params.put("userDistrict", enity.getTown());
            params.put("userDetailedAddress", enity.getAddress());
            params.put("userEmail", enity.getEmail());
            params.put("userName", enity.getUserName());
            okHttpManager.postAsynBackString("https://www.visaorder.example/app/orderAddStie", params, new myDataCallbackListener() {
                @Override
                public void requestSuccess(String str) {
                    ResultEnity enity1 = JsonStrUtil.jsonStr2Object(str);
                    if (enity1 != null && enity1.getResultCode() == 1) {
                        Message msg = new Message();
                        msg.what = 3;
                        // The locally chosen address, not the server reply, is passed on so the
                        // handler can show it.
                        msg.obj = enity;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                }

                @Override
                public void requestFailure(Request request, Exception e) {
                    handler.sendEmptyMessage(4);
                }
            });
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there even when a message comes from the Alipay worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, so any result ends the loading state.
            waitView.setVisibility(View.GONE);
            switch (msg.what) {
                case 1://初始化界面1
                    orderEnity = (OrderEnity) msg.obj;
                    initViewAgain(orderEnity);
                    break;
                case 2://加载出错
                    Toast.makeText(FirmOrderAty.this, "加载失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3://地址添加成功
                    AddressEnity enity = (AddressEnity) msg.obj;
                    rl_changeAddress.setVisibility(View.GONE);
                    ll_changeAddress.setVisibility(View.VISIBLE);
                    tv_name.setText(enity.getUserName());
                    tv_phonenum.setText(enity.getUserPhone());
                    tv_address.setText(
                            "收件地址："
                                    + enity.getProvince() + " "
                                    + enity.getCity() + " "
                                    + enity.getTown() + " "
                                    + enity.getAddress());
                    Toast.makeText(FirmOrderAty.this, "地址添加成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 4://地址添加失败
                    Toast.makeText(FirmOrderAty.this, "添加失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 5://发起支付
                    // Message 5 carries a String for Alipay or a Map for WeChat, and the cast
                    // follows the payType field set in onClick.
                    if (payType == 1) {
                        String orderInfo = (String) msg.obj;
                        startALiapp(orderInfo);
                    } else if (payType == 2) {
                        Map<String, String> params = (Map<String, String>) msg.obj;
                        startWXapp(params);
                    }
                    break;
                case 6://支付宝支付回调
                    // The result map returned by PayTask.payV2, posted from startALiapp.
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    //判断resultStatus 为“9000”则代表支付成功
                    if (payResult != null && ("9000").equals(payResult.get("resultStatus"))) {
                        Toast.makeText(FirmOrderAty.this, "支付成功！", Toast.LENGTH_SHORT).show();
                        new MyTipsDialog(FirmOrderAty.this, new MyTipsDialog.TipsListener() {
                            @Override
                            public void makeSure() {
                                // Closes all tracked activities, this one included, and opens the
                                // order list as the next screen.
                                ActivityManager.getInstance().finishAllActivity();
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), OrderListAty.class);
                                startActivity(intent);
                            }
                        }, orderId).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(FirmOrderAty.this, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 7://请求支付订单失败
                    // The server's own message text, taken from the payment reply.
                    String e = (String) msg.obj;
                    Toast.makeText(FirmOrderAty.this, e, Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(FirmOrderAty.this, "连接错误！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付步骤二
     */
    public void startALiapp(final String orderInfo) {
        // 在子线程中发起支付
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付接口
                PayTask alipay = new PayTask(FirmOrderAty.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                for (String key : result.keySet()) {
                }
                Message msg = new Message();
                msg.what = 6;
                msg.obj = result;
                // The result map goes back to the main thread as message 6.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void startWXapp(Map<String, String> params) {
        // Registers the app id with WeChat before sending the request; sendReq only launches
        // WeChat, and the outcome arrives later through onNewIntent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Each request field is filled from the server key of the same meaning; names differ, for
        // example "package" goes to packageValue.
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.packageValue = params.get("package");
        req.sign = params.get("sign");
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with "from" 1 carry a WeChat payment result; others are ignored, and a
        // missing "code" becomes -1, which counts as failure.
        if (intent.getIntExtra("from", 0) == 1) {
            WXPaySuccess(intent.getStringExtra("result"),
                    intent.getIntExtra("code", -1));
        }
    }

    /**
     * The result text is always shown; the order-list dialog opens only for code 0, which WeChat
     * uses for success.
     */
    public void WXPaySuccess(String msg, int errCode) {
        Toast.makeText(FirmOrderAty.this, msg, Toast.LENGTH_SHORT).show();
        if (errCode == 0) {
            new MyTipsDialog(FirmOrderAty.this, new MyTipsDialog.TipsListener() {
                @Override
                public void makeSure() {
                    ActivityManager.getInstance().finishAllActivity();
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), OrderListAty.class);
                    startActivity(intent);
                }
            }, orderId).show();
        }
    }
}
