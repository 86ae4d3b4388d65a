/*
 * Shows one list row per CollectMjUser, with an image, the nickname and a line built from the
 * user's make count. getView reuses recycled rows through a ViewHolder kept in the row's tag.
 * notifyDataSetChanged(ArrayList) swaps the backing list before asking the list view to redraw.
 */
package com.pelvelix.bag.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.collect.CollectMjUser;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.LogUtil;

import java.util.ArrayList;

public class BagMeijiashiSearchAdapter extends BagBaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing list read by getCount, getItem and getView; notifyDataSetChanged(ArrayList) replaces
	 * this reference rather than copying entries into it.
	 */
	private ArrayList<CollectMjUser> meijiashis;
	
	public BagMeijiashiSearchAdapter(Context context, ArrayList<CollectMjUser> meijiashis){
		this.meijiashis = meijiashis;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return meijiashis.size();
	}
	@Override
	public Object getItem(int positon) {
		return meijiashis.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The list is replaced before notifying, so getView calls made after the redraw index into the
	 * new list. Passing the list already held just forces a redraw.
	 */
	public void notifyDataSetChanged(ArrayList<CollectMjUser> meijiashis){
        this.meijiashis=meijiashis;
        super.notifyDataSetChanged();
     }
	
	@Override
	public View  getView(int position,View convertView,ViewGroup parent){
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. The holder is stored as the
		// view's tag so later binds of that row skip the findViewById lookups.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.shop_meijiashi_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView)convertView.findViewById(R.id.shop_meijiashi_item_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.shop_meijiashi_item_name);
			viewHolder.mm = (TextView) convertView.findViewById(R.id.shop_meijiashi_item_mm);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		CollectMjUser meijiashi = meijiashis.get(position);
		LogUtil.d(meijiashi.toString());
		// The image is requested only when the user has at least one image entry. Its URL joins a
		// fixed host prefix, that first entry's path and its file name.
		if (meijiashi.getObject() != null && meijiashi.getObject().size() > 0) {
			String imgUrl = "http://server.example/"+meijiashi.getObject().get(0).getUrl() + meijiashi.getObject().get(0).getImagesName();
			BagDownloadImage.getInstance(context, imgUrl, viewHolder.img, 5, null);
		}
		
		viewHolder.name.setText(meijiashi.getNickname());
		viewHolder.mm.setText("接单"+meijiashi.getMakenumber()+"次　"+"好评:"+meijiashi.getMakenumber());
		
		return convertView;
	}
	
	/**
	 * Caches the three child views of one row so getView can rebind them without searching the
	 * layout again.
	 */
	static class ViewHolder{
		public ImageView img;
		public TextView name;
		public TextView mm;
	}
}
