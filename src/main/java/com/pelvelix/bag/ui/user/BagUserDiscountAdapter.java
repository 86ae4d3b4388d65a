/*
 * Turns a list of discount models into list rows, each showing a face value after a yuan sign, a
 * title, and a validity range built from the start and end times. A flag chosen at construction
 * decides whether every row gets the couponfail drawable as its background. setList swaps in a new
 * list and asks the attached list to redraw. getView inflates a row only when no recycled view is
 * given, and keeps its four child views in a ViewHolder tag so later reuse skips the lookups.
 */
package com.pelvelix.bag.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.model.BagUserDiscountModel;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;

import java.util.List;

public class BagUserDiscountAdapter extends BagBaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	public List<BagUserDiscountModel> m_mData =null;
	
	/**
	 * True leaves the layout's own background. False makes getView put the couponfail drawable
	 * behind each row.
	 */
	private boolean mBBg=true;
	public BagUserDiscountAdapter(Context context, List<BagUserDiscountModel> m_mData,boolean bBg) {
		this.context = context;
		this.m_mData=m_mData;
		inflater = LayoutInflater.from(this.context);
		mBBg=bBg;
	}
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list can be attached before any data arrives.
		return m_mData!=null?m_mData.size():0;
	}
	
	public void setList(List<BagUserDiscountModel> m_mData) {
		this.m_mData = m_mData;
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public Object getItem(int position) {
		return m_mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not a particular discount.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder listcontainer;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.packet_discount, null);
			listcontainer = new ViewHolder();
			listcontainer.packet_nominal = (TextView) convertView.findViewById(R.id.packet_nominal);
			listcontainer.packet_title = (TextView) convertView.findViewById(R.id.packet_title);
			listcontainer.packet_time = (TextView) convertView.findViewById(R.id.packet_time);
			listcontainer.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
			
			// The holder rides on the row as its tag, which is how the else branch finds the child
			// views again.
			convertView.setTag(listcontainer);
		} else {
			listcontainer = (ViewHolder) convertView.getTag();
		
		}
		
		listcontainer.packet_nominal.setText("¥"+" "+m_mData.get(position).getPacketNominal());
		listcontainer.packet_title.setText(m_mData.get(position).getPacketTitle());
		// A start value A and end value B are shown as "有效期:A至B".
		listcontainer.packet_time.setText("有效期:"+m_mData.get(position).getPacketStartTime()+"至"+m_mData.get(position).getPacketEndTime());
	
		if(!mBBg)
		{
			listcontainer.iv_image.setBackgroundResource(R.drawable.couponfail);
			
		}
		
		return convertView;
	}

	static class ViewHolder {
		public TextView packet_nominal;//面额
		public TextView packet_title;//标题
		public TextView packet_time;//有效期
		public ImageView iv_image;//背景
		
	}

	
}
