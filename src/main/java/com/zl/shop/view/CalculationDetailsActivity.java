/*
 * Lists calculation detail rows for the product whose id comes in the "id" extra. setData starts
 * CalculationDetailsBiz with that id, a LoadFrame, an empty list and the "productPrice" extra. The
 * handler builds the adapter once message 10 delivers the rows, and passes it the "announcedTime"
 * extra.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.Entity.CalculationDetailsEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.CalculationDetailsAdapter;
import com.zl.shop.biz.CalculationDetailsBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;

public class CalculationDetailsActivity extends Activity {
	private ListView listView;
	private Button ReturnButton;
	private String ProductId;
	private String announcedTime;
	private String productPrice;
	private CalculationDetailsAdapter adapter;
	private LoadFrame frame;
	private ArrayList<CalculationDetailsEntity> entityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_calculation_details);
		ProductId = getIntent().getStringExtra("id");
		announcedTime = getIntent().getStringExtra("announcedTime");
		productPrice = getIntent().getStringExtra("productPrice");
		// Init runs before setData and the click listener, since both need listView and
		// ReturnButton to be found first.
		Init();
		setData();
		ReturnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void setData() {
		entityList = new ArrayList<CalculationDetailsEntity>();
		frame = new LoadFrame(this, "");
		new CalculationDetailsBiz(ProductId, handler, getApplicationContext(),
				frame, entityList).setProductPrice(productPrice);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 10:
				// Replaces the list handed to the Biz with the one in msg.obj, which must be an
				// ArrayList of CalculationDetailsEntity.
				entityList = (ArrayList<CalculationDetailsEntity>) msg.obj;
				for (int i = 1; i < entityList.size() - 1; i++) {
				}

				adapter = new CalculationDetailsAdapter(getApplicationContext(),
						entityList );
				// Set before setAdapter, so the adapter already has the time when the list first
				// draws its rows.
				adapter.setAnnouncedTime(announcedTime);
				listView.setAdapter(adapter);

				break;
			}
		}
	};

	private void Init() {
		listView = (ListView) findViewById(R.id.listView);
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * Returning true lets the inflated calculation_details menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calculation_details, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
