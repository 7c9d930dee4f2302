/*
 * Lists winners as single text lines. Each line is the congratulation text, the user name, a
 * joining text and the product name. getView builds the line, and setTeachingAdvantageColor
 * colours only the user-name part in the recommend colour.
 */
package com.zl.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zl.shop.Entity.CommodityParticularsEntity;
import com.zl.shop.R;

import java.util.ArrayList;

public class QuotapreFectureWinAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommodityParticularsEntity> winList;

	public QuotapreFectureWinAdapter(ArrayList<CommodityParticularsEntity> winList,
			Context context) {
		this.context = context;
		this.winList = winList;
	}

	@Override
	public int getCount() {
		return winList == null ? 0 : winList.size();
	}

	@Override
	public CommodityParticularsEntity getItem(int position) {
		return winList.get(position);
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
			convertView = View.inflate(context, R.layout.quotapre_winname_item,
					null);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The resource strings are read again on every bind, so a language change is picked up
		// when rows are redrawn.
		String name=context.getResources().getString(R.string.congratulations)+winList
				.get(position).getUserName()+context.getResources().getString(R.string.get)+winList
				.get(position).getProductName();
		// The name length sets where the span ends. For example, the user name "Ann" has length 3,
		// so characters 2 to 4 (span end 5, exclusive) are coloured.
		int Len=winList.get(position).getUserName().length();
		setTeachingAdvantageColor(name,holder.textView1,Len);
		return convertView;
	}
	// colours the user name, which starts right after the two-character greeting
	private void setTeachingAdvantageColor(String nameAll,
			TextView textView2,int Len) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				nameAll);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.homepage_recommend_item));
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
		// of the span.
		builder.setSpan(redSpan, 2, Len+2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView2.setText(builder);
	}

	class ViewHolder {
		TextView textView1;
	}
}
