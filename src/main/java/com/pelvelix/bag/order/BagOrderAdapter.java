package com.pelvelix.bag.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.Image;
import com.pelvelix.bag.server.object.order.OrderObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;

import java.util.ArrayList;

/**
 * 订单列表适配器
 * 按钮回调的标志: 0 取消, 1 退款, 3/4 删除, 1001 付款
 */
@SuppressLint("InflateParams")
public class BagOrderAdapter extends BagBaseAdapter {
	private ArrayList<OrderObject> orderObject;
	private Context context;
	private LayoutInflater inflater;

	public OnDownListener onDownListener;

	public void setOnDownListener(OnDownListener onDownListener) {
		this.onDownListener = onDownListener;
	}

	public BagOrderAdapter(Context context, ArrayList<OrderObject> orderObject) {
		this.orderObject = orderObject;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orderObject.size();
	}

	@Override
	public Object getItem(int position) {
		return orderObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged(ArrayList<OrderObject> orderObject) {
		this.orderObject = orderObject;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.tv_zp = (TextView) convertView.findViewById(R.id.tv_zp);
			viewHolder.tv_zp_price = (TextView) convertView.findViewById(R.id.tv_zp_price);
			viewHolder.tv_mjs = (TextView) convertView.findViewById(R.id.tv_mjs);
			viewHolder.tv_zp_time = (TextView) convertView.findViewById(R.id.tv_zp_time);
			viewHolder.tv_zp_address = (TextView) convertView.findViewById(R.id.tv_zp_address);
			viewHolder.tv_all_price = (TextView) convertView.findViewById(R.id.tv_all_price);
			viewHolder.but_pay = (Button) convertView.findViewById(R.id.but_pay);
			viewHolder.but_right = (Button) convertView.findViewById(R.id.but_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderObject order = orderObject.get(position);
		String strName = "", strPrice = "", strMjs = "", strImage = "";
		if (order.GetProduction() != null && order.GetProduction().size() > 0) {
			strName = order.GetProduction().get(0).GetProductionName();
			strPrice = order.GetProduction().get(0).GetProductionPrice();
		}
		if (order.GetMjs() != null && order.GetMjs().size() > 0) {
			strMjs = order.GetMjs().get(0).GetNickname();
		}
		if (order.GetImage() != null && order.GetImage().size() > 0) {
			Image image = order.GetImage().get(0);
			strImage = image.getUrl() + image.getName();
		}
		BagDownloadImage.getInstance(context, "http://api.orderhub.example/" + strImage, viewHolder.iv_image, 5, null);
		viewHolder.tv_zp.setText("作品:" + strName);
		viewHolder.tv_zp_price.setText("价格:¥" + strPrice);
		viewHolder.tv_mjs.setText("美甲师:" + strMjs);
		viewHolder.tv_zp_time.setText("预约时间:" + order.GetTime());
		viewHolder.tv_zp_address.setText("服务地址:" + order.GetServerAddress());
		viewHolder.tv_all_price.setText("合计:¥" + order.GetHeiji());

		// 订单状态和按钮
		String strWay = order.GetPayWay(), strState = order.GetPayState();
		int iFlag = -1;
		String strText = "", strBut = "";
		viewHolder.but_pay.setVisibility(View.GONE);
		if ("0".equals(strWay) && "0".equals(strState)) {
			strText = "未支付";
			strBut = "取消";
			iFlag = 0;
			viewHolder.but_pay.setVisibility(View.VISIBLE);
		} else if ("1".equals(strWay) && "0".equals(strState)) {
			strText = "未确认";
			strBut = "取消";
			iFlag = 0;
		} else if ("1".equals(strState)) {
			if ("0".equals(strWay)) {
				strText = "进行中";
				strBut = "退款";
				iFlag = 1;
			} else {
				strText = "线下付/进行中";
			}
		} else if ("2".equals(strState)) {
			strText = "已完成/待评价";
		} else if ("3".equals(strState)) {
			strText = "已完成/已评价";
			strBut = "删除";
			iFlag = 3;
		} else if ("4".equals(strState)) {
			strText = "已取消";
			strBut = "删除";
			iFlag = 4;
		} else if ("5".equals(strState)) {
			strText = "已删除";
		} else if ("6".equals(strState)) {
			strText = "退款中";
		} else if ("7".equals(strState)) {
			strText = "退款完成";
		}
		viewHolder.tv_state.setText(strText);
		viewHolder.but_right.setText(strBut);
		viewHolder.but_right.setVisibility(iFlag < 0 ? View.GONE : View.VISIBLE);

		final int iButFlag = iFlag;
		viewHolder.but_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDownListener != null)
					onDownListener.OnDownListener(position, iButFlag);
			}
		});
		viewHolder.but_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDownListener != null)
					onDownListener.OnDownListener(position, 1001);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_state;
		public ImageView iv_image;
		public TextView tv_zp;
		public TextView tv_zp_price;
		public TextView tv_mjs;
		public TextView tv_zp_time;
		public TextView tv_zp_address;
		public TextView tv_all_price;
		public Button but_pay;
		public Button but_right;
	}

	public interface OnDownListener {
		public void OnDownListener(int iPos, int iflag);
	}
}
