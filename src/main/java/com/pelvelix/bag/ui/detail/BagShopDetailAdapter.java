/*
 * Binds a fixed three-row settings list (time, artist and address), with each row pairing an icon
 * from imgs with a label from names at the same index. Both arrays must stay the same length,
 * because getCount reads only names. Callers store the chosen values through the setters and must
 * refresh the list themselves before getView shows them. Rows reuse recycled views through a
 * ViewHolder kept as the view's tag.
 */
package com.pelvelix.bag.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;

@SuppressLint("InflateParams")
public class BagShopDetailAdapter extends BagBaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * These start empty rather than null, so getView can set them directly and call equals on the
	 * address.
	 */
	private String strTime = "";
	private String strName = "";
	private String strAddress = "";
	
	private String[] names = { "预约时间", "选择手艺人", "服务地址" };
	private int[] imgs = { R.drawable.img_select_time,
			R.drawable.img_select_artist, R.drawable.img_add };

	public BagShopDetailAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}
	
	public void SetTime(String strtime){
		this.strTime = strtime;
	}
	
	public void SetName(String strname){
		this.strName = strname;
	}
	public void SetAddress(String straddress){
		this.strAddress = straddress; 
	}
	
	public String GetTime(){
		return this.strTime;
	}
	
	public String GetName(){
		return this.strName;
	}
	
	public String GetAddress(){
		return this.strAddress;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_listadapter, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.user_item_img_left);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.user_item_text);
			viewHolder.con = (TextView) convertView
					.findViewById(R.id.user_item_con);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.img.setImageResource(imgs[position]);
		viewHolder.name.setText(names[position]);
		// Row 0 shows the stored time and row 1 the stored name in the right-hand text. Row 2
		// instead replaces its own label with the address once the address is non-empty.
		if (position == 0) {
			viewHolder.con.setText(strTime);
		}else if(position == 1){
			viewHolder.con.setText(strName);
		}else if(position == 2){
			if (!strAddress.equals("")) {
				viewHolder.name.setText(strAddress);
			}
		}
		return convertView;
	}

	/**
	 * Caches the three child views found at inflation, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView con;
	}
}
