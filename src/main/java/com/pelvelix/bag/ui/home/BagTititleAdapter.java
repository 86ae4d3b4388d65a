/*
 * Shows ActivityObject entries two per list row, so row n draws entries 2n and 2n+1 into a left
 * cell and a right cell. Each cell is a square image whose side comes from the screen width. The
 * cell shows the first production's name and image and the entry's total. Tapping a cell sends a
 * detail request for that entry's first production, using the id and token stored in the "dduser"
 * preferences, and opens BagZuoPinDetailActivity with the parsed result. The entry list is shared
 * with the calling activity and can be swapped through notifyDataSetChanged(ArrayList).
 */
package com.pelvelix.bag.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.detail.DetailParam;
import com.pelvelix.bag.server.object.detail.ZuoPinDetail;
import com.pelvelix.bag.server.object.detail.ZuoPinDetails;
import com.pelvelix.bag.server.object.home.ActivityObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.detail.BagZuoPinDetailActivity;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.MetricUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

public class BagTititleAdapter extends BagBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Flat list of entries; each list row covers two consecutive entries from it.
	 */
	private ArrayList<ActivityObject> zuopins;

	public BagTititleAdapter(Context context, ArrayList<ActivityObject> zuopins) {
		this.zuopins = zuopins;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Row count is half the entry count rounded up: 5 entries give 5 / 2 + 1 = 3 rows, 4 entries
	 * give 2 rows and 0 entries give 0 rows.
	 */
	@Override
	public int getCount() {
		// 每行显示两个作品
		return zuopins.size() % 2 == 1 ? zuopins.size() / 2 + 1 : zuopins
				.size() / 2;
	}

	/**
	 * Indexes the flat entry list directly, while getView maps a row position to entries position
	 * * 2 and position * 2 + 1.
	 */
	@Override
	public Object getItem(int positon) {
		return zuopins.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is replaced before notifying, so the next getCount and getView calls read the new
	 * list.
	 */
	public void notifyDataSetChanged(ArrayList<ActivityObject> zuopins) {
		this.zuopins = zuopins;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; both cells' views are looked up
		// once and kept in the holder stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_zuopin_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.shop_zuopin_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.shop_zuopin_name_txt);
			viewHolder.price = (TextView) convertView.findViewById(R.id.shop_zuopin_price_txt);
			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.shop_zuopin_img1);
			viewHolder.name1 = (TextView) convertView.findViewById(R.id.shop_zuopin_name_txt1);
			viewHolder.price1 = (TextView) convertView.findViewById(R.id.shop_zuopin_price_txt1);

			viewHolder.item1 = (LinearLayout) convertView.findViewById(R.id.shop_zuopin_item1);
			viewHolder.item2 = (LinearLayout) convertView.findViewById(R.id.shop_zuopin_item2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The left cell always exists because getCount rounds up: with 5 entries the last row,
		// position 2, shows entry 4 alone.
		ActivityObject zuoprolist = zuopins.get(position * 2);
		LogUtil.d(zuoprolist.toString());
		// Each cell is square, with a side of half the screen width left after subtracting
		// MetricUtil.getDip(context, 40). For example, if that returns 120 on a 1080 px wide
		// display, the side is (1080 - 120) / 2 = 480 px. The same params are passed to the image
		// loader for both cells.
		WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int padding = MetricUtil.getDip(context, 40);
		int width = (display.getWidth() - padding) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

		viewHolder.price.setText("￥" + zuoprolist.getHeji());
		// The name and image come from the first production only. The image URL joins a fixed host
		// prefix, that image's path and its name.
		if (zuoprolist != null && zuoprolist.getProduction() != null && zuoprolist.getProduction().size() > 0) {
			viewHolder.name.setText(zuoprolist.getProduction().get(0).getProduction_name());
			if (zuoprolist.getProduction().get(0).getImage() != null && zuoprolist.getProduction().get(0).getImage().size() > 0) {
				String imgUrl1 = "http://server.example/" + zuoprolist.getProduction().get(0).getImage().get(0).getUrl() + zuoprolist.getProduction().get(0).getImage().get(0).getName();
				BagDownloadImage.getInstance(context, imgUrl1, viewHolder.img, 5, params);
			}
		}

		// A new listener is attached on every bind, so a recycled row opens the entry it currently
		// shows.
		viewHolder.item1.setOnClickListener(new click(zuoprolist));

		ActivityObject zuoprolist1;
		// The right cell is filled only when entry position * 2 + 1 exists. Otherwise it is made
		// INVISIBLE rather than GONE, which keeps its space so the lone left cell keeps its width.
		if (position * 2 + 1 < zuopins.size()) {
			viewHolder.item2.setVisibility(View.VISIBLE);
			zuoprolist1 = zuopins.get(position * 2 + 1);

			if (zuoprolist1 != null && zuoprolist1.getProduction() != null && zuoprolist1.getProduction().size() > 0) {
				viewHolder.name1.setText(zuoprolist1.getProduction().get(0).getProduction_name());
				if (zuoprolist1.getProduction().get(0).getImage() != null && zuoprolist1.getProduction().get(0).getImage().size() > 0) {
					String imgUrl2 = "http://server.example/" + zuoprolist1.getProduction().get(0).getImage().get(0).getUrl() + zuoprolist1.getProduction().get(0).getImage().get(0).getName();
					BagDownloadImage.getInstance(context, imgUrl2, viewHolder.img1, 5, params);
				}
			}

			viewHolder.price1.setText("￥" + zuoprolist1.getHeji());
			viewHolder.item2.setOnClickListener(new click(zuoprolist1));
		} else {
			viewHolder.item2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds both cells of a row: item1, img, name and price for the left entry, and item2, img1,
	 * name1 and price1 for the right.
	 */
	static class ViewHolder {
		public LinearLayout item1;
		public LinearLayout item2;

		public ImageView img;
		public TextView name;
		public TextView price;

		public ImageView img1;
		public TextView name1;
		public TextView price1;
	}

	/**
	 * Bound to one entry. On tap it requests the details of that entry's first production and
	 * opens the detail screen with the parsed list.
	 */
	class click implements View.OnClickListener {
		private ActivityObject zuoprolist = null;

		public click(ActivityObject zuoprolist) {
			this.zuoprolist = zuoprolist;
		}

		@Override
		public void onClick(View arg0) {
			// Entries without productions do nothing, because the request needs the first
			// production's id.
			if (zuoprolist.getProduction() == null || zuoprolist.getProduction().size() == 0)
				return;
			// The id and token default to empty strings when the preferences lack them, and both
			// are sent with the detail request.
			SharedPreferences settings = context.getSharedPreferences("dduser",
					Context.MODE_PRIVATE); // 创建或打开dduser文件
			String id = settings.getString("id", ""); // 得到id
			String token = settings.getString("token", ""); // 得到token

			ToastUtil.show(context, "正在加载··");
			DetailParam detailParam = new DetailParam("Details",
					"Details_index", zuoprolist.getProduction().get(0).getId(), id, token);
			// Every failure path shows the same toast and opens nothing: a null response or a code
			// other than 200, a parse exception or null object list, and an exception from the
			// request itself.
			AsyncRequest.makeRequest(ServerRequestUtil.getShopDetail(context,
					detailParam), new ServerCallback<ContentResponse>() {
				@Override
				public void onResonse(ContentResponse response) {

					if (response == null || response.getCode() != 200) {
						ToastUtil.show(context, "获取作品详情失败");
						return;
					} else {
						try {
							ZuoPinDetails zuopintdetail = Gson.fromJson(
									ZuoPinDetails.class, response.getContent());

							ArrayList<ZuoPinDetail> zuopin = zuopintdetail
									.getObject();

							if (zuopin != null) {
								Intent intent = new Intent(context,
										BagZuoPinDetailActivity.class);
								// The ArrayList goes through the Serializable putExtra overload,
								// so its elements must serialize when the Intent is delivered.
								intent.putExtra("zuopintdetail", zuopin);
								// Started from the adapter's context. BagTititleActiveActivity
								// builds this adapter with itself as that context, so no new-task
								// flag is set.
								context.startActivity(intent);
							} else {
								ToastUtil.show(context, "获取作品详情失败");
							}
						} catch (Exception e) {
							ToastUtil.show(context, "获取作品详情失败");
						}
					}

				}

				@Override
				public void onException(Exception ex) {
					ToastUtil.show(context, "获取作品详情失败");
				}
			});
		}
	}
}
