/*
 * Binds each entry of the shared cart list YYGGApplication.Carlist to a cart row showing image,
 * period title, needed and remaining counts, chosen count and total. The user can change the count
 * by typing, with the + and − buttons, or by buying all that remains. Each change is written
 * straight into the list's entities, and the owning screen is then signalled through the handler
 * with code 10, 60 or 4; the adapter keeps no copy of the data. Most paths cap the count at the
 * entity's residue, and typed input is also held to its purchase limit when one is set.
 */
package com.zl.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ShoppingCartFragmentListViewEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.custom.view.SlideCutListView;
import com.zl.shop.fragment.ShoppingCartFragment;
import com.zl.shop.util.ImageLoaderUtil;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.ConmmodityParticularsActivity;

/**
 * 购物车的类
 * 
 */
public class ShoppingCartFragmentListViewAdapter extends BaseAdapter
{
    private Context context;
    private Handler handler;
    ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();
    private SlideCutListView mSlideCutListView;
    /**
     * Index of the row whose count field is being typed in. It is written in beforeTextChanged and
     * read by the other callbacks of the same edit, because this one field serves all rows.
     */
    private int currentPosition;
    /**
     * Purchase limit of the row bound most recently in getView, parsed from getSpellbuyLimit,
     * where 0 means no limit. The watchers read this field when they fire; there is no per-row
     * copy.
     */
    private int limitSize;
    /**
     * Caps a typed count at the row's residue. With residue 40, typing 25 stores 25 as number and
     * money, and typing 50 stores 40. Empty text changes nothing.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            if (!s.toString().equals(""))
            {
                if (Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue()) >= Integer.parseInt(s.toString()))
                {
                    YYGGApplication.Carlist.get(currentPosition).setNumber(Integer.parseInt(s.toString()));
                    YYGGApplication.Carlist.get(currentPosition).setMoney(Integer.parseInt(s.toString()));
                }else{
                    YYGGApplication.Carlist.get(currentPosition).setNumber(Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue()));
                    YYGGApplication.Carlist.get(currentPosition).setMoney(Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue()));
                }
            }
        }
    };

    /**
     * The handler receives the change codes sent after each edit. mSlideCutListView is the list
     * being filled, and getView gives it a scroll listener.
     */
    public ShoppingCartFragmentListViewAdapter(Context context, Handler handler, SlideCutListView mSlideCutListView)
    {
        super();
        this.context = context;
        this.handler = handler;
        this.mSlideCutListView = mSlideCutListView;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows show before Carlist is set.
        return YYGGApplication.Carlist == null ? 0 : YYGGApplication.Carlist.size();
    }

    @Override
    public ShoppingCartFragmentListViewEntity getItem(int position)
    {
        // Unlike getCount, this needs Carlist to be non-null.
        return YYGGApplication.Carlist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh views and fresh listeners tied to this position.
        convertView = View.inflate(context, R.layout.shopping_cart_fragment_listview_item, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.ShoppingCartFramentItemImageView = (ImageView) convertView
                .findViewById(R.id.ShoppingCartFramentItemImageView);
        viewHolder.ShoppingCartFramentItemTitleTextView = (TextView) convertView
                .findViewById(R.id.ShoppingCartFramentItemTitleTextView);
        viewHolder.ShoppingCartFramentItemResidueTextView = (TextView) convertView
                .findViewById(R.id.ShoppingCartFramentItemResidueTextView);
        viewHolder.ShoppingCartFramentItemNumberEdittext = (EditText) convertView
                .findViewById(R.id.ShoppingCartFramentItemNumberEdittext);
        viewHolder.contactsNewFriendContentLinearLayout = (RelativeLayout) convertView
                .findViewById(R.id.contactsNewFriendContentLinearLayout);
        viewHolder.delectImageView = (ImageView) convertView.findViewById(R.id.delectImageView);
        viewHolder.ReductionTextView = (TextView) convertView.findViewById(R.id.ReductionTextView);
        viewHolder.addTextView = (TextView) convertView.findViewById(R.id.addTextView);
        viewHolder.tv_partTime = (TextView) convertView.findViewById(R.id.tv_partTime);
        viewHolder.tv_add_all = (TextView) convertView.findViewById(R.id.tv_add_all);
        viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        viewHolder.limitBuyImage = (ImageView) convertView.findViewById(R.id.limit_hint);

        viewHolder.ShoppingCartFramentItemNumberEdittext.setTag(position);
        // A numeric input type keeps the keyboard to digits, which the Integer.parseInt calls in
        // the watchers depend on.
        viewHolder.ShoppingCartFramentItemNumberEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        convertView.setTag(viewHolder);
        ImageLoaderUtil img = new ImageLoaderUtil();
        img.ImageLoader(context, YYGGApplication.Carlist.get(position).getImage(),
                viewHolder.ShoppingCartFramentItemImageView);
        viewHolder.ShoppingCartFramentItemTitleTextView.setText("("
                + context.getResources().getString(R.string.the_first)
                + YYGGApplication.Carlist.get(position).getProductperiod()
                + context.getResources().getString(R.string.shopping) + ")"
                + YYGGApplication.Carlist.get(position).getName());
        // Total person-times is the sum divided by the single price, using integer division. For
        // example, sum "100" at price 1 gives 100; with residue "40", partTime is 100 − 40 = 60.
        int peopleBuy = Integer.parseInt(YYGGApplication.Carlist.get(position).getSumCount())
                / YYGGApplication.Carlist.get(position).getSpSinglePrice();// 总需人次
        int havePeopleBuy = Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue());// 剩余人数
        int partTime = peopleBuy - havePeopleBuy;// 参与人次
        viewHolder.tv_partTime.setText(context.getResources().getString(R.string.people_buy1) + partTime);
        viewHolder.ShoppingCartFramentItemResidueTextView.setText(context.getString(R.string.need_more) + peopleBuy+"   "+context.getResources().getString(R.string.The_remaining)
                + havePeopleBuy + context.getResources().getString(R.string.person_time));
        // The field shows the chosen number capped at the residue, so number 5 with residue 3
        // shows 3. This runs before the watcher is added below, so filling the field does not
        // trigger its clamping or handler message.
        if(Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue())>=YYGGApplication.Carlist.get(position).getNumber()){
            viewHolder.ShoppingCartFramentItemNumberEdittext.setText("" + YYGGApplication.Carlist.get(position).getNumber());
        }else{
            viewHolder.ShoppingCartFramentItemNumberEdittext.setText(
                    Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue()) + "");
        }

        // 跳转到商品详情
        viewHolder.ShoppingCartFramentItemImageView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                enterCPActivity(YYGGApplication.Carlist.get(position).getSpellbuyProductid());
            }
        });
        viewHolder.tv_add_all.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // 购买全部剩余人次
                setAll(position);

            }
        });
        // The total is single price times the stored number, so 2 × 3 shows ¥  6. It uses the
        // stored number, not the capped value shown in the field.
        viewHolder.tv_money.setText("¥  "
                + (YYGGApplication.Carlist.get(position).getSpSinglePrice() * YYGGApplication.Carlist.get(position).getNumber()));
        // 是否为限购商品
        limitSize = Integer.parseInt(YYGGApplication.Carlist.get(position).getSpellbuyLimit());
        // Any nonzero limit shows the limit badge on this row.
        if (limitSize != 0)
        {
            viewHolder.limitBuyImage.setVisibility(View.VISIBLE);
        }
        setListen(viewHolder.ShoppingCartFramentItemNumberEdittext, viewHolder.contactsNewFriendContentLinearLayout,
                position, viewHolder.delectImageView, viewHolder.addTextView, viewHolder.ReductionTextView);
        // Checks typed counts. beforeTextChanged records the row, onTextChanged handles the cap
        // and empty text, and afterTextChanged writes the clamped count and then sends code 10.
        viewHolder.ShoppingCartFramentItemNumberEdittext.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!TextUtils.isEmpty(s))
                {
                    String edittext = s + "";
                    int number = Integer.parseInt(edittext.replace("\\.", "").trim());
                    // Reaching the residue exactly also counts as the cap. With residue 40, typing
                    // 40 shows the toast and setAll fills in all 40.
                    if (Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue()) <= number)
                    {
                        new ToastShow(context,"已达到商品数量上限");
                        setAll(position);
                    }
                }else{
                    // Cleared text resets the count to 1 at one unit's price. Writing "1" back
                    // fires this watcher again, now with non-empty text.
                    setNumber(position, 1, YYGGApplication.Carlist.get(position).getSpSinglePrice() * 1);
                    viewHolder.ShoppingCartFramentItemNumberEdittext.setText("1");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Recorded first so the two later callbacks of this same edit read the right row.
                currentPosition = position;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!TextUtils.isEmpty(s.toString()))
                {
                    int selectSize = Integer.parseInt(s.toString());
                    int residueSize = Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue());
                    // With a limit, say limit 5 and residue 40: typing 8 shows the limit toast and
                    // stores 5, and typing 3 stores 3. Typing 1, or more than the residue, stores
                    // 1.
                    if(limitSize!=0){
                        if(residueSize >=selectSize && selectSize>limitSize){
                            new ToastShow(context, "该商品限购" + limitSize + "人次");
                            YYGGApplication.Carlist.get(currentPosition).setNumber(limitSize);
                            YYGGApplication.Carlist.get(currentPosition).setMoney(limitSize);
                        }else if (residueSize >= selectSize && selectSize <= limitSize && selectSize > 1)
                        {
                            YYGGApplication.Carlist.get(currentPosition).setNumber(selectSize);
                            YYGGApplication.Carlist.get(currentPosition).setMoney(selectSize);
                        }else{
                            YYGGApplication.Carlist.get(currentPosition).setNumber(1);
                            YYGGApplication.Carlist.get(currentPosition).setMoney(1);
                        }
                    }else{
                        // Without a limit the count is capped at the residue, so with residue 40
                        // typing 50 stores 40.
                        if (residueSize >= selectSize)
                        {
                            YYGGApplication.Carlist.get(currentPosition).setNumber(selectSize);
                            YYGGApplication.Carlist.get(currentPosition).setMoney(selectSize);
                        }else{
                            YYGGApplication.Carlist.get(currentPosition).setNumber(Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue()));
                            YYGGApplication.Carlist.get(currentPosition).setMoney(Integer.parseInt(YYGGApplication.Carlist.get(currentPosition).getResidue()));
                        }
                    }
                }
                // Sent after every edit, including one that empties the field.
                handler.sendEmptyMessage(10);

            }
        });
        // Each getView call replaces the list's scroll listener, and any scroll state change hides
        // the soft keyboard. The cast requires context to be an Activity.
        mSlideCutListView.setOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });

        return convertView;
    }

    /**
     * 跳转到商品详情
     * 
     * @param productId
     *            商品id
     */
    private void enterCPActivity(String productId)
    {
        // Opens the product detail screen with the id under the extra key PRODUCT_ID.
        Intent intent = new Intent(context, ConmmodityParticularsActivity.class);
        intent.putExtra("PRODUCT_ID", productId);
        context.startActivity(intent);
    }

    /**
     * 设置点击事件
     * 
     * @param shoppingCartFramentItemNumberEdittext
     * @param contactsNewFriendContentLinearLayout
     * @param position
     * @param delectImageView
     * @param addTextView
     * @param reductionTextView
     */
    private void setListen(final EditText shoppingCartFramentItemNumberEdittext,
            final RelativeLayout contactsNewFriendContentLinearLayout, final int position,
            final ImageView delectImageView, final TextView addTextView, final TextView reductionTextView)
    {
        // Touching the row moves focus to the row itself, away from the count field. Returning
        // false lets the touch carry on to normal handling.
        contactsNewFriendContentLinearLayout.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                contactsNewFriendContentLinearLayout.setFocusable(true);
                contactsNewFriendContentLinearLayout.setFocusableInTouchMode(true);
                contactsNewFriendContentLinearLayout.requestFocus();
                return false;
            }
        });

        // Removes the entity at the position captured when this row was built, then sends code 10.
        delectImageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                YYGGApplication.Carlist.remove(position);
                handler.sendEmptyMessage(10);
            }
        });
        addTextView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Goes through setNumber so the new count is checked against the residue. The
                // price is single price times the new count, so number 3 at price 2 passes 4 and
                // 8.
                setNumber(position, YYGGApplication.Carlist.get(position).getNumber() + 1,
                        YYGGApplication.Carlist.get(position).getSpSinglePrice()
                        * (YYGGApplication.Carlist.get(position).getNumber() + 1));
                notifyDataSetChanged();
            }
        });
        reductionTextView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Above 1, the count drops by one and money is recomputed from the new count, so 3
                // at price 2 becomes 2 and 4. At 1, the row is removed instead.
                if (YYGGApplication.Carlist.get(position).getNumber() > 1)
                {
                    YYGGApplication.Carlist.get(position).setNumber(
                            YYGGApplication.Carlist.get(position).getNumber() - 1);
                    YYGGApplication.Carlist.get(position).setMoney(YYGGApplication.Carlist.get(position).getSpSinglePrice()
                            * YYGGApplication.Carlist.get(position).getNumber());
                    handler.sendEmptyMessage(10);
                }else{
                    YYGGApplication.Carlist.remove(position);
                    notifyDataSetChanged();
                    handler.sendEmptyMessage(10);
                }
                // Code 4 follows the code 10 above once the last entry is gone.
                if(YYGGApplication.Carlist.size() == 0){
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
    
    /**
     * Stores count and price only when the count fits the residue, then sends code 60. Otherwise
     * it shows the cap toast and buys all that remains through setAll, so residue 4 with count 5
     * leaves number 4.
     */
    private void setNumber(int position,int count,int price)
    {
        if (Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue()) >= count)
        {
            YYGGApplication.Carlist.get(position).setNumber(count);
            YYGGApplication.Carlist.get(position).setMoney(price);
            handler.sendEmptyMessage(60);
        }else
        {
            new ToastShow(context,"已达到商品数量上限");
            setAll(position);
        }
    }
    /**
     * Sets the count to the whole residue and money to single price times residue, so residue 4 at
     * price 2 gives 4 and 8. It then sends code 10.
     */
    private void setAll(int position)
    {
        YYGGApplication.Carlist.get(position).setNumber(Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue()));
        YYGGApplication.Carlist.get(position).setMoney(YYGGApplication.Carlist.get(position).getSpSinglePrice()*Integer.parseInt(YYGGApplication.Carlist.get(position).getResidue()));
        handler.sendEmptyMessage(10);
    }

    /**
     * Holds the views of one row. getView fills a new one on each call and stores it as the row's
     * tag.
     */
    class ViewHolder
    {
        ImageView ShoppingCartFramentItemImageView;// 图片
        TextView ShoppingCartFramentItemTitleTextView;// 标题
        TextView ShoppingCartFramentItemResidueTextView;// 剩余人数
        EditText ShoppingCartFramentItemNumberEdittext;// 购买的数量
        RelativeLayout contactsNewFriendContentLinearLayout;
        ImageView delectImageView; // 删除
        TextView ReductionTextView; // -
        TextView addTextView; // +
        TextView tv_partTime; // 参与人次
        TextView tv_add_all; // 购买全部剩余次数
        TextView tv_money; // 总价
        ImageView limitBuyImage; // 限购标签
    }
}
