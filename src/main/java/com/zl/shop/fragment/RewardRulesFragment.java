package com.zl.shop.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zl.shop.Entity.SoftwareRewardEntity;
import com.zl.shop.R;
import com.zl.shop.YYGGApplication;
import com.zl.shop.biz.SoftProfileBiz;

import java.util.ArrayList;

/**
 * 软件中心第三页：奖励规则，以及登录用户的软件奖励明细(SoftProfileBiz)。
 */
public class RewardRulesFragment extends Fragment {

	private View view;
	private ListView listView;
	private ArrayList<SoftwareRewardEntity> list;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				list = (ArrayList<SoftwareRewardEntity>) msg.obj;
				listView.setAdapter(new RewardAdapter());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.reward_rules_fragment, null);
		Init();
		setData();
		return view;
	}

	private void Init() {
		listView = (ListView) view.findViewById(R.id.content_list);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * 奖励明细只有登录后才有
	 */
	private void setData() {
		if (YYGGApplication.IsLogin) {
			list = new ArrayList<SoftwareRewardEntity>();
			new SoftProfileBiz(getActivity(), list, handler);
		}
	}

	/**
	 * 一行一条奖励：软件名、日期、金额
	 */
	private class RewardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public SoftwareRewardEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.software_reward_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(list.get(position).getName());
			holder.tv_time.setText(list.get(position).getDownload());
			holder.tv_money.setText(list.get(position).getUse());
			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_time, tv_money;
		}
	}
}
