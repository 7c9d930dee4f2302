/*
 * Lists the user's shipping addresses, loads them again on every resume, and lets the user edit
 * one, hand one back to another screen, or make one the default. onResume binds the views, has
 * GetAddressBiz fetch into a fresh list, then attaches the listeners. The fetch, the adapter and
 * the default-address request all report back through one handler keyed on msg.what. The list
 * field is shared by the handler, the adapter and both click paths, and it is replaced whenever a
 * load succeeds. Setting a default takes two messages: 300 sends the request and keeps the row
 * index, and 301 then marks that row.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.MyShoppingAddressManagmentAdapter;
import com.zl.shop.biz.GetAddressBiz;
import com.zl.shop.biz.SetDefaultAddressBiz;
import com.zl.shop.helpclass.ChangeAppTitle;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MyShoppingAddressManagementActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView MyShoppingAddressManagementListView;
	private View noRecordView;
	private TextView addButton;
	/**
	 * Read with equals() in the handler and in onItemClick, so the launching intent must carry a
	 * "who" extra or those calls throw.
	 */
	private String who = "";
	private ImageView iv_notdata_or_notnet;
	private TextView tv_notdata_or_notnet;
	public ImageView isShow = null;
	private ImageView iv_back;
	private ArrayList<AddressEntity> list;
	private Intent intent;
	private LoadFrame frame;
	private MyShoppingAddressManagmentAdapter adapter;
	private String buttonText;
	private String productId;
	/**
	 * Never written or read in the shown code.
	 */
	private int positions;
	private AlertDialog commonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeAppTitle(this);
		setContentView(R.layout.activity_my_shopping_address_management);
		who = getIntent().getStringExtra("who");
		productId = getIntent().getStringExtra("productId");
		
	}

	@Override
	protected void onResume() {
		// Views are looked up before setData and setOnClick, because both use them. Running all
		// three on each resume reloads the list, so edits made in the add/edit screen appear on
		// return.
		Init();
		setData();
		setOnClick();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void setOnClick() {
		noRecordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the empty or no-network placeholder retries the load.
				setData();
			}
		});
		MyShoppingAddressManagementListView.setOnItemClickListener(this);

		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until a load has filled the list.
				if (list == null || list.isEmpty()) {
					return;
				}
				intent = new Intent(getApplicationContext(),
						MyShoppingAddAddressActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("list", list);
				// Opens the editor on the last entry; with 3 addresses, arg is 2.
				b.putInt("arg", list.size()-1);
				intent.putExtra("bundle", b);
				startActivity(intent);

			}
		});
	}

	private void setData() {
		if (YYGGApplication.isNetworkConnected(MyShoppingAddressManagementActivity.this)) {
			// A fresh empty list is given to the biz on every call; the handler later swaps in
			// whatever list message 10 carries.
			list = new ArrayList<AddressEntity>();
			new GetAddressBiz(handler, getApplicationContext(), list);
			// The placeholder is set to "no data" before the result arrives, so a failure (message
			// 20) shows that text rather than the network one.
			iv_notdata_or_notnet.setImageResource(R.drawable.no_data);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.no_more_data));
		} else {
			// Offline, only the placeholder content changes: no request is made and visibility
			// stays as it was.
			iv_notdata_or_notnet.setImageResource(R.drawable.not_net_contect);
			tv_notdata_or_notnet.setText(getResources().getString(
					R.string.get_data_lose));
		}
	}

	private void Init() {
		MyShoppingAddressManagementListView = (ListView) findViewById(R.id.MyShoppingAddressManagementListView);
		noRecordView = findViewById(R.id.noRecord);
		iv_notdata_or_notnet = (ImageView) findViewById(R.id.iv_notdata_or_notnet);
		addButton = (TextView) findViewById(R.id.AddButton);
		tv_notdata_or_notnet = (TextView) findViewById(R.id.tv_notdata_or_notnet);
		MyShoppingAddressManagementListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// These persist between messages: 300 stores the chosen row, and the later 301 reads it
		// back.
		private String addrId;
		private int selectTag;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			case 2:
				new ToastShow(getApplicationContext(), (String) msg.obj);
				break;
			case 10:
				noRecordView.setVisibility(View.GONE);
				MyShoppingAddressManagementListView.setVisibility(View.VISIBLE);
				// Every branch picks the same button label.
				if (who.equals("MyShoppingFragment")) {
					buttonText = getResources().getString(
							R.string.add_a_shipping_address);
				} else if (who.equals("GoodsOrderConfirmActivity")) {
					buttonText = getResources().getString(
							R.string.add_a_shipping_address);
				} else {
					buttonText = getResources().getString(
							R.string.add_a_shipping_address);
				}
				list = (ArrayList<AddressEntity>) msg.obj;
				adapter = new MyShoppingAddressManagmentAdapter(
						MyShoppingAddressManagementActivity.this, handler,
						list, buttonText);
				MyShoppingAddressManagementListView
						.setAdapter(adapter);
				break;
			case 20:
				noRecordView.setVisibility(View.VISIBLE);
				String m = (String) msg.obj;
				// The server's message is passed to MainUserfailure along with this activity.
				new MainUserfailure(MyShoppingAddressManagementActivity.this,
						m, MyShoppingAddressManagementActivity.this);
				break;
			case 100://提示的Handler
				new ToastShow(MyShoppingAddressManagementActivity.this, msg.obj.toString());
				// After the toast the list is fetched again, so the rows match the server.
				setData();
				break;
			case 300:
				//设置默认地址
				addrId = msg.obj.toString();
				// arg1 carries the row index that 301 will mark as default.
				selectTag = msg.arg1;
				frame = new LoadFrame(MyShoppingAddressManagementActivity.this, "");
				new SetDefaultAddressBiz(MyShoppingAddressManagementActivity.this, frame, handler, addrId);
				break;
			case 301:
				// Exactly one row ends up with status "1". For example, selectTag 2 over 4 rows
				// gives 0, 0, 1, 0; an index past the end leaves every row at "0".
				for (int i = 0; i < list.size(); i++) {
					if(i==selectTag){
						list.get(i).setStatus("1");
					}else{
						list.get(i).setStatus("0");
					}
				}
				adapter.notifyDataSetChanged();
				// An open order-confirm screen is told to refresh its address so it shows the new
				// default.
				if(ZongHeGoodsOrderConfirmActivity.instance!=null){
					ZongHeGoodsOrderConfirmActivity.instance.reFreshAccAddrees();
				}
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last row always opens the editor at its own index, whoever launched the screen.
		// Earlier rows act according to who.
		if (position + 1 != list.size()) {
			// 最后一条和之前条目的区别
			if (who.equals("MyShoppingFragment")) {
				intent = new Intent(getApplicationContext(),
						MyShoppingAddAddressActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("list", list);
				b.putInt("arg", position);
				intent.putExtra("bundle", b);
				startActivity(intent);

			} else if (who.equals("GoodsOrderConfirmActivity")) {
			} else if (who.equals("MyShoppingCardGetGoodsAdapter")) {
				// the won goods screen takes the chosen address for productId
				Intent chosen = new Intent("showSetColorDialog");
				// The selected address and productId go out in a "showSetColorDialog" broadcast,
				// then this screen closes.
				chosen.putExtra("SetAddressData", list.get(position));
				chosen.putExtra("productId", productId);
				sendBroadcast(chosen);
				finish();
			}
		}else {
			intent = new Intent(getApplicationContext(),
					MyShoppingAddAddressActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("list", list);
			b.putInt("arg", position);
			intent.putExtra("bundle", b);
			startActivity(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
