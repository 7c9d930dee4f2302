/*
 * Shows shipping-tracking details for one order, using the "goId" extra from the launching intent.
 * setData asks WuliuListBiz for the data, and the handler fills the status, carrier and
 * tracking-number fields and a one-column grid of tracking entries when it receives code 100.
 * Every message first closes the loading dialog, and code 14 repeats the request.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zl.shop.Entity.WuliuListEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.WuliuListAdapter;
import com.zl.shop.biz.WuliuListBiz;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

/**
 * @描述：订单物流详情
 */
public class MyOrderCheckWuliuActivity extends Activity implements OnClickListener {

	private ImageView iv_back;
	private MyGridView gv_wuliu;
	private TextView tv_status,tv_come_for,tv_orderno;
	
	private ArrayList<WuliuListEntity.WuliuItemEntity> wuliuItemEntityArrayList;
	private WuliuListEntity wuliuListEntity;
	
	/**
	 * TAG is passed to the biz together with goId.
	 */
	private String TAG = "ZHClassityAllActivity",goId;
	private WuliuListAdapter wuliuListAdapter;
	
	private LoadFrame frame;
	public static MyOrderCheckWuliuActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.my_order_wuliu_list);
		instance = this;
		Init();// 初始化
		setOnClick();//添加点击事件
		setData();//加载数据
	}
	private void setOnClick() {
		iv_back.setOnClickListener(this);
	}
	private void setData() {
		goId = getIntent().getStringExtra("goId");
		frame = new LoadFrame(this, "");
		new WuliuListBiz(this, handler, frame, TAG,goId);// 获取物流信息
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs before the switch, so the loading dialog closes for every code, not only on
			// success.
			if (frame != null)
				frame.clossDialog();
			
			switch (msg.what) {
			case 100://获取数据成功
				wuliuListEntity = (WuliuListEntity)msg.obj;
				wuliuItemEntityArrayList = wuliuListEntity.getList();
				// Status "1" reads as in transit, "2" as out for delivery and "3" as signed for;
				// any other value leaves tv_status as it was.
				if(wuliuListEntity.getDeliverystatus().equals("1")){
					tv_status.setText("在途中");
				}else if(wuliuListEntity.getDeliverystatus().equals("2")){
					tv_status.setText("派件中");
				}else if(wuliuListEntity.getDeliverystatus().equals("3")){
					tv_status.setText("已签收");
				}
				// Each label is a string resource prefix followed by the carrier type or tracking
				// number.
				tv_come_for.setText(getResources().getString(R.string.my_order_text_hint36) + wuliuListEntity.getType());
				tv_orderno.setText(getResources().getString(R.string.my_order_text_hint37) + wuliuListEntity.getNumber());
				wuliuListAdapter = new WuliuListAdapter(MyOrderCheckWuliuActivity.this, wuliuItemEntityArrayList);
				gv_wuliu.setAdapter(wuliuListAdapter);
				break;
			case 14:
				// Re-reads goId and opens a new LoadFrame before sending the same request again.
				setData();
				break;
				default:
				break;
			}
		}
	};
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void Init() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		
		gv_wuliu = (MyGridView) findViewById(R.id.gv_wuliu);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_come_for = (TextView) findViewById(R.id.tv_come_for);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		
		// One column makes the grid lay out the entries as a vertical list.
		gv_wuliu.setNumColumns(1);
		gv_wuliu.setFocusable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
