/*
 * Shows the cart held in the static list YYGGApplication.ZongHeCarlist as a grid of merchants with
 * their goods, lets the user tick single goods or all of them, and totals the ticked goods for
 * checkout. Most changes go through the handler: message 40 or 10 runs refreshData, which first
 * calls refreshMoney to recompute per-item amounts, the total, the counts and a fresh adapter,
 * then binds that adapter and switches between the empty and filled layouts. The cart list and
 * YYGGApplication.merchantIdList are shared static state, and deletions trim both together. Pay
 * reads money, checkProNum and totalProNum as the last refreshMoney left them and sends only
 * ticked goods, grouped by merchant, to the order confirmation screen. Init must run before any
 * refresh, because every method writes to the views it looks up.
 */
package com.zl.shop.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.ZongHeGoodsListEntity;
import com.zl.shop.MainActivity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.adapter.ZongHeShopingCarListViewAdapter;
import com.zl.shop.custom.view.MyGridView;
import com.zl.shop.custom.view.SlideCutListView;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.util.MainUserfailure;
import com.zl.shop.util.ToastShow;
import com.zl.shop.view.LoginActivity;
import com.zl.shop.view.SettlementActivity;
import com.zl.shop.view.ZongHeGoodsOrderConfirmActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车Fragment
 */
public class ShoppingCartFragment extends Fragment implements View.OnClickListener,
        SlideCutListView.RemoveListener, View.OnTouchListener {

    /**
     * Root inflated in onCreateView; Init finds every child view through it.
     */
    private View view;
    /**
     * Set in onCreateView, so it stays null until the first view is created.
     */
    public static ShoppingCartFragment instance = null;
    /**
     * Created in onCreateView with pattern "0.00", so a total of 39.8 is shown as "39.80".
     */
    private DecimalFormat df;

    private Button PayButton;
    /**
     * 购物车为空时显示
     */
    public View shoppingcarNoDataInclude;
    /**
     * 购物车不为空时显示
     */
    public View shoppingCarDataInclude;
    private MyGridView ShoppingCartFragmentListView;
    private RelativeLayout MainRelativeLayout;
    private TextView MoneyTextView;
    private RelativeLayout rl_money_hint;
    private RelativeLayout rl_money_hint1;//金额提示
    private ImageView iv_cancel_hint;//关闭金额提示
    /**
     * Sum of price times count over ticked goods, rebuilt from zero on each refreshMoney and read
     * by the Pay button.
     */
    private BigDecimal money;
    /**
     * Number of ticked cart lines, not units; it sets the count shown on the Pay button and blocks
     * checkout while it is 0.
     */
    private int checkProNum;
    /**
     * Sum of the counts of the ticked lines, for example 2 and 3 give 5; it is passed to the order
     * screen as "goodsNum".
     */
    private int totalProNum;

    /**
     * True until the first setUserVisibleHint call, so that call never reloads data.
     */
    private boolean isFist = true;
    /**
     * The isFenqi value of the last ticked good that refreshMoney saw, passed on to the order
     * screen.
     */
    private String isQuaneToBuy;

    private LoadFrame frame;

    /**
     * 全选checkBox
     */
    private CheckBox cb_check_all;
    private TextView delete_all_goods;//删除所有订单

    //综合购物车
    private String who;
    /**
     * Replaced by a new instance on every refreshMoney call; only refreshData binds it to the
     * grid.
     */
    private ZongHeShopingCarListViewAdapter adapter;

    private ZongHeGoodsListEntity.ZongHeMerchantsEntity zongHeMerchantsEntity;
    /**
     * Working list that getZongHeGoodsListEntity refills for each merchant with that merchant's
     * ticked goods.
     */
    private ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> zongHeOrderEntityArray;


    /**
     * Rebuilds the totals and the adapter, binds the adapter, updates the count shown by
     * MainActivity, and shows the empty layout when the cart has no merchants.
     */
    private void refreshData() {
        // Must run before setAdapter, because refreshMoney creates the adapter that the next line
        // binds.
        refreshMoney();

        ShoppingCartFragmentListView.setAdapter(adapter);
        MainActivity.instance.setNumber();
        // refreshMoney has just shown the data layout, so an empty cart has to hide it again here.
        if (YYGGApplication.ZongHeCarlist.size() == 0) {
            delete_all_goods.setVisibility(View.GONE);
            shoppingCarDataInclude.setVisibility(View.GONE);
            shoppingcarNoDataInclude.setVisibility(View.VISIBLE);
            if (!YYGGApplication.IsLogin) {
                delete_all_goods.setVisibility(View.GONE);
            }
        } else {
            delete_all_goods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks every good of every merchant, writes its total, limit and real amounts, and adds the
     * ticked goods to money and the two counters.
     */
    private void refreshMoney() {
        // The counters start from zero so that repeated calls never add to earlier totals.
        money = new BigDecimal(0);
        checkProNum = 0;
        totalProNum = 0;

        Log.i("ShoppingCar", "-----------size---------" + YYGGApplication.ZongHeCarlist.size());
        // 购物车的数据
        for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
            ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity.ZongHeOrderEntity> zongHeOrderEntityArrayList = YYGGApplication.ZongHeCarlist.get(i).
                    getGoodInfo();

            for (int j = 0; j < zongHeOrderEntityArrayList.size(); j++) {
                // Count and price are parsed from strings; for count "2" and price "19.90" the
                // product is 39.80.
                BigDecimal proNum = new BigDecimal(zongHeOrderEntityArrayList.get(j).getGcoCount());
                BigDecimal proPrice = new BigDecimal(zongHeOrderEntityArrayList.get(j).getGoodPrice());
                BigDecimal proTotalPrice = proNum.multiply(proPrice);
                // Goods whose isFenqi is not "00" put the whole product into the limit amount and
                // 0 into the real amount; goods with "00" do the reverse.
                if (!zongHeOrderEntityArrayList.get(j).getIsFenqi().equals("00")) {
                    zongHeOrderEntityArrayList.get(j).setGcoTotalAmount("" + proTotalPrice);
                    zongHeOrderEntityArrayList.get(j).setGcoLimitAmount("" + proTotalPrice);
                    zongHeOrderEntityArrayList.get(j).setGcoRealAmount("0");

                } else {
                    zongHeOrderEntityArrayList.get(j).setGcoTotalAmount("" + proTotalPrice);
                    zongHeOrderEntityArrayList.get(j).setGcoLimitAmount("0");
                    zongHeOrderEntityArrayList.get(j).setGcoRealAmount("" + proTotalPrice);

                }
                // Only ticked goods count toward the total, the line count and the unit count.
                if (zongHeOrderEntityArrayList.get(j).isGoodChecked()) {
                    isQuaneToBuy = zongHeOrderEntityArrayList.get(j).getIsFenqi();
                    money = money.add(proTotalPrice);
                    checkProNum++;
                    totalProNum = totalProNum + Integer.parseInt(zongHeOrderEntityArrayList.get(j).getGcoCount());
                }
            }


            // Written inside the merchant loop, so the text reflects the totals up to that
            // merchant and the final pass shows the full total.
            MoneyTextView.setText("" + df.format(money));
            PayButton.setText(getActivity().getResources().getString(R.string.to_settle_accounts) + "(" + checkProNum + ")");
        }

        // With nothing ticked, the select-all box is cleared so it matches the goods.
        if (checkProNum == 0) {
            cb_check_all.setChecked(false);
        }
        // The adapter gets the handler and the shared cart list, so it works on the same objects
        // that these loops update.
        adapter = new ZongHeShopingCarListViewAdapter(getActivity(), handler,
                ShoppingCartFragmentListView, YYGGApplication.ZongHeCarlist);

        shoppingCarDataInclude.setVisibility(View.VISIBLE);
        shoppingcarNoDataInclude.setVisibility(View.GONE);
    }

    /**
     * Inflates the layout, looks up the views, publishes instance and creates the money format;
     * data is loaded later, from setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.shopping_cart_frament, null);
        Init();
        instance = this;
        df = new DecimalFormat("0.00");
        return view;
    }

    /**
     * Attaches the click and touch listeners; it runs on each reload from setUserVisibleHint, and
     * each call replaces the listeners already set.
     */
    private void setOnClick() {
        PayButton.setOnClickListener(this);
        iv_cancel_hint.setOnClickListener(this);
        rl_money_hint.setOnClickListener(this);
        rl_money_hint1.setOnClickListener(this);
        delete_all_goods.setOnClickListener(this);

        MainRelativeLayout.setOnTouchListener(this);
        ShoppingCartFragmentListView.setOnTouchListener(this);
        // Ticking select-all ticks every good unless the cart mixes isFenqi values; clearing it
        // unticks everything; either way a refresh follows.
        cb_check_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cb_check_all.isChecked()) {
                    // Sets isDiff; a mixed cart leaves the box cleared and shows a message instead
                    // of ticking anything.
                    checkIsHadDiff();
                    if (isDiff) {
                        cb_check_all.setChecked(false);
                        new ToastShow(getActivity(), "不能同时选择分期商品或全额购商品");
                    } else {
                        //全选时需要判断 是否有 分期商品  全款商品 (不能一起购买)
                        for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
                            for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).
                                    getGoodInfo().size(); j++) {
                                YYGGApplication.ZongHeCarlist.get(i).
                                        getGoodInfo().get(j).setGoodChecked(true);

                                // A merchant's isCheckAll flag goes from "00" to "01" so its own
                                // select-all state matches its goods.
                                if (YYGGApplication.ZongHeCarlist.get(i).getIsCheckAll().equals("00")) {
                                    YYGGApplication.ZongHeCarlist.get(i).setIsCheckAll("01");
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
                        for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).
                                getGoodInfo().size(); j++) {
                            YYGGApplication.ZongHeCarlist.get(i).
                                    getGoodInfo().get(j).setGoodChecked(false);

                            // Mirror of the branch above: flags at "01" are set back to "00".
                            if (YYGGApplication.ZongHeCarlist.get(i).getIsCheckAll().equals("01")) {
                                YYGGApplication.ZongHeCarlist.get(i).setIsCheckAll("00");
                            }
                        }
                    }
                }
                // Message 40 recomputes the totals and rebinds the grid; notifyDataSetChanged then
                // redraws the rows.
                handler.sendEmptyMessage(40);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Result of checkIsHadDiff, read by the select-all handler right after the call.
     */
    private boolean isDiff = false;//是否有 分期商品  全款商品 (不能一起购买)

    /**
     * Compares every good's isFenqi with the first good of the first merchant and sets isDiff on
     * the first mismatch, stopping the scan there.
     */
    private void checkIsHadDiff() {
        isDiff = false;
        String firstGoodFenqi = YYGGApplication.ZongHeCarlist.get(0).
                getGoodInfo().get(0).getIsFenqi();
        for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
            for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).
                    getGoodInfo().size(); j++) {
                if (!YYGGApplication.ZongHeCarlist.get(i).
                        getGoodInfo().get(j).getIsFenqi().equals(firstGoodFenqi)) {
                    isDiff = true;
                    return;
                }
            }
        }
    }

    /**
     * 删除购买列表
     */
    public void deleteBuyOrder() {
        // The size is read once because each pass removes the head of the list; merSize passes
        // remove every merchant from both lists.
        int merSize = YYGGApplication.ZongHeCarlist.size();
        for (int i = 0; i < merSize; i++) {
            YYGGApplication.merchantIdList.remove(0);
            YYGGApplication.ZongHeCarlist.remove(0);
        }

        // Message 40 refreshes the totals and, with the cart now empty, shows the empty layout.
        handler.sendEmptyMessage(40);
        MainActivity.instance.setNumber();
        adapter.notifyDataSetInvalidated();
    }

    /**
     * On the first call it only clears isFist; later, when the fragment becomes visible and
     * MainActivity.instance.who is 3, it reloads the data and listeners.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && !isFist && MainActivity.instance.who == 3) {
            setData();
            setOnClick();
        } else {
            isFist = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows the delete-all link and posts message 40 for a non-empty cart; otherwise it shows the
     * empty layout and hides the link, with the same result whether or not the user is logged in.
     */
    public void setData() {
        delete_all_goods.setVisibility(View.VISIBLE);
        if (!YYGGApplication.ZongHeCarlist.isEmpty() && !YYGGApplication.ZongHeCarlist.equals(
                "null")) {
            handler.sendEmptyMessage(40);
        } else if (YYGGApplication.IsLogin) {
            shoppingcarNoDataInclude.setVisibility(View.VISIBLE);
            shoppingCarDataInclude.setVisibility(View.GONE);
            delete_all_goods.setVisibility(View.GONE);
        } else {
            shoppingcarNoDataInclude.setVisibility(View.VISIBLE);
            shoppingCarDataInclude.setVisibility(View.GONE);
            delete_all_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up all views; the grid, the money text and the Pay button sit inside the data layout.
     */
    private void Init() {
        PayButton = (Button) view.findViewById(R.id.PayButton);
        shoppingCarDataInclude = view.findViewById(R.id.shoppingCarDataInclude);
        shoppingcarNoDataInclude = view.findViewById(R.id.shoppingcarNoDataInclude);
        ShoppingCartFragmentListView = (MyGridView) shoppingCarDataInclude.
                findViewById(R.id.ShoppingCartFragmentListView);
        MainRelativeLayout = (RelativeLayout) view.findViewById(R.id.MainRelativeLayout);
        MoneyTextView = (TextView) shoppingCarDataInclude.findViewById(R.id.MoneyTextView);
        rl_money_hint = (RelativeLayout) view.findViewById(R.id.rl_money_hint);
        rl_money_hint1 = (RelativeLayout) view.findViewById(R.id.rl_money_hint1);
        cb_check_all = (CheckBox) view.findViewById(R.id.cb_check_all);
        iv_cancel_hint = (ImageView) view.findViewById(R.id.iv_cancel_hint);
        delete_all_goods = (TextView) view.findViewById(R.id.delete_all_goods);
        ShoppingCartFragmentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉阴影
    }

    /**
     * Handles Pay, the two money-hint controls and delete-all; the select-all box has its own
     * listener from setOnClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PayButton:
                // A user who is not logged in goes to login instead of checkout, tagged with
                // whoLogin "ShoppingCartFragment".
                if (YYGGApplication.IsLogin) {
                    // checkProNum comes from the last refreshMoney, so checkout depends on that
                    // call having run after the latest tick change.
                    if (checkProNum == 0) {
                        new ToastShow(getActivity(), "请选择要购买的商品");
                    } else {
                        Intent intent = new Intent(getActivity(), ZongHeGoodsOrderConfirmActivity.class);
                        intent.putExtra("requestType", "shoppingcar");
                        intent.putExtra("goodsNum", "" + totalProNum);
                        // The total is sent as formatted text, for example "39.80".
                        intent.putExtra("proAmount0", "" + df.format(money));
                        intent.putExtra("isQuaneToBuy", isQuaneToBuy);
                        Bundle mBundle = new Bundle();
                        // Carries only the ticked goods, grouped by merchant, as built by
                        // getZongHeGoodsListEntity.
                        mBundle.putSerializable("zongHeGoodsListEntity", getZongHeGoodsListEntity());
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("whoLogin", "ShoppingCartFragment");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_no);
                }
                break;
            // Tapping the hint area opens the detailed money hint; iv_cancel_hint closes it again.
            case R.id.rl_money_hint:
                rl_money_hint1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cancel_hint:
                rl_money_hint1.setVisibility(View.GONE);
                break;
            case R.id.delete_all_goods:
                showResultDiaolog("确定删除全部订单吗?");
                break;
        }

    }

    /**
     * 小弹窗
     */
    public void showResultDiaolog(String string) {
        // Confirmation dialog built on the call_phone layout, with its texts replaced by the given
        // message and the cancel and confirm labels.
        View versionView = View.inflate(getActivity(), R.layout.call_phone, null);

        final AlertDialog commonDialog = new AlertDialog.Builder(getActivity()).create();
        // A touch outside cannot close the dialog, so only the two buttons end it.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        Window window = commonDialog.getWindow();
        // The default dialog content is replaced with the inflated layout after show.
        window.setContentView(versionView);
        TextView NumberTextView = (TextView) versionView.findViewById(R.id.NumberTextView);
        TextView cancel = (TextView) versionView.findViewById(R.id.cancel);
        TextView call = (TextView) versionView.findViewById(R.id.call);
        NumberTextView.setText(string);
        cancel.setText("取消");
        call.setText("确定");

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // Confirm empties both static lists the same way deleteBuyOrder does, then
                // refreshes the view and the count shown by MainActivity.
                int merSize = YYGGApplication.ZongHeCarlist.size();
                for (int i = 0; i < merSize; i++) {
                    YYGGApplication.merchantIdList.remove(0);
                    YYGGApplication.ZongHeCarlist.remove(0);
                }

                handler.sendEmptyMessage(40);
                MainActivity.instance.setNumber();
                adapter.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Reset for each merchant in getZongHeGoodsListEntity and set once any of its goods is ticked.
     */
    private boolean isHanMer = false;//是否含有此商家商品

    /**
     * Builds the checkout payload: one merchant entry with its name, id and logo for each merchant
     * that has at least one ticked good, holding only those goods.
     */
    public ZongHeGoodsListEntity getZongHeGoodsListEntity() {
        ZongHeGoodsListEntity zongHeGoodsListEntity = new ZongHeGoodsListEntity();
        ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity> zongHeMerchantsEntityArray =
                new ArrayList<ZongHeGoodsListEntity.ZongHeMerchantsEntity>();

        // A merchant with no ticked goods adds nothing to the payload, so an unticked cart gives
        // an empty goods list.
        for (int i = 0; i < YYGGApplication.ZongHeCarlist.size(); i++) {
            isHanMer = false;
            zongHeOrderEntityArray = new ArrayList<ZongHeGoodsListEntity.
                    ZongHeMerchantsEntity.ZongHeOrderEntity>();

            for (int j = 0; j < YYGGApplication.ZongHeCarlist.get(i).getGoodInfo().size(); j++) {
                if (YYGGApplication.ZongHeCarlist.get(i).
                        getGoodInfo().get(j).isGoodChecked()) {
                    zongHeOrderEntityArray.add(YYGGApplication.ZongHeCarlist.get(i).
                            getGoodInfo().get(j));
                    isHanMer = true;
                }
            }

            if (isHanMer) {
                zongHeMerchantsEntity = zongHeGoodsListEntity.getZongHeMerchantsEntity();
                zongHeMerchantsEntity.setGoShopName(YYGGApplication.ZongHeCarlist.get(i).getGoShopName());
                zongHeMerchantsEntity.setSiId(YYGGApplication.ZongHeCarlist.get(i).getSiId());
                zongHeMerchantsEntity.setGoShopLogo(YYGGApplication.ZongHeCarlist.get(i).getGoShopLogo());
                // Every merchant in the payload gets goType "01".
                zongHeMerchantsEntity.setGoType("01");
                zongHeMerchantsEntity.setGoodInfo(zongHeOrderEntityArray);
                zongHeMerchantsEntityArray.add(zongHeMerchantsEntity);
            }
        }
        zongHeGoodsListEntity.setGoodsList(zongHeMerchantsEntityArray);
        return zongHeGoodsListEntity;
    }

    /**
     * 滑动删除后调用的函数
     */
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        // Both swipe directions remove the merchant at position from the cart and post message 10
        // to recompute the totals.
        if (direction == SlideCutListView.RemoveDirection.RIGHT) {
            YYGGApplication.ZongHeCarlist.remove(position);
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessage(10);
        }
        if (direction == SlideCutListView.RemoveDirection.LEFT) {
            YYGGApplication.ZongHeCarlist.remove(position);
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Moves focus to the touched page layout or grid; it returns false so the touch still reaches
     * other handlers, such as scrolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.MainRelativeLayout) {
            MainRelativeLayout.setFocusable(true);
            MainRelativeLayout.setFocusableInTouchMode(true);
            MainRelativeLayout.requestFocus();
        } else if (ShoppingCartFragmentListView.getId() == v.getId()) {
            ShoppingCartFragmentListView.setFocusable(true);
            ShoppingCartFragmentListView.setFocusableInTouchMode(true);
            ShoppingCartFragmentListView.requestFocus();
        }
        return false;
    }

    /**
     * Main-thread handler shared with the adapter: 10 and 40 do a full refresh, 60 only recomputes
     * totals, 305 empties the cart, 4 shows the empty layout, 20 and 30 open other screens.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    shoppingCarDataInclude.setVisibility(View.GONE);
                    shoppingcarNoDataInclude.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    refreshData();
                    break;
                case 20:
                    String message = (String) msg.obj;
                    new MainUserfailure(getActivity(), message, getActivity());
                    break;

                case 305:// 删除购物车
                    deleteBuyOrder();
                    break;
                case 30:
                    Intent intent = new Intent(getActivity(), SettlementActivity.class);
                    startActivity(intent);
                    break;
                case 40:
                    refreshData();
                    break;
                // Recomputes totals and counts without binding the adapter that refreshMoney
                // creates.
                case 60:
                    refreshMoney();
                    break;
            }
        }

        ;
    };
}
