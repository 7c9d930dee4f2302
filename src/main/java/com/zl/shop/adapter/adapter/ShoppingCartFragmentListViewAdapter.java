/*
 * Shows each entry of the shared cart list YYGGApplication.Carlist with its image, period and
 * name, remaining count, an editable quantity and a money total. getView inflates a fresh row
 * every time and wires it through setListen. A single shared TextWatcher writes typed quantities
 * into the cart entry at index id, and id is set whenever a row's quantity field gains focus.
 * Touching a row's main layout takes focus away from the field, which rewrites the money text and
 * sends message 10 to the handler.
 */
package com.zl.shop.adapter.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.util.ImageLoaderUtil;

/**
 * 购物车的适配器
 */
public class ShoppingCartFragmentListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The handler receives message 10 each time a quantity field loses focus.
	 */
	ShoppingCartFragment f = new ShoppingCartFragment(); 	private Handler handler;

	public ShoppingCartFragmentListViewAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		// Row count comes straight from the shared cart list, so changes made elsewhere show after
		// the list is redrawn.
		return YYGGApplication.Carlist.size();
	}

	@Override
	public ShoppingCartFragmentListViewEntity getItem(int position) {
		return YYGGApplication.Carlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, ignoring convertView, so listeners are never added
		// twice to the same EditText.
		convertView = View.inflate(context, R.layout.shopping_cart_fragment_listview_item, null);
		ViewHolder holder = new ViewHolder();

		holder.contactsNewFriendContentLinearLayout = (RelativeLayout) convertView.findViewById(R.id.contactsNewFriendContentLinearLayout);//主的
	    holder.ShoppingCartFramentItemImageView = (ImageView) convertView.findViewById(R.id.ShoppingCartFramentItemImageView);// 图片
		holder.ShoppingCartFramentItemTitleTextView = (TextView) convertView.findViewById(R.id.ShoppingCartFramentItemTitleTextView);//标题
	    holder.ShoppingCartFramentItemResidueTextView = (TextView) convertView.findViewById(R.id.ShoppingCartFramentItemResidueTextView);//总的
	    holder. ShoppingCartFramentItemNumberEdittext = (EditText) convertView.findViewById(R.id.ShoppingCartFramentItemNumberEdittext);//edittext
	    holder.ShoppingCartFramentItemMoneyTextView = (TextView) convertView.findViewById(R.id.tv_money);//总价
		holder.ShoppingCartFramentItemNumberEdittext.setTag(position);
		convertView.setTag(holder);

		ImageLoaderUtil util =new ImageLoaderUtil();
		util.ImageLoader(context, YYGGApplication.Carlist.get(position).getImage(), holder.ShoppingCartFramentItemImageView);

		// The title is built as "(" + the_first string + period + shopping string + ")" + name.
		holder.ShoppingCartFramentItemTitleTextView.setText("("+context.getResources().getString(R.string.the_first)+YYGGApplication.Carlist.get(position).getProductperiod()+context.getResources().getString(R.string.shopping)+")"+YYGGApplication.Carlist.get(position).getName());
	    holder.ShoppingCartFramentItemResidueTextView.setText(YYGGApplication.Carlist.get(position).getResidue());

		// When the stored quantity exceeds the remaining count, the field and money show the
		// remaining count instead; the entry itself is not changed here.
		if(Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue())>=YYGGApplication.Carlist.get(position).getNumber()){
			holder.ShoppingCartFramentItemNumberEdittext.setText(YYGGApplication.Carlist.get(position).getNumber()+"");
			holder.ShoppingCartFramentItemMoneyTextView.setText("￥"+YYGGApplication.Carlist.get(position).getMoney());
		}else{
			holder.ShoppingCartFramentItemNumberEdittext.setText(Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue())+"");
			holder.ShoppingCartFramentItemMoneyTextView.setText("￥"+Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue()));
		}
		// The TextWatcher is attached after the initial setText, so filling the field here does
		// not write back to the cart.
		setListen(holder.ShoppingCartFramentItemNumberEdittext,holder.ShoppingCartFramentItemMoneyTextView , holder.contactsNewFriendContentLinearLayout, position);
		
		
		
		
		return convertView;
	}
    //edittext 改变
	private int id;
    /**
     * One watcher serves every row; the id field above, set when a field gains focus, picks which
     * cart entry it updates.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
        	// An empty field is ignored, so clearing it leaves the stored quantity unchanged;
        	// non-numeric text makes parseInt throw.
        	if(!arg0.toString().equals("")){
                // Typed quantities above the remaining count are capped; e.g. residue "3" and
                // input "5" store 3 for both number and money.
                if(Integer.parseInt(YYGGApplication.Carlist.get(id).getResidue())>=Integer.parseInt(arg0.toString())){//小于剩余的时候直接修改
                	YYGGApplication.Carlist.get(id).setNumber(Integer.parseInt(arg0.toString()));
                	YYGGApplication.Carlist.get(id).setMoney(Integer.parseInt(arg0.toString()));
                }else{
                	YYGGApplication.Carlist.get(id).setNumber(Integer.parseInt(YYGGApplication.Carlist.get(id).getResidue()));
                	YYGGApplication.Carlist.get(id).setMoney(Integer.parseInt(YYGGApplication.Carlist.get(id).getResidue()));
                }
        	}
        }

    };
	
	
	
	//绑定
	private void setListen(final EditText ShoppingCartFramentItemNumberEdittext, final TextView ShoppingCartFramentItemMoneyTextView, final RelativeLayout contactsNewFriendContentLinearLayout, final int position) {
		contactsNewFriendContentLinearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				// Making the layout focusable and requesting focus pulls focus off the EditText,
				// which fires the focus-loss branch below.
				contactsNewFriendContentLinearLayout.setFocusable(true);
				contactsNewFriendContentLinearLayout.setFocusableInTouchMode(true);
				contactsNewFriendContentLinearLayout.requestFocus();
				// Returning false lets the touch keep propagating to other handlers.
				return false;
			}
		});
		ShoppingCartFramentItemNumberEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					ShoppingCartFramentItemMoneyTextView.setText("￥"+YYGGApplication.Carlist.get(position).getMoney());
					ShoppingCartFramentItemNumberEdittext.setText(YYGGApplication.Carlist.get(position).getMoney()+"");
				    handler.sendEmptyMessage(10);
				}else{
					// Records which row is being edited so the shared watcher targets the right
					// cart entry.
					id = position;
				}
			}
		});
		// The same watcher instance is registered on every row's field.
		ShoppingCartFramentItemNumberEdittext.addTextChangedListener(textWatcher);
	}
	

	// 优化的声明内部类
	class ViewHolder {
		RelativeLayout contactsNewFriendContentLinearLayout;
		View contactsNewFriendDeleteLinearLayout;
		Button contactsNewFriendDeleteButton;
		HorizontalScrollView contactsNewFriendScrollView;
	    ImageView ShoppingCartFramentItemImageView;
		TextView ShoppingCartFramentItemTitleTextView;
	    TextView ShoppingCartFramentItemResidueTextView;
	    EditText  ShoppingCartFramentItemNumberEdittext;
		TextView ShoppingCartFramentItemMoneyTextView;
	}
}
