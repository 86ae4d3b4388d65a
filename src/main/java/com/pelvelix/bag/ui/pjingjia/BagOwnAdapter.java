/*
 * Binds a list of review entries to list rows. Each row shows the reviewer's avatar, nickname and
 * time, a satisfaction label, major and punctuality scores, the comment text and up to three
 * review images. Rows reuse inflated views through a ViewHolder kept in each row's tag. The share
 * button hands the row position to an OnDownListener that the host sets. Tapping a thumbnail opens
 * BagImageZoomActivity with that image's server-relative path, found again through the row
 * position stored in the thumbnail's tag. Each image path is the entry's url followed by its
 * images_name.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.Image;
import com.pelvelix.bag.server.object.pingjia.InterfaceParam;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.uiview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BagOwnAdapter extends BagBaseAdapter
{
	/**
	 * Backing rows, held by reference, so entries the owner adds to this same list appear after
	 * notifyDataSetChanged is called.
	 */
	private List<InterfaceParam.ObjectEntity> object;

	private Context context;
	private ArrayList<Image> pingjiaImages;
	private LayoutInflater inflater;

	/**
	 * Must be set before any share button is tapped, because the share click calls it directly.
	 */
	public OnDownListener onDownListener;

	public void setOnDownListener(OnDownListener onDownListener)
	{
		this.onDownListener = onDownListener;
	}

	public BagOwnAdapter(Context context, List<InterfaceParam.ObjectEntity> object)
	{
		this.object = object;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return object.size();
	}

	@Override
	public Object getItem(int position)
	{
		return object.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Swaps in the given list before the base refresh; passing the same instance only redraws the
	 * rows.
	 */
	public void notifyDataSetChanged(List<InterfaceParam.ObjectEntity> object)
	{	
		this.object = object;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;		

		// A null convertView means no recycled row is available, so the views are inflated and
		// their lookups cached once in the tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.ownpj_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mjs_iv = (CircleImageView) convertView.findViewById(R.id.mjs_iv);
			viewHolder.mjs_name = (TextView) convertView.findViewById(R.id.mjs_name);
			viewHolder.mjs_time =  (TextView) convertView.findViewById(R.id.mjs_time);
			viewHolder.tv_myd = (TextView) convertView.findViewById(R.id.tv_myd);			
			viewHolder.tv_zy = (TextView) convertView.findViewById(R.id.tv_zy);		
			viewHolder.tv_ss = (TextView) convertView.findViewById(R.id.tv_ss);
			viewHolder.pj_connet = (TextView) convertView.findViewById(R.id.pj_connet);
			viewHolder.but_share = (Button) convertView.findViewById(R.id.but_share);
			viewHolder.iv_f1 = (ImageView) convertView.findViewById(R.id.iv_f1);
			viewHolder.iv_f2 = (ImageView) convertView.findViewById(R.id.iv_f2);
			viewHolder.iv_f3 = (ImageView) convertView.findViewById(R.id.iv_f3);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//分享
		viewHolder.but_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is bound again on every getView call so the captured position
				// belongs to this row, not to the row the recycled view last showed; 1001 is the
				// only flag this adapter sends.
				onDownListener.OnDownListener(position, 1001);
			}
		});



		// Binding assumes the entry has an images list and at least one user who has at least one
		// image; that first image becomes the avatar.
		final InterfaceParam.ObjectEntity objectEntity = object.get(position);

		//用户头像

		BagDownloadImage.getInstance(context, "http://api.shop.example/" + objectEntity.getUser().get(0).getImages().get(0).getUrl()
				+ objectEntity.getUser().get(0).getImages().get(0).getImages_name(), viewHolder.mjs_iv,  5,null);
		//用户昵称
		viewHolder.mjs_name.setText(objectEntity.getUser().get(0).getNickname());
		//评价时间 
		viewHolder.mjs_time.setText(objectEntity.getTime());
		//满意度
		int hpd = Integer.valueOf(objectEntity.getReview());
		// The sign of the numeric review picks the label: "3" gives 好评, "0" gives 中评 and "-2"
		// gives 差评. A non-numeric review makes Integer.valueOf throw before this point.
		String strHpd = "";
		if(hpd > 0)
		{
			strHpd = "好评";
		}
		else if(hpd == 0)
		{
			strHpd = "中评";
		}
		else if(hpd < 0)
		{
			strHpd = "差评";
		}
		viewHolder.tv_myd.setText("满意度:"+strHpd);
		//专业
		viewHolder.tv_zy.setText("专业:"+objectEntity.getMajor());		
		//守时
		viewHolder.tv_ss.setText("守时:"+objectEntity.getPunctuality());		
		//评论
		String strComments = objectEntity.getComments();
		// A null or empty comment shows a fixed placeholder instead of a blank line.
		if(strComments != null && !strComments.equals(""))
		{
			viewHolder.pj_connet.setText(strComments);
		}
		else
		{
			viewHolder.pj_connet.setText("评论者没有添加评论内容");
		}
		//评价作品
		viewHolder.iv_f1.setVisibility(View.GONE);
		viewHolder.iv_f2.setVisibility(View.GONE);
		viewHolder.iv_f3.setVisibility(View.GONE);
		// All three thumbnails were hidden first, so a recycled row never keeps another row's
		// pictures. Only indices 0 to 2 fill the slots and later images are ignored. An image
		// whose url plus name is empty, such as the placeholder the list screen inserts, stays
		// hidden.
		for (int i = 0; i < objectEntity.getImages().size(); i++) {
			String strUrl = objectEntity.getImages().get(i).getUrl()+objectEntity.getImages().get(i).getImages_name();
			if(i == 0 && !strUrl.equals(""))
			{
				BagDownloadImage.getInstance(context, "http://api.shop.example/"+strUrl, viewHolder.iv_f1, 5, null);
				viewHolder.iv_f1.setVisibility(View.VISIBLE);
				// The row position in the tag lets the single shared clickListener find this entry
				// again.
				viewHolder.iv_f1.setTag(position);
				viewHolder.iv_f1.setClickable(true);
				viewHolder.iv_f1.setOnClickListener(clickListener);
			}
			else if(i == 1 && !strUrl.equals(""))
			{
				if(!strUrl.equals(""))
				{
					BagDownloadImage.getInstance(context, "http://api.shop.example/"+strUrl, viewHolder.iv_f2, 5, null);
					viewHolder.iv_f2.setVisibility(View.VISIBLE);
					viewHolder.iv_f2.setTag(position);
					viewHolder.iv_f2.setClickable(true);
					viewHolder.iv_f2.setOnClickListener(clickListener);
				}				
			}
			else if(i == 2 && !strUrl.equals(""))
			{
				if(!strUrl.equals("") && !strUrl.equals(""))
				{
					BagDownloadImage.getInstance(context, "http://api.shop.example/"+strUrl, viewHolder.iv_f3, 5, null);
					viewHolder.iv_f3.setVisibility(View.VISIBLE);
					viewHolder.iv_f3.setTag(position);
					viewHolder.iv_f3.setClickable(true);
					viewHolder.iv_f3.setOnClickListener(clickListener);
				}
			}
		}
		return convertView;
	}

	/**
	 * ListView item 操作事件
	 */
	public View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Rebuilds the tapped thumbnail's relative path from its row-position tag and its slot
			// (image 0, 1 or 2), then opens the zoom screen, which adds the server prefix. Any
			// other view id leaves strUrl null, so nothing opens.
			String strUrl = null;
			switch (v.getId())
			{
			case R.id.iv_f1:
				InterfaceParam.ObjectEntity objectEntity = object.get((Integer) v.getTag());
				strUrl = objectEntity.getImages().get(0).getUrl()+objectEntity.getImages().get(0).getImages_name();
				break;
			case R.id.iv_f2:
				objectEntity = object.get((Integer) v.getTag());
				strUrl = objectEntity.getImages().get(1).getUrl()+objectEntity.getImages().get(1).getImages_name();
				break;
			case R.id.iv_f3:
				objectEntity = object.get((Integer) v.getTag());
				strUrl = objectEntity.getImages().get(2).getUrl()+objectEntity.getImages().get(2).getImages_name();
				break;
			default:
				break;
			}

			if (strUrl != null && !strUrl.equals(""))
			{
				Intent bagImage = new Intent(context,BagImageZoomActivity.class);
				bagImage.putExtra("urlImage", strUrl);
				context.startActivity(bagImage);				
			}
		}
	};


	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public CircleImageView mjs_iv;
		public TextView mjs_name;
		public TextView mjs_time;
		public TextView tv_myd;
		public TextView tv_zy;		
		public TextView tv_ss;
		public TextView pj_connet;
		public Button but_share;
		public ImageView iv_f1;
		public ImageView iv_f2;
		public ImageView iv_f3;
	}

	/**
	 * Callback for row actions that receives the row position and a flag; this adapter only sends
	 * 1001, from the share button.
	 */
	public interface OnDownListener
	{
		public void OnDownListener(int iPos, int iflag);
	}
}
