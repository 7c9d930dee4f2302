/*
 * Shows a list of AddressEntity records for managing shipping addresses, and renders the last list
 * entry as a button row labelled with buttonText. Address rows show the region fields, phone and
 * consignee, tick the checkbox when status is "1", and store their position in the tags of the
 * edit and delete views. Checkbox taps go to the supplied Handler as message 300. Edit taps open
 * MyShoppingAddAddressActivity with the whole list and the index. Delete taps open a confirmation
 * dialog that starts DeleteAddressBiz with the same Handler, and the tags field carries the chosen
 * index from the tap to the dialog's confirm action.
 */
package com.zl.shop.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zl.shop.Entity.AddressEntity;
import com.zl.shop.R;
import com.zl.shop.biz.DeleteAddressBiz;
import com.zl.shop.util.LoadFrame;
import com.zl.shop.view.MyShoppingAddAddressActivity;

import java.util.ArrayList;

public class MyShoppingAddressManagmentAdapter extends BaseAdapter {
	/**
	 * Shared holder reference that getView resets at the start of each call and then sets for the
	 * row it is binding.
	 */
	private ViewHolder holder = null;
	private ArrayList<AddressEntity> listEntity;
	private Context context;
	private LoadFrame frame;
	/**
	 * Index of the row whose edit or delete control was tapped most recently; the delete dialog's
	 * confirm handler reads it when it fires.
	 */
	private int tags;
	private ImageView IsShow;
	private int tagPosition;
	private Handler handler;
	private String buttonText;
	private View v;

	public MyShoppingAddressManagmentAdapter(Context context, Handler handler,
			ArrayList<AddressEntity> listEntity, String buttonText) {
		this.listEntity = listEntity;
		this.context = context;
		this.buttonText = buttonText;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItemViewType and getView are not reached.
		return listEntity == null ? 0 : listEntity.size();
	}

	@Override
	public AddressEntity getItem(int arg0) {
		return listEntity.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	// 1: address row, 2: last row showing the button
	@Override
	public int getItemViewType(int position) {
		// Only the final position is the button row: with three entries, positions 0 and 1 give 1
		// and position 2 gives 2, so the data of the last entry is never shown as an address.
		return (position + 1 == listEntity.size()) ? 2 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Types 1 and 2 are both below this count, which list views require of every type that
		// getItemViewType returns.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		ViewHolder1 holder1 = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:
				convertView = View.inflate(context, R.layout.my_shopping_address_management,
						null);
				holder = new ViewHolder();
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.cb_addr = (CheckBox) convertView.findViewById(R.id.cb_addr);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.PhoneNumber = (TextView) convertView
						.findViewById(R.id.PhoneNumber);
				holder.RelativeLayout01 = (RelativeLayout) convertView
						.findViewById(R.id.RelativeLayout01);
				holder.iv_update_addr = (ImageView) convertView.findViewById(R.id.iv_update_addr);
				holder.tv_update_addr=(TextView) convertView.findViewById(R.id.tv_update_addr);
				holder.tv_delete_addr=(TextView) convertView.findViewById(R.id.tv_delete_addr);
				holder.iv_delete_addr=(ImageView) convertView.findViewById(R.id.iv_delete_addr);
				
				if (listEntity.get(position).getStatus().equals("1")) {
					holder.cb_addr.setChecked(true);
				} else {
					holder.cb_addr.setChecked(false);
				}
				holder.iv_delete_addr.setTag(position);
				holder.iv_update_addr.setTag(position);
				holder.tv_delete_addr.setTag(position);
				holder.tv_update_addr.setTag(position);
				convertView.setTag(holder);
				break;
			// The button row needs only its label view, which is bound from buttonText further
			// down.
			case 2:
				convertView = View.inflate(context,
						R.layout.my_shopping_address_managment_ok, null);
				holder1 = new ViewHolder1();
				holder1.AddButton = (TextView) convertView
						.findViewById(R.id.AddButton);
				convertView.setTag(holder1);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 2:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case 1:
			// The address line joins province, city, district and street with single spaces.
			holder.address.setText(listEntity.get(position).getProvince()
					+ " " + listEntity.get(position).getCity() + " "
					+ listEntity.get(position).getDistrict() + " "
					+ listEntity.get(position).getAddress());
			holder.PhoneNumber.setText(listEntity.get(position).getPhone());
			holder.name.setText(listEntity.get(position).getConsignee());
			// recycled rows must point at the current position
			holder.iv_delete_addr.setTag(position);
			holder.iv_update_addr.setTag(position);
			holder.tv_delete_addr.setTag(position);
			holder.tv_update_addr.setTag(position);
			
			// The icon and text delete controls behave the same way: each reads the row index from
			// its tag and opens the confirmation dialog.
			holder.iv_delete_addr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					int tag =(Integer) v.getTag();
					toShowDeleteAddrDiolog(tag);
				}
			});
			holder.tv_delete_addr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					int tag =(Integer) v.getTag();
					toShowDeleteAddrDiolog(tag);
				}
			});
			// Edit passes the whole list and the tapped index in a Bundle under "bundle" so the
			// edit screen can find the entry; putSerializable requires that the entities in the
			// list be serializable.
			holder.iv_update_addr.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) { 
					tags = (Integer) v.getTag();
					Intent intent=new Intent(context,MyShoppingAddAddressActivity.class);
					Bundle b=new Bundle();
					b.putSerializable("list", listEntity);
					b.putInt("arg", tags);
					intent.putExtra("bundle", b);
					context.startActivity(intent);
				}
			});
			holder.tv_update_addr.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) { 
					tags = (Integer) v.getTag();
					Intent intent=new Intent(context,MyShoppingAddAddressActivity.class);
					Bundle b=new Bundle();
					b.putSerializable("list", listEntity);
					b.putInt("arg", tags);
					intent.putExtra("bundle", b);
					context.startActivity(intent);
				}
			});
			
			// getStatus must be non-null; "1" ticks the checkbox and any other value clears it,
			// which also resets a recycled row.
			if (listEntity.get(position).getStatus().equals("1")) {
				holder.cb_addr.setChecked(true);
			} else {
				holder.cb_addr.setChecked(false);
			}
			// A checkbox tap does not change any status here; it sends message 300 with the
			// address id in obj and the row position in arg1, and leaves the Handler to act on the
			// selection. Here position is captured from this binding, not read from a tag.
			holder.cb_addr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.obj = listEntity.get(position).getId();
					msg.what = 300;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			break;
		case 2:
			holder1.AddButton.setText(buttonText);
			break;
		default:
			break;
		}
		this.v = convertView;
		return convertView;
	}

	class ViewHolder1 {
		TextView AddButton;
	}

	class ViewHolder {
		TextView name;
		TextView PhoneNumber;
		TextView address;
		RelativeLayout RelativeLayout01;
		CheckBox cb_addr;
		ImageView iv_update_addr;
		TextView tv_update_addr;
		ImageView iv_delete_addr;
		TextView tv_delete_addr;
	}

	/**
	 * Gives status "1" to the given position only and "0" to every other entry, then refreshes so
	 * that each bound checkbox shows the single selection.
	 */
	private void setCheckBox(int position) {
		for (int i = 0; i < listEntity.size(); i++) {
			if (i == position) {
				listEntity.get(i).setStatus("1");
			} else {
				listEntity.get(i).setStatus("0");
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * 显示确认按钮dialog
	 */
	protected void toShowDeleteAddrDiolog(int tag) {
		// Stored in the field because the confirm listener below is created now but runs later; a
		// second delete tap before confirming would replace the index it deletes.
		tags =tag;
		View deleteAddrView=View.inflate(context, R.layout.delete_addr_dialog, null);
		final Dialog commonDialog = new AlertDialog.Builder(context).create();
		commonDialog.setCanceledOnTouchOutside(false); 
		// setContentView runs after show, so the custom layout replaces the dialog's default
		// content.
		commonDialog.show();
		Window window = commonDialog.getWindow();  
		window.setContentView(deleteAddrView); 
		TextView tv_cancel=(TextView) deleteAddrView.findViewById(R.id.tv_cancel);
		TextView tv_ensure=(TextView) deleteAddrView.findViewById(R.id.tv_ensure);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonDialog.dismiss();
			}
		});
		tv_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes the dialog, then starts DeleteAddressBiz with a new LoadFrame,
				// the adapter's Handler and the id of the stored row.
				commonDialog.dismiss();
				frame = new LoadFrame(context, "");
				new DeleteAddressBiz(context, frame, handler, listEntity.get(tags).getId());
			}
		});
	}
}
