/*
 * Lets the user enter or pick a search keyword and then passes it on in one of two ways. The
 * launching intent's requestType decides: "allMerchant" starts ZHAllGoodActivity with the keyword,
 * and any other value returns it to the caller as a RESULT_OK extra. Both paths finish this
 * screen. Keywords come from the edit box, from hot words loaded through the handler, or from a
 * history kept in the "search_history" preferences as one comma-joined string, newest first.
 * mHistoryKeywords backs the history ListView's adapter, so save and cleanHistory edit that list
 * and then notify the adapter.
 */
package com.zl.shop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import com.zl.shop.Entity.ZongHeClassEntity;
import com.zl.shop.Entity.ZongHeHotGoodsEntity;
import com.zl.shop.R;
import com.zl.shop.adapter.ZongHeGoodsHotWordListAdapter;
import com.zl.shop.biz.ZHSearchWordListBiz;
import com.zl.shop.custom.view.SelfRadioGroup;
import com.zl.shop.util.LoadFrame;

import java.util.ArrayList;
import java.util.List;

public class ZHMerchantSearchAllGoodActivity extends Activity implements View.OnClickListener{
	private ImageView iv_returnButton,clear_keyword_iv;
	private String TAG="ZHMerchantAllGoodActivity";
	private EditText et_key_word;
	private TextView tv_search_goods_class,hotWordTextviews[];//热词Tv，搜索商品分类
	private SelfRadioGroup srg_hotword;
	public static ZHMerchantSearchAllGoodActivity instance = null;
	private ArrayList<ZongHeHotGoodsEntity> goodsList=null;
	private LoadFrame frame;
	private ZongHeGoodsHotWordListAdapter adapter;
	private String[] hotWordList;
	private Intent intent;

	/**
	 * requestType is read in setData, and every keyword path calls equals on it, so a launch
	 * without the extra leaves it null when a keyword is chosen.
	 */
	private String keyword,requestType,merId;//requestType="allMerchant"时为全商城搜索
	private LinearLayout search_history_ll;
	private ListView search_history_lv;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	private List<String> mHistoryKeywords;
	private ArrayAdapter<String> mArrAdapter;
	private ZongHeClassEntity classEntity;
	public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	public static final String EXTRA_KEY_TYPE = "extra_key_type";
	public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
	private Button clear_history_btn;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		// The preferences and one editor are fetched once here and shared by save,
		// initSearchHistory and cleanHistory. The list starts empty so the text watcher can read
		// its size before any history is loaded.
		mPref = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		mEditor = mPref.edit();
		mHistoryKeywords = new ArrayList<String>();
		setContentView(R.layout.zonghe_merchant_search_goods);
		instance = this;
		init();
		setOnClick();
		setData();
	}

	private void init() {
		iv_returnButton=(ImageView)findViewById(R.id.iv_ReturnButton);
		srg_hotword=(SelfRadioGroup)findViewById(R.id.srg_hotword);
		tv_search_goods_class=(TextView)findViewById(R.id.tv_search_goods_class);
		et_key_word=(EditText)findViewById(R.id.et_key_word);
		search_history_lv=(ListView)findViewById(R.id.search_history_lv);
		clear_keyword_iv=(ImageView)findViewById(R.id.clear_keyword_iv);
		search_history_ll=(LinearLayout)findViewById(R.id.search_history_ll);
		clear_history_btn=(Button)findViewById(R.id.clear_history_btn);
	}

	private void setOnClick(){
		iv_returnButton.setOnClickListener(this);
		clear_keyword_iv.setOnClickListener(this);
		tv_search_goods_class.setOnClickListener(this);
		clear_history_btn.setOnClickListener(this);
		// The row position indexes mHistoryKeywords directly, which works because that same list
		// backs the adapter set in initSearchHistory.
		search_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						keyword =mHistoryKeywords.get(i);
						if(!requestType.equals("allMerchant")){//从商品分类页面跳转的
							intent = new Intent();
							intent.putExtra("keyword",keyword);
							setResult(RESULT_OK,intent);
						}else{//从首页跳转的
							intent = new Intent(ZHMerchantSearchAllGoodActivity.this, ZHAllGoodActivity.class);
							intent.putExtra("keyword", keyword);
							startActivity(intent);
						}
						ZHMerchantSearchAllGoodActivity.this.finish();
			}
		});
		//监听文字变化
		et_key_word.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// With empty text the history panel comes back, but only if there is any history.
				// Typing hides the panel and shows the clear icon.
				if(charSequence.length()==0){
					tv_search_goods_class.setText("搜索");
					clear_keyword_iv.setVisibility(View.GONE);
					if(mHistoryKeywords.size()>0){
						search_history_ll.setVisibility(View.VISIBLE);
					}
					else{
						search_history_ll.setVisibility(View.GONE);
					}
				}
				else{
					search_history_ll.setVisibility(View.GONE);
					clear_keyword_iv.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		et_key_word.requestFocus();//主动获取焦点

		// Sets the initial label. The search click listener was already attached in the first
		// lines of this method.
		tv_search_goods_class=(TextView)findViewById(R.id.tv_search_goods_class);
		tv_search_goods_class.setText("搜索");
		tv_search_goods_class.setOnClickListener(this);

	}


	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any message closes the loading dialog first.
			if(frame!=null){
				frame.clossDialog();
			}
			switch(msg.what){
				case 100:
					// The hot words arrive as one comma-separated string. For example, "a,b,c"
					// yields three words, and initHotWord turns each into a view.
					hotWordList= msg.obj.toString().split(",");
					initHotWord();
					break;
			}
		}
	};

	/**
	 * 搜索历史记录
	 */
	public void initSearchHistory(){
		LinearLayout search_history_ll=(LinearLayout)findViewById(R.id.search_history_ll);
		// A stored string such as "c,b,a" becomes ["c","b","a"], newest first. If nothing is
		// stored, mHistoryKeywords stays as the empty list created in onCreate.
		String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtils.isEmpty(history)) {
			List<String> list=new ArrayList<String>();
			for (Object o :history.split(",")){
				list.add(((String) o));
			}
			// The field is replaced here, so the adapter must be built after this point to show
			// the loaded list.
			mHistoryKeywords=list;
		}
		if(mHistoryKeywords.size()>0){
			search_history_ll.setVisibility(View.VISIBLE);
		}
		else{
			search_history_ll.setVisibility(View.GONE);
		}
		mArrAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, mHistoryKeywords);
		search_history_lv.setAdapter(mArrAdapter);
		mArrAdapter.notifyDataSetChanged();//刷新ListView下拉列表
	}

	private void setData() {
		requestType=getIntent().getStringExtra("requestType");
		frame = new LoadFrame(this, "");
		// The hot-word request reports back through handler, while the history is read from
		// preferences at once, without waiting for it.
		new ZHSearchWordListBiz(ZHMerchantSearchAllGoodActivity.this,handler,frame,TAG);//获取搜索热词信息
		initSearchHistory();
	}

	private void initHotWord(){
		// One TextView is made per word, and each stores its index as a tag so the shared click
		// logic can find its own text.
		hotWordTextviews=new TextView[hotWordList.length];
		for (int i = 0; i < hotWordList.length; i++) {
			View hotwroid_radioview = View.inflate(this,R.layout.zonghe_goods_hotword_item, null);
			hotWordTextviews[i] = (TextView) hotwroid_radioview.findViewById(R.id.tv_hot_word);
			hotWordTextviews[i].setText(hotWordList[i]);
			hotWordTextviews[i].setTag(i);
			hotWordTextviews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position=(Integer)v.getTag();
					// The text is trimmed, so padding around a hot word is not passed on.
					keyword =hotWordTextviews[position].getText().toString().trim();
					if(!requestType.equals("allMerchant")){//从商品分类页面跳转的
						intent = new Intent();
						intent.putExtra("keyword",keyword);
						setResult(RESULT_OK,intent);
					}else{//从首页跳转的
						intent = new Intent(ZHMerchantSearchAllGoodActivity.this, ZHAllGoodActivity.class);
						intent.putExtra("keyword", keyword);
						startActivity(intent);
					}
					ZHMerchantSearchAllGoodActivity.this.finish();
				}
			});
			srg_hotword.addView(hotwroid_radioview);
		}
	}




	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_ReturnButton://返回
				this.finish();
				break;
			case R.id.clear_keyword_iv://点击清除搜索关键字
				et_key_word.setText("");
				v.setVisibility(View.GONE);
				break;
			case R.id.tv_search_goods_class://搜索商品
				// Nothing happens for an empty box. save runs first and stores the untrimmed text,
				// while the keyword handed on is trimmed.
				if(et_key_word.getText().length()>0){
					save();
					keyword=et_key_word.getText().toString().trim();
					if(!requestType.equals("allMerchant")){//从商品分类页面跳转的
					intent = new Intent();
					intent.putExtra("keyword",keyword);
					setResult(RESULT_OK,intent);
				}else{//从首页跳转的
					intent = new Intent(ZHMerchantSearchAllGoodActivity.this, ZHAllGoodActivity.class);
					intent.putExtra("keyword", keyword);
					startActivity(intent);
				}
				finish();}
				break;
			case R.id.clear_history_btn:
				cleanHistory();
				break;
		}

	}


	/**
	 * 保存搜索历史keyword
	 */
	public void save(){
		String text=et_key_word.getText().toString();
		String history=mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		System.out.println("zlw======="+history);
		// contains() tests for an exact match against the saved entries. A keyword that is already
		// saved is not added again.
		if (!TextUtils.isEmpty(text)&&!mHistoryKeywords.contains(text)) {
			// More than four entries means the list already holds five, so a new keyword is
			// refused with the toast and nothing is stored.
			if (mHistoryKeywords.size() > 4) {
				Toast.makeText(ZHMerchantSearchAllGoodActivity.this,

						"最多保存10条历史" , Toast.LENGTH_SHORT).show();
					return;
			}
			// The new keyword goes in front of the stored string: "c" with "b,a" stored gives
			// "c,b,a". With nothing stored it gives "c,", and split drops the trailing empty piece
			// when the string is read back.
			mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD,text + "," + history);
			mEditor.commit();
			// Index 0 keeps the in-memory list in the same newest-first order as the stored
			// string.
			mHistoryKeywords.add(0,text);
		}
		mArrAdapter.notifyDataSetChanged();
	}


	/**
	 * 清空记录
	 */
	public void cleanHistory(){
		// clear() removes every key in the "search_history" preferences, not only the keyword
		// string, and it takes effect on the commit below.
		mEditor.clear();
		mHistoryKeywords.clear();
		mArrAdapter.notifyDataSetChanged();
		search_history_ll.setVisibility(View.GONE);
		mEditor.commit();
		Toast.makeText(ZHMerchantSearchAllGoodActivity.this, "清除搜索历史记录成功", Toast.LENGTH_SHORT).show();
	}



}
