/*
 * Lets the user pick WeChat Pay or Alipay for an order and start the payment; the intent's
 * requestType decides which extras are read and which backend request is sent. Tapping the pay
 * button hands the shared handler to a request object, and a message with code 101 brings back the
 * payment data. The handler then either runs the Alipay task on a background thread or saves the
 * trade number and starts the WeChat flow. Alipay results return through the same handler and
 * WeChat results arrive as a "ProductPayToWX" broadcast. Both show a result dialog, then post a
 * delayed message that dismisses it and, on success, closes this screen.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zl.shop.AuthResult;
import com.zl.shop.Entity.GoodsDetailsPeriodsListEntity;
import com.zl.shop.Entity.GoodsOrderFormEntity;
import com.zl.shop.Entity.GoodsPayOrderEntity;
import com.zl.shop.PayResult;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.ToGetWebOrderFormBiz;
import com.zl.shop.biz.ZongHePayOrderByWXBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.ToastShow;
import com.zl.shops.PayOrderInitService;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XinyongOrderPayActivity extends Activity implements
        View.OnClickListener {
    public static ArrayList<String> list = new ArrayList<>();
    private Button btn_to_payorder, ReturnButton;
    private RelativeLayout RelativeLayout1, RelativeLayout2;
    private CheckBox checkBox1, checkBox2;
    private TextView tv_pay_hint0, tv_pay_hint;
    private ArrayAdapter<String> adapter;
    private GoodsPayOrderEntity orderEntity;

    /**
     * Holds "weixin" or "alipay". It starts as "weixin" in initData and changes with each tap on a
     * row or checkbox, and case 101 reads it to choose the payment path.
     */
    private String payWay;
    private String payAmount;// 支付金额
    /**
     * Read from the intent with no default. Every branch in initData, onClick, onFinishPayAction
     * and toPayWXOrder compares against it, so the caller must always supply it.
     */
    private String requestType;
    private LoadFrame frame;
    private IWXAPI api;
    private ArrayList<GoodsDetailsPeriodsListEntity> periodList;
    private String goPayWay, perid, totalProPrice, shoufuPrice, addrId,
            addrPerson, addrPhone, address, firstPayWay;
    private int proNums;
    /**
     * Message codes 1 and 2 share the handler with codes 11, 12, 20, 101 and 200, so new codes
     * must avoid all of these values.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Holds only the most recent result dialog; messages 11 and 12 dismiss whatever this field
     * points to when they run.
     */
    private AlertDialog commonDialog;
    private String orderNo;
    private String goNo;
    private String goId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //application缓存当前的activity
        YYGGApplication.addActivity(this);
        setContentView(R.layout.xinyong_goods_order_pay);

        // Views are looked up first because setOnClick and initData both touch them. initData also
        // sets checkBox, which select relies on being non-null.
        initView();
        setOnClick();
        initData();
        //注册微信及微信支付结果的广播
        registerWX();
        // The receiver is registered here so that onDestroy can always unregister it.
        registerPayToWX();
    }

    private void initData() {
        requestType = getIntent().getStringExtra("requestType");
        // Each request type reads a different set of extras. A "PublicWebActivity" request also
        // shows its amount right away, so "12.5" appears as 12.5 followed by the currency string.
        if (requestType.equals("zonghe_hava_order")) {
            goNo = getIntent().getStringExtra("goNo");
        } else if (requestType.equals("PublicWebActivity")) {
            payAmount = getIntent().getStringExtra("payAmount");
            tv_pay_hint.setText(getResources().getString(
                    R.string.xinyong_order_text_hint15));
            tv_pay_hint0.setText(payAmount +
                    getResources().getString(R.string.yuan));
        } else if (requestType.equals("zonghe")
                || requestType.equals("shoppingcar")) {
            orderNo = getIntent().getStringExtra("orderNo");
        } else {
            periodList = (ArrayList<GoodsDetailsPeriodsListEntity>) getIntent()
                    .getSerializableExtra("periodList");
            goPayWay = getIntent().getStringExtra("goPayWay");
            perid = getIntent().getStringExtra("perid");
            totalProPrice = getIntent().getStringExtra("totalProPrice");
            shoufuPrice = getIntent().getStringExtra("shoufuPrice");
            proNums = getIntent().getIntExtra("proNums", 1);
            addrId = getIntent().getStringExtra("addrId");
            addrPerson = getIntent().getStringExtra("addrPerson");
            addrPhone = getIntent().getStringExtra("addrPhone");
            address = getIntent().getStringExtra("address");
        }
        // 默认是微信支付
        checkBox = checkBox1;
        payWay = "weixin";
    }

    /**
     * 设置监听
     */
    private void setOnClick() {
        ReturnButton.setOnClickListener(this);
        btn_to_payorder.setOnClickListener(this);
        RelativeLayout1.setOnClickListener(this);
        RelativeLayout2.setOnClickListener(this);
        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
    }

    /**
     * findViewById
     */
    private void initView() {
        ReturnButton = (Button) findViewById(R.id.ReturnButton);
        btn_to_payorder = (Button) findViewById(R.id.btn_to_payorder);
        RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        tv_pay_hint = (TextView) findViewById(R.id.tv_pay_hint);
        tv_pay_hint0 = (TextView) findViewById(R.id.tv_pay_hint0);
    }

    /**
     * Row taps and checkbox taps share the same logic. Each forces its own box checked, so tapping
     * an already checked box cannot clear it, and then lets select uncheck the other box.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ReturnButton:
                finish();
                break;
            case R.id.RelativeLayout1:
                checkBox1.setChecked(true);
                select(checkBox1);
                payWay = "weixin";
                break;
            case R.id.checkBox1:
                checkBox1.setChecked(true);
                select(checkBox1);
                payWay = "weixin";
                break;
            case R.id.RelativeLayout2:
                checkBox2.setChecked(true);
                select(checkBox2);
                payWay = "alipay";
                break;
            case R.id.checkBox2:
                checkBox2.setChecked(true);
                select(checkBox2);
                payWay = "alipay";
                break;
            case R.id.btn_to_payorder:
                // 检查网络
                if (YYGGApplication.isNetworkConnected(this)) {
                    if (requestType
                            .equals("zonghe_hava_order")) {
                        //获取已有订单的支付信息
                        toPayWXOrder();
                    } else if (requestType.equals("PublicWebActivity")) {
                        frame = new LoadFrame(this, "正在生成订单...");
                        new ToGetWebOrderFormBiz(this, handler, frame, payAmount, "PublicWebActivity", payWay);
                    } else if (requestType
                            .equals("zonghe")
                            || requestType
                            .equals("shoppingcar")) {
                        //生成综合订单的支付信息
                        toPayWXOrder();
                    }
                } else {
                    new ToastShow(this, "请连接网络");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the currently checked payment box so that the two checkboxes behave like a radio
     * group.
     */
    private CheckBox checkBox;

    /**
     * Example: checkBox1 is current and the Alipay row is tapped. onClick checks checkBox2, this
     * method unchecks checkBox1 and stores checkBox2, and payWay becomes "alipay". Tapping the
     * same box again changes nothing here.
     */
    private void select(CheckBox c) {
        if (checkBox != c) {
            checkBox.setChecked(false);
            checkBox = c;
        }
    }

    /**
     * 组装订单对象
     */
    private GoodsOrderFormEntity getOrderEntity() {
        GoodsOrderFormEntity orderEntity = new GoodsOrderFormEntity();
        // 第一期额外信息
        orderEntity.setGoUserId(YYGGApplication.UserList.get(0).getUid()); // 用户ID
        orderEntity.setGiId(periodList.get(0).getProid()); // 商品ID
        orderEntity.setGipId(perid); // 期数ID
        orderEntity.setGoAddressId(addrId);// 已选地址ID
        orderEntity.setGoCount(proNums + ""); // 购买件数
        orderEntity.setGoTotalAmount(String.valueOf(totalProPrice)); // 金额
        orderEntity.setGoLimitAmount(String.valueOf(Double.valueOf(totalProPrice)
                - Double.valueOf(shoufuPrice))); // 限制授权金额
        orderEntity.setGoRealAmount(shoufuPrice); // 应付金额
        orderEntity.setGoPayWay(goPayWay); // 支付方式
        orderEntity.setGoConsignee(addrPerson);// 收货人
        orderEntity.setGoPhone(addrPhone); // 联系电话
        orderEntity.setGoAddress(address); // 配送地址
        orderEntity.setFirstPayWay(payWay);// 首次引导支付方式
        orderEntity.setGtbId(periodList.get(0).getGtbId()); //商品分期标准ID
        return orderEntity;
    }

    /**
     * For existing orders and web payments, the caller only gets RESULT_OK. For the other types,
     * the confirm and details screens are closed through their static instance fields and the full
     * order list is opened. This screen always finishes at the end.
     */
    protected void onFinishPayAction() {
        if (requestType.equals("zonghe_hava_order")) {
            setResult(RESULT_OK);
        } else if (requestType
                .equals("PublicWebActivity")) {
            setResult(RESULT_OK);
        } else {
            if (requestType.equals("zonghe") || requestType.equals("shoppingcar")) {
                ZongHeGoodsOrderConfirmActivity.instance.finish();
            }else {
                GoodsOrderConfirmActivity.instance.finish();
            }
            XianshiConmmodityParticularsActivity.instance.finish();
            Intent intent = new Intent(this,
                    MyZongHeOrderListActivity.class);
            intent.putExtra("waitType", "alltype");
            startActivity(intent);
        }
        finish();
    }

    private void registerWX() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    // 注册微信支付结果的广播
    private void registerPayToWX() {
        // Any "ProductPayToWX" broadcast counts as success here. It shows the success text and
        // after one second sends message 12, which closes the dialog and finishes the flow.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint7));
                handler.sendEmptyMessageDelayed(12, 1000);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ProductPayToWX");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * PayTask.pay blocks until the user leaves the payment, so it runs on its own thread. The
     * result string is posted back as SDK_PAY_FLAG so that the dialog is shown on the main thread.
     * paydata must already hold the order string, which case 101 sets just before calling this.
     */
    protected void requestAlipay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(XinyongOrderPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(paydata, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Runs on the main thread and receives both the request results and the Alipay result, so all
     * dialog and navigation work happens here.
     */
    Handler handler = new Handler() {
        private String outTradeNo;
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint7));
                        // On success the dialog stays up for two seconds, then message 12
                        // dismisses it and calls onFinishPayAction. Every other status only
                        // dismisses the dialog after one second, which leaves the user on this
                        // screen to try again.
                        handler.sendEmptyMessageDelayed(12, 2000);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint8));
                        handler.sendEmptyMessageDelayed(11, 1000);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        showResultDiaolog(getResources().getString(R.string.xinyong_order_text_hint9));
                        handler.sendEmptyMessageDelayed(11, 1000);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 传入，则支付账户为该授权账户
                        Toast.makeText(XinyongOrderPayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(XinyongOrderPayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 11:
                    commonDialog.dismiss();
                    break;
                case 12:
                    commonDialog.dismiss();
                    onFinishPayAction();
                    break;
                case 20:
                    new ToastShow(XinyongOrderPayActivity.this, msg.obj.toString());
                    break;
                case 200:
                    new ToastShow(XinyongOrderPayActivity.this, msg.obj.toString());
                    break;
                // The same payload serves both paths: Alipay gets it as the order string, while
                // WeChat parses it as JSON for outTradeNo and passes the raw text to
                // PayOrderInitService.
                case 101:
                    //调支付的结果
                    paydata = (String) msg.obj;
                    if (payWay.equals("alipay")) {
                        requestAlipay();
                    } else {
                        try {
                            JSONObject ob = new JSONObject(msg.obj.toString());
                            outTradeNo = ob.getString("outTradeNo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SharedPreferences sp = getSharedPreferences("outTradeNo", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the trade number is stored before the
                        // WeChat payment is launched.
                        sp.edit().putString("outTradeNo", outTradeNo).commit();
                        PayOrderInitService payOrderInitService = new PayOrderInitService(XinyongOrderPayActivity.this,
                                this, msg.obj.toString());
                        payOrderInitService.initData();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String paydata;

    /**
     * Creates a new dialog on every call and replaces commonDialog. The content view is set after
     * show() so that the dialog's window already exists when the custom layout is put in.
     */
    public void showResultDiaolog(String result) {
        View versionView = View.inflate(this, R.layout.pay_result_dialog, null);
        commonDialog = new AlertDialog.Builder(this).create();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        Window window = commonDialog.getWindow();
        window.setContentView(versionView);

        TextView tv_pay_result = (TextView) versionView.findViewById(R.id.tv_pay_result);
        tv_pay_result.setText(result);
    }

    /**
     * 请求订单的支付信息
     */
    protected void toPayWXOrder() {
        frame = new LoadFrame(this, "正在进行支付...");
        if (requestType.equals("zonghe_hava_order")) {
            new ZongHePayOrderByWXBiz(this, frame, handler, payWay, goNo, "00");
        } else {
            new ZongHePayOrderByWXBiz(this, frame, handler, payWay, orderNo, "01");
        }
    }

}
