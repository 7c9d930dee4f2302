/*
 * Shows a list of code strings in a grid, taken from one of two sources chosen by the
 * needFetchData extra. When it is true, BuyCodeBiz starts with spellBuyProduct and the first
 * user's uid, and the handler gets the list as message 10 and calls setData2. Otherwise setData
 * reads the list and randomNumber from the "number" and "randomNumber" extras. In both cases a
 * non-empty "gone" extra hides the two labels and the count text.
 */
package com.zl.shop.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.BuyCodeAdapter;
import com.zl.shop.biz.BuyCodeBiz;
import com.zl.shop.util.ChangeTitle;
import com.zl.shop.util.LoadFrame;

import java.util.List;

public class BuyCodeActivity extends Activity implements View.OnClickListener {

	private Button ReturnButton;
	private GridView MoreGridView;
	private List<String> list;
	private TextView SizTextView;
	private String siz;
	private String spellBuyProduct;
	private LoadFrame frame;
	private TextView textView1;
	private TextView textView3;
	private String randomNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ChangeTitle(this);
		setContentView(R.layout.activity_buy_code);
		siz = getIntent().getStringExtra("siz");
		spellBuyProduct = getIntent().getStringExtra("spellBuyProduct");
		boolean needFetchData = getIntent().getBooleanExtra("needFetchData",
				false);
		Init();
		setOnClick();
		// Init must run before either branch, because setData and the handler's setData2 both
		// write to the views it finds.
		if (needFetchData) {
			frame = new LoadFrame(this, "");
			new BuyCodeBiz(handler, this, frame, spellBuyProduct,
					YYGGApplication.UserList.get(0).getUid());
		} else {
			setData();
		}
	}

	private void setData() {
		list = getIntent().getStringArrayListExtra("number");
		randomNumber = getIntent().getStringExtra("randomNumber");
		SizTextView.setText(siz);
		BuyCodeAdapter adapter = new BuyCodeAdapter(getApplicationContext(),
				list, randomNumber);
		MoreGridView.setAdapter(adapter);
		// TextUtils.isEmpty treats a missing extra and an empty string the same, so only a
		// non-empty "gone" value hides the labels.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("gone"))) {
			textView1.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			SizTextView.setVisibility(View.GONE);
		}
	}
	private void setData2() {
		
		// Reuses siz read in onCreate and the list the handler has just set; randomNumber is not
		// read from the intent on this path.
		SizTextView.setText(siz);
		BuyCodeAdapter adapter = new BuyCodeAdapter(getApplicationContext(),
				list, randomNumber);
		MoreGridView.setAdapter(adapter);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("gone"))) {
			textView1.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			SizTextView.setVisibility(View.GONE);
		}
	}

	private void setOnClick() {
		ReturnButton.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10://------------------------------购买记录
				// Unchecked cast: BuyCodeBiz must post a List of String as msg.obj for message 10.
				list = (List<String>) msg.obj;
				setData2() ;
				break;
				
			default:
				break;
			}
		}
	};
	private void Init() {
		ReturnButton = (Button) findViewById(R.id.ReturnButton);
		MoreGridView = (GridView) findViewById(R.id.MoreGridView);
		MoreGridView
				.setOverScrollMode(View.OVER_SCROLL_NEVER);
		SizTextView = (TextView) findViewById(R.id.SizTextView);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView3 = (TextView) findViewById(R.id.textView3);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ReturnButton:
			finish();
			break;
		default:
			break;
		}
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
