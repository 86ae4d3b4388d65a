/*
 * Adapts the fragment's product list to rows of two products and, on a tap, fetches that product's
 * details and opens BagZuoPinDetailActivity. Row p draws products 2p and 2p+1, so the row count is
 * half the list size rounded up. The list reference is replaced through
 * notifyDataSetChanged(list), which the fragment calls after each page arrives.
 */
package com.pelvelix.bag.ui.detail;

import android.annotation.SuppressLint;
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
import com.pelvelix.bag.server.object.home.Zuopin;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.MetricUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

/**
 * 商城作品列表适配，每行显示两个作品
 */
@SuppressLint("InflateParams")
public class BagShopZuoPinAdapter extends BagBaseAdapter{
	private Context context = null;
	/**
	 * Held by reference: the fragment appends into this same list until a re-sort, when
	 * notifyDataSetChanged swaps it.
	 */
	private ArrayList<Zuopin> zuopins;
	private LayoutInflater inflater = null;

	public BagShopZuoPinAdapter(Context context, ArrayList<Zuopin> zuopins) {
		super();
		this.zuopins = zuopins;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Half the item count rounded up: 5 items give 5/2+1 = 3 rows, 4 items give 2.
		return zuopins.size()%2==1?zuopins.size()/2+1:zuopins.size()/2;
	}

	@Override
	public Object getItem(int position) {
		return zuopins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Takes the list again because the fragment creates a new one on each re-sort; without this
	 * the adapter would keep drawing the old list.
	 */
	public void notifyDataSetChanged(ArrayList<Zuopin> zuopins) {
		this.zuopins = zuopins;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
			// Each half is a square of (screen width − MetricUtil.getDip(context, 40)) / 2; if
			// getDip returns 120 on a 1080-wide screen, that is 480. It is computed only when a
			// row is inflated and kept in the holder.
			WindowManager wm= (WindowManager) context. getSystemService( Context.WINDOW_SERVICE);  
            Display display=wm.getDefaultDisplay(); 
            int width = (display.getWidth()-MetricUtil.getDip(context, 40))/2;
			viewHolder.imageParams= new LinearLayout.LayoutParams(width, width);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Row 2 shows items 4 and 5. Each product needs at least one image, since get(0) is read
		// unguarded to build the URL from its url plus name.
		Zuopin homeZuopin = zuopins.get(position*2);
		LogUtil.d(homeZuopin.toString());
		BagDownloadImage.getInstance(context, "http://api.shop-images.example/" + homeZuopin.getImage().get(0).getUrl() + homeZuopin.getImage().get(0).getName(), viewHolder.img, 5,viewHolder.imageParams);
		viewHolder.name.setText(homeZuopin.getProduction_name());
		viewHolder.price.setText("￥"+homeZuopin.getProduction_price());
		// Listeners are rebound on every bind so a recycled row opens its current product.
		viewHolder.item1.setOnClickListener(new click(homeZuopin));
		// With an odd count the last row lacks a second item: for 5 items, row 2 asks for index 5,
		// which is out of range.
		if(position*2+1 < zuopins.size()){
			Zuopin homeZuopin1 = zuopins.get(position*2+1);
			BagDownloadImage.getInstance(context, "http://api.shop-images.example/" + homeZuopin1.getImage().get(0).getUrl() + homeZuopin1.getImage().get(0).getName(), viewHolder.img1, 5,viewHolder.imageParams);
			viewHolder.name1.setText(homeZuopin1.getProduction_name());
			viewHolder.price1.setText("￥"+homeZuopin1.getProduction_price());
			viewHolder.item2.setOnClickListener(new click(homeZuopin1));
			viewHolder.item2.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the empty slot's space in the row.
			viewHolder.item2.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView price;
		public LinearLayout.LayoutParams imageParams = null;
		public LinearLayout item1;
		
		public ImageView img1;
		public TextView name1;
		public TextView price1;
		public LinearLayout item2;// 没有第二个作品时隐藏
	}

	/**
	 * Reads the id and token stored under dduser (mode 0 is MODE_PRIVATE, defaults empty) and
	 * sends them with the product id in a Details_index request.
	 */
	class click implements View.OnClickListener{
		private Zuopin zuopin = null;
		
		public click(Zuopin zuopin){
			this.zuopin = zuopin;
		}

		@Override
		public void onClick(View v) {
			SharedPreferences settings = context.getSharedPreferences(
					"dduser", 0);
			String strId = settings.getString("id", "");
			String strToken = settings.getString("token", "");
			// Any dialog already up is cancelled first, so only one loading dialog shows.
			DialogUtil.CancleDialog(context);
			DialogUtil.Show(context, "正在加载···");
			DetailParam detailParam = new DetailParam("Details", "Details_index", zuopin.getId(), strId, strToken);
			AsyncRequest.makeRequest(ServerRequestUtil.getShopDetail(context, detailParam), new ServerCallback<ContentResponse>() {
				@Override
				public void onResonse(ContentResponse response) {
					if(response != null && response.getCode() == 200){
						try {
							// Parse errors are caught and shown with the same toast as a bad
							// response.
							ArrayList<ZuoPinDetail> zuoPinDetails = Gson.fromJson(ZuoPinDetails.class, response.getContent()).getObject();
							Intent intent = new Intent(context, BagZuoPinDetailActivity.class);
							// An ArrayList goes through the Serializable putExtra overload, so
							// each ZuoPinDetail must be serializable too.
							intent.putExtra("zuopintdetail", zuoPinDetails);
							// BagShopZuoPin passes getActivity() as context, so an activity starts
							// this and no new-task flag is needed.
							context.startActivity(intent);
						} catch (Exception e) {
							ToastUtil.show(context, "获取作品详情失败");
						}
					}else{
						ToastUtil.show(context, "获取作品详情失败");
					}
					DialogUtil.CancleDialog(context);
				}
				
				@Override
				public void onException(Exception ex) {
					ToastUtil.show(context, "获取作品详情失败");
					DialogUtil.CancleDialog(context);
				}
			});
			
		}
	}
}
