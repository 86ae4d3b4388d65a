/*
 * Binds a list of review objects to pingjian_item rows. Each row shows the reviewer's avatar,
 * nickname and time, a satisfaction label taken from the sign of the review score, the major and
 * punctuality values, the comment text and up to three photo thumbnails. getView reuses rows
 * through ViewHolder, and notifyDataSetChanged(ArrayList) swaps the backing list and redraws. Each
 * visible thumbnail carries its row position as a tag, so the shared clickListener can find the
 * review and open BagImageZoomActivity with that image's URL.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.Image;
import com.pelvelix.bag.server.object.pingjia.PingjiaObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.uiview.CircleImageView;

import java.util.ArrayList;

/**
 * 评价列表适配器
 */
public class BagPingjiaAdapter extends BagBaseAdapter {
	private LayoutInflater inflater = null; // 视图容器
	/**
	 * Held by reference: BagPjAllActivity keeps adding to the same list it passed in and then
	 * calls notifyDataSetChanged.
	 */
	private ArrayList<PingjiaObject> pingjia = null;
	private Context context = null;
	private ArrayList<Image> pingjiaImages = null;

	/**
	 * 构造器
	 */
	public BagPingjiaAdapter(Context context, ArrayList<PingjiaObject> pingjia) {
		this.pingjia = pingjia;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return pingjia.size();
	}

	public Object getItem(int position) {
		return pingjia.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever the list is cleared or
		// reordered.
		return position;
	}

	static class ViewHolder {
		public CircleImageView mjs_iv;
		public TextView mjs_name;
		public TextView mjs_time;

		public TextView tv_myd;
		public TextView tv_zy;
		public TextView tv_ss;

		public TextView pj_connet;

		public ImageView iv_f1;
		public ImageView iv_f2;
		public ImageView iv_f3;
	}

	/**
	 * Replaces the backing list before redrawing; passing the list that is already held simply
	 * redraws it.
	 */
	public void notifyDataSetChanged(ArrayList<PingjiaObject> pingjia) {
		this.pingjia = pingjia;
		super.notifyDataSetChanged();
	}

	/**
	 * 图像的监听器
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Stays null for any view id other than the three thumbnails, so the check below
			// returns before starting any screen.
			String strUrl = null;
			switch (v.getId()) {
			case R.id.iv_f1:
				// The tag is the row position set in getView. iv_f1, iv_f2 and iv_f3 read image
				// indexes 0, 1 and 2, and the URL is the image's url joined with its name.
				PingjiaObject pingjiaObject = pingjia.get((Integer) v.getTag());
				strUrl = pingjiaObject.GetImages().get(0).getUrl()
						+ pingjiaObject.GetImages().get(0).getName();
				break;
			case R.id.iv_f2:
				pingjiaObject = pingjia.get((Integer) v.getTag());
				strUrl = pingjiaObject.GetImages().get(1).getUrl()
						+ pingjiaObject.GetImages().get(1).getName();
				break;
			case R.id.iv_f3:
				pingjiaObject = pingjia.get((Integer) v.getTag());
				strUrl = pingjiaObject.GetImages().get(2).getUrl()
						+ pingjiaObject.GetImages().get(2).getName();
				break;
			default:
				break;
			}

			// An image whose url and name are both empty, such as the placeholder BagPjAllActivity
			// inserts when no photos were uploaded, joins to "" and opens nothing.
			if (strUrl == null || strUrl.equals("")) {
				return;
			}

			// 处理事件
			Intent intent = new Intent(context, BagImageZoomActivity.class);
			intent.putExtra("urlImage", strUrl);//url
			context.startActivity(intent);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are inflated and looked up only once; recycled rows get their views back from the
		// ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pingjian_item, null);
			holder = new ViewHolder();
			holder.mjs_iv = (CircleImageView) convertView
					.findViewById(R.id.mjs_iv);
			holder.mjs_name = (TextView) convertView.findViewById(R.id.mjs_name);
			holder.mjs_time = (TextView) convertView.findViewById(R.id.mjs_time);
			holder.tv_myd = (TextView) convertView.findViewById(R.id.tv_myd);
			holder.tv_zy = (TextView) convertView.findViewById(R.id.tv_zy);
			holder.tv_ss = (TextView) convertView.findViewById(R.id.tv_ss);
			holder.pj_connet = (TextView) convertView
					.findViewById(R.id.pj_connet);

			holder.iv_f1 = (ImageView) convertView.findViewById(R.id.iv_f1);
			holder.iv_f2 = (ImageView) convertView.findViewById(R.id.iv_f2);
			holder.iv_f3 = (ImageView) convertView.findViewById(R.id.iv_f3);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar path joins a host prefix with the url and name of the first image of the
		// first user on the review.
		PingjiaObject pingjiaObject = pingjia.get(position);
		String strPath = "http://api.reviews.example/"
				+ pingjiaObject.GetUser().get(0).getImage().get(0).getUrl()
				+ pingjiaObject.GetUser().get(0).getImage().get(0).getName();
		BagDownloadImage.getInstance(context, strPath, holder.mjs_iv, 5, null);
		holder.mjs_name.setText(pingjiaObject.GetUser().get(0).getNickname());
		holder.mjs_time.setText(pingjiaObject.GetTime());
		String strMode = pingjiaObject.GetReview();
		// The sign of the review score picks the label: for example "2" gives 好评, "0" gives 中评 and
		// "-1" gives 差评.
		int hpd = Integer.valueOf(strMode).intValue();
		String strHpd = "";
		if (hpd > 0) {
			strHpd = "好评";
		} else if (hpd == 0) {
			strHpd = "中评";
		} else if (hpd < 0) {
			strHpd = "差评";
		}
		holder.tv_myd.setText("满意度:" + strHpd);
		holder.tv_zy.setText("专业:" + pingjiaObject.GetMajor());
		holder.tv_ss.setText("守时:" + pingjiaObject.GetPunctuality());

		String strComments = pingjiaObject.GetComments();
		// An empty comment shows a fixed notice in place of blank text.
		if (!strComments.equals("")) {
			holder.pj_connet.setText(strComments);
		} else {
			holder.pj_connet.setText("评论者没有添加评论内容");
		}
		// Hides all three slots first, because a recycled row may still show thumbnails from the
		// review it displayed before.
		holder.iv_f1.setVisibility(View.GONE);
		holder.iv_f2.setVisibility(View.GONE);
		holder.iv_f3.setVisibility(View.GONE);

		// Only image indexes 0–2 have a slot, so any later images are not shown. An entry whose
		// url and name join to "" leaves its slot hidden; the placeholder list [{url:"", name:""}]
		// therefore shows no thumbnails.
		for (int i = 0; i < pingjiaObject.GetImages().size(); i++) {
			String strTmp = pingjiaObject.GetImages().get(i).getUrl()
					+ pingjiaObject.GetImages().get(i).getName();
			if (i == 0 && !strTmp.equals("")) {
				BagDownloadImage.getInstance(context, "http://api.reviews.example/" + strTmp, holder.iv_f1, 5, null);
				holder.iv_f1.setVisibility(View.VISIBLE);
				// Stores the row position so clickListener can find this review when the thumbnail
				// is tapped.
				holder.iv_f1.setTag(position);
				holder.iv_f1.setClickable(true);
				holder.iv_f1.setOnClickListener(clickListener);

			} else if (i == 1 && !strTmp.equals("")) {
				if (!strTmp.equals("")) {
					BagDownloadImage.getInstance(context, "http://api.reviews.example/" + strTmp, holder.iv_f2,
							5, null);
					holder.iv_f2.setVisibility(View.VISIBLE);
					holder.iv_f2.setTag(position);
					holder.iv_f2.setClickable(true);
					holder.iv_f2.setOnClickListener(clickListener);
				}

			} else if (i == 2 && !strTmp.equals("") && !strTmp.equals("")) {
				BagDownloadImage.getInstance(context, "http://api.reviews.example/" + strTmp, holder.iv_f3,
						5, null);
				holder.iv_f3.setVisibility(View.VISIBLE);
				holder.iv_f3.setTag(position);
				holder.iv_f3.setClickable(true);
				holder.iv_f3.setOnClickListener(clickListener);
			}
		}
		return convertView;
	}
}
