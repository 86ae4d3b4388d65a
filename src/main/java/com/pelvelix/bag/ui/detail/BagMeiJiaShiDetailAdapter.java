/*
 * Shows a designer's works two to a list row and, when a cell is tapped, loads that work's details
 * from the server and opens the detail screen. getCount turns the flat list into rows, and getView
 * binds row p to works 2p and 2p+1, reusing row views through ViewHolder. Each cell gets its own
 * click listener that holds its work. The listener reads the stored user id and token from the
 * "dduser" preferences, rewrites the response JSON so Gson can bind it, and passes strId and
 * strName (given to the constructor) on to BagZuoPinDetailActivity.
 */
package com.pelvelix.bag.ui.detail;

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
import com.pelvelix.bag.server.object.detail.MdParam;
import com.pelvelix.bag.server.object.detail.ZuoPinDetail;
import com.pelvelix.bag.server.object.detail.ZuoPinDetails;
import com.pelvelix.bag.server.object.home.ZuoPinMjsObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.MetricUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

public class BagMeiJiaShiDetailAdapter extends BagBaseAdapter {

	/**
	 * A flat list of works; the rows are computed from it and never stored.
	 * notifyDataSetChanged(list) replaces it as a whole.
	 */
	private ArrayList<ZuoPinMjsObject> zuopins;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The designer id, sent in each detail request and passed on as the "MeijiashiId" extra.
	 */
	private String strId;
	private String strName;

	public BagMeiJiaShiDetailAdapter(Context context, ArrayList<ZuoPinMjsObject> zuopins, String strId, String strName) {
		this.zuopins = zuopins;
		this.context = context;
		this.strId = strId;
		this.strName = strName;
		inflater = LayoutInflater.from(this.context);
	}

	// Two works are shown per row
	public int getCount() {
		// Rounds size/2 up, so a leftover odd work gets its own row: 5 works give 2 + 1 = 3 rows,
		// 4 give 2, and an empty list gives 0.
		return zuopins.size() % 2 == 1 ? zuopins.size() / 2 + 1 : zuopins.size() / 2;
	}

	public Object getItem(int position) {
		return zuopins.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the new list before the refresh, so getCount and getView read the new data on the
	 * next redraw.
	 */
	public void notifyDataSetChanged(ArrayList<ZuoPinMjsObject> list) {
		this.zuopins = list;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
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

		// The left cell of row p is work 2p; for example, row 2 shows works 4 and 5.
		ZuoPinMjsObject homeZuopin = zuopins.get(position * 2);
		LogUtil.d(homeZuopin.toString());
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Each cell is square. Its side is half of what is left of the display width after taking
		// off the value MetricUtil.getDip returns for 40. For example, with a width of 1080 and a
		// value of 120, wx is (1080 - 120) / 2 = 480.
		int wx = (display.getWidth() - MetricUtil.getDip(context, 40.0F)) / 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wx, wx);
		// Only the first image of a work is loaded, and only when the work has at least one.
		if (homeZuopin.getImage() != null && homeZuopin.getImage().size() > 0) {
			BagDownloadImage.getInstance(context, "http://api.nailshop.example/" + homeZuopin.getImage().get(0).getUrl() + homeZuopin.getImage().get(0).getName(), viewHolder.img, 5, layoutParams);
		}
		viewHolder.name.setText(homeZuopin.getProduction_name());
		viewHolder.price.setText("￥" + homeZuopin.getProduction_price());
		// Listeners are set again on every bind, so a reused row always opens the works it shows
		// now.
		viewHolder.item1.setOnClickListener(new click(homeZuopin));
		// With an odd count, the last row has no right-hand work. INVISIBLE keeps that cell's
		// space, where GONE would free it.
		if (position * 2 + 1 < zuopins.size()) {
			viewHolder.item2.setVisibility(View.VISIBLE);
			ZuoPinMjsObject homeZuopin1 = zuopins.get(position * 2 + 1);
			if (homeZuopin1.getImage() != null && homeZuopin1.getImage().size() > 0) {
				BagDownloadImage.getInstance(context, "http://api.nailshop.example/" + homeZuopin1.getImage().get(0).getUrl() + homeZuopin1.getImage().get(0).getName(), viewHolder.img1, 5, layoutParams);
			}
			viewHolder.name1.setText(homeZuopin1.getProduction_name());
			viewHolder.price1.setText("￥" + homeZuopin1.getProduction_price());
			viewHolder.item2.setOnClickListener(new click(homeZuopin1));
		} else {
			viewHolder.item2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the views of both cells; it is stored as the row view's tag so a reused row can skip
	 * findViewById.
	 */
	static class ViewHolder {
		public TextView name;
		public TextView price;
		public ImageView img;
		public TextView name1;
		public TextView price1;
		public ImageView img1;
		public LinearLayout item1;
		public LinearLayout item2;
	}

	/**
	 * One instance per cell, holding the work it was bound to when getView ran.
	 */
	class click implements android.view.View.OnClickListener {
		private ZuoPinMjsObject zuopin = null;

		public click(ZuoPinMjsObject zuopin) {
			this.zuopin = zuopin;
		}

		public void onClick(View v) {
			// If no user is stored, both values are empty strings and are sent as they are.
			SharedPreferences settings = context.getSharedPreferences("dduser", 0);
			String strUserId = settings.getString("id", "");
			String strToken = settings.getString("token", "");
			ToastUtil.show(context, "正在加载··");
			// The request carries the module and action names, the tapped work's id, the user id,
			// the designer id and the token, in the constructor's order.
			MdParam mdParam = new MdParam("Details", "Details_index", zuopin.getId(), strUserId, strId, strToken);
			AsyncRequest.makeRequest(ServerRequestUtil.getMdDetail(context, mdParam), new ServerCallback<ContentResponse>() {
				public void onResonse(ContentResponse response) {
					// A null response or any code other than 200 ends in the failure toast, and no
					// screen opens.
					if (response != null && response.getCode() == 200) {
						try {
							// Turn the server's nested objects into arrays and rename the numeric keys so Gson can bind them
							String strJson = response.getContent().replace(":{", ":[{").replace("}}}]}", "}]}]}]}").replace("},", "}],").replace("\"10\":0", "\"t10\":\"0\"")
									.replace("\"10\":1", "\"t10\":\"1\"").replace("\"10\":2", "\"t10\":\"1\"").replace("\"11\":0", "\"t11\":\"0\"").replace("\"11\":1", "\"t11\":\"1\"")
									.replace("\"11\":2", "\"t11\":\"1\"").replace("\"12\":0", "\"t12\":\"0\"").replace("\"12\":1", "\"t12\":\"1\"").replace("\"12\":2", "\"t12\":\"1\"")
									.replace("\"13\":0", "\"t13\":\"0\"").replace("\"13\":1", "\"t13\":\"1\"").replace("\"13\":2", "\"t13\":\"1\"").replace("\"14\":0", "\"t14\":\"0\"")
									.replace("\"14\":1", "\"t14\":\"1\"").replace("\"14\":2", "\"t14\":\"1\"").replace("\"15\":0", "\"t15\":\"0\"").replace("\"15\":1", "\"t15\":\"1\"")
									.replace("\"15\":2", "\"t15\":\"1\"").replace("\"16\":0", "\"t16\":\"0\"").replace("\"16\":1", "\"t16\":\"1\"").replace("\"16\":2", "\"t16\":\"1\"")
									.replace("\"17\":0", "\"t17\":\"0\"").replace("\"17\":1", "\"t17\":\"1\"").replace("\"17\":2", "\"t17\":\"1\"").replace("\"18\":0", "\"t18\":\"0\"")
									.replace("\"18\":1", "\"t18\":\"1\"").replace("\"18\":2", "\"t18\":\"1\"").replace("\"19\":0", "\"t19\":\"0\"").replace("\"19\":1", "\"t19\":\"1\"")
									.replace("\"19\":2", "\"t19\":\"1\"").replace("\"20\":0", "\"t20\":\"0\"").replace("\"20\":1", "\"t20\":\"1\"").replace("\"20\":2", "\"t20\":\"1\"")
									.replace("\"21\":0", "\"t21\":\"0\"").replace("\"21\":1", "\"t21\":\"1\"").replace("\"21\":2", "\"t21\":\"1\"");
							// Errors from the rewrite or the parse are caught below and show the
							// failure toast. An empty or null object list opens nothing and shows
							// no message.
							ArrayList<ZuoPinDetail> zuoPinDetails = Gson.fromJson(ZuoPinDetails.class, strJson).getObject();
							if (zuoPinDetails != null && zuoPinDetails.size() > 0) {
								Intent intent = new Intent(context, BagZuoPinDetailActivity.class);
								// Passes both the parsed list and the rewritten JSON string;
								// "Type" tells the detail screen which list it came from.
								intent.putExtra("zuopintdetail", zuoPinDetails);
								intent.putExtra("Json", strJson);
								intent.putExtra("Type", "meijiashi");
								intent.putExtra("MeijiashiId", strId);
								intent.putExtra("MeijiashiName", strName);
								context.startActivity(intent);
							}
						} catch (Exception e) {
							ToastUtil.show(context, "获取作品详情失败");
						}
					} else {
						ToastUtil.show(context, "获取作品详情失败");
					}
				}

				// Called when the transport fails, as opposed to a non-200 reply.
				public void onException(Exception ex) {
					ToastUtil.show(context, "获取作品详情失败");
				}
			});
		}

	}

}
