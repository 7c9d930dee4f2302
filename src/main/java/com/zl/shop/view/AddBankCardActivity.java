/*
 * Shows a grid of bank cards and hands the tapped one back to the calling screen.
 * ToGetBankCardListBiz sends the list through the handler as message code 100, which fills the
 * grid. A tap returns the card's number, code and name in a "bankInfo" bundle with RESULT_OK, then
 * closes. initView runs before initData so the grid field is already set when code 100 uses it.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zl.shop.Entity.BankCardEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.BankCardListViewAdapter;
import com.zl.shop.biz.ToGetBankCardListBiz;
import com.zl.shop.custom.view.MyGridView;

import java.util.ArrayList;

/**
 * @Description: 添加新银行卡
 */
public class AddBankCardActivity extends Activity {
	private static final String TAG = "AddBankCardActivity";
	private MyGridView gv_bankcard_list;
	/** 银行卡列表 */
	private ArrayList<BankCardEntity> bankcaraList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_add_bankcard);

		YYGGApplication.addActivity(this);
		initView();
		initData();
	}

	/** 处理界面加载过程中的业务数据 */
	private void initData() {
		// An empty list replaces null before the fetch starts; code 100 later swaps it for the
		// received list.
		bankcaraList = new ArrayList<BankCardEntity>();
		new ToGetBankCardListBiz(this, handler, "AddBankCardActivity");
	}

	/** 处理界面加载中的显示问题 */
	private void initView() {
		gv_bankcard_list = (MyGridView) findViewById(R.id.gv_bankcard_list);

		gv_bankcard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes bankcaraList directly, and this works because the
				// handler builds the adapter from that same list object.
				String bankCode = bankcaraList.get(position)
						.getBiBankNumber();
				String biBankCd = bankcaraList.get(position).getBiBankCd();
				String bankName = bankcaraList.get(position).getBiBankName();

				// 将选中的银行卡信息回传
				Bundle bundle = new Bundle();
				bundle.putString("bankCode", bankCode);
				bundle.putString("biBankCd", biBankCd);
				bundle.putString("bankName", bankName);

				Intent i = new Intent();
				i.putExtra("bankInfo", bundle);
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	/*** 加载中用来接数据和界面交互的Handler* */
	@SuppressLint({ "HandlerLeak", "ShowToastUsage", "NewApi" })
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取银行卡列表
			case 100:
				// Code 100 replaces the list field rather than appending to it. The adapter is
				// then rebuilt from that list, so click positions stay in step with what is shown.
				bankcaraList = (ArrayList<BankCardEntity>) msg.obj;
				BankCardListViewAdapter bankcardAdapter = new BankCardListViewAdapter(
						AddBankCardActivity.this, bankcaraList);
				gv_bankcard_list.setAdapter(bankcardAdapter);
				break;
			default:
				break;

			}
		};
	};
}
