package com.pelvelix.bag.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.address.UserAddressObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;

import java.util.ArrayList;

/**
 * 我的地址列表
 */
@SuppressLint("InflateParams")
public class BagUserAddressAdapter extends BagBaseAdapter {
	private ArrayList<UserAddressObject> address;
	private LayoutInflater inflater;

	public BagUserAddressAdapter(Context context, ArrayList<UserAddressObject> address) {
		this.address = address;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return address.size();
	}

	@Override
	public Object getItem(int position) {
		return address.get(position);
	}

	// 长按删除时用行id取地址，所以id就是位置
	@Override
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged(ArrayList<UserAddressObject> address) {
		this.address = address;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_item, null);
		}
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		tv_address.setText(address.get(position).getAddressInfo());
		return convertView;
	}
}
