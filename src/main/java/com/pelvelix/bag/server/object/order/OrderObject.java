/*
 * Holds one order: a list of OrderMjs, a seconds timestamp, and server_address, heji, pay_state,
 * order_id, pay_way and goods_order strings, plus lists of OrderProduction, Image and
 * OrderReplacement. GetTime turns make_time into a minute-precision local time and falls back to
 * the raw string when parsing fails. writeToParcel writes four typed lists interleaved with seven
 * strings. The Parcel constructor reads them back in exactly that sequence using each element
 * type's CREATOR. The two must stay in step, or later fields would be read from the wrong bytes.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.home.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderObject implements Parcelable {

	private ArrayList<OrderMjs> mjs;
	/**
	 * Seconds since the epoch as a string, given GetTime's multiply by 1000. GetTime also accepts
	 * any other text and returns it unchanged.
	 */
	private String make_time;
	private String server_address;
	private String heji;
	private ArrayList<OrderProduction> production;
	/**
	 * Image comes from the home package and must be Parcelable with a CREATOR, since it goes
	 * through writeTypedList and readTypedList.
	 */
	private ArrayList<Image> images;
	private String pay_state;
	private String order_id;
	private String pay_way;
	private ArrayList<OrderReplacement> replacement;
	private String goods_order;
	
	public OrderObject() {
		super();
	}

	public OrderObject(ArrayList<OrderMjs> mjs, String make_time,
			String server_address, String heji,
			ArrayList<OrderProduction> production, ArrayList<Image> images,
			String pay_state, String order_id, String pay_way,
			ArrayList<OrderReplacement> replacement, String goods_order) {
		super();
		this.mjs = mjs;
		this.make_time = make_time;
		this.server_address = server_address;
		this.heji = heji;
		this.production = production;
		this.images = images;
		this.pay_state = pay_state;
		this.order_id = order_id;
		this.pay_way = pay_way;
		this.replacement = replacement;
		this.goods_order = goods_order;
	}

	public ArrayList<OrderMjs> GetMjs() {
		return mjs;
	}

	public void SetMjs(ArrayList<OrderMjs> mjs) {
		this.mjs = mjs;
	}

	/**
	 * Converts seconds to a formatted time. For example, make_time "120" becomes 120000 ms,
	 * printed as yyyy-MM-dd HH:mm in the default time zone. A null or non-numeric make_time makes
	 * Long.valueOf throw, and the catch returns make_time itself, so null comes back as null.
	 */
	public String GetTime() {
		String strTime;
		try {
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long lcc_time = Long.valueOf(make_time);
			strTime = sdfTime.format(new Date(lcc_time * 1000L));
		} catch (Exception e) {
			strTime = make_time;
		}
		return strTime;
	}

	public void SetTime(String make_time) {
		this.make_time = make_time;
	}

	public String GetServerAddress() {
		return server_address;
	}

	public void SetServerAddress(String server_address) {
		this.server_address = server_address;
	}

	public String GetHeiji() {
		return heji;
	}

	public void SetHeiji(String heji) {
		this.heji = heji;
	}

	public ArrayList<OrderProduction> GetProduction() {
		return production;
	}

	public void SetProduction(ArrayList<OrderProduction> production) {
		this.production = production;
	}

	public ArrayList<Image> GetImage() {
		return images;
	}
	
	public void SetImage(ArrayList<Image> images) {
		this.images = images;
	}
	
	public String GetPayState() {
		return pay_state;
	}

	public void SetPayState(String pay_state) {
		this.pay_state = pay_state;
	}
	
	public String GetOrderId() {
		return order_id;
	}

	public void SetOrderId(String order_id) {
		this.order_id = order_id;
	}
	
	public String GetPayWay() {
		return pay_way;
	}

	public void SetPayWay(String pay_way) {
		this.pay_way = pay_way;
	}
	
	public ArrayList<OrderReplacement> GetReplacement() {
		return replacement;
	}
	
	public void SetReplacement(ArrayList<OrderReplacement> replacement) {
		this.replacement = replacement;
	}
	
	public String GetGoodsOrder() {
		return goods_order;
	}

	public void SetGoodsOrder(String goods_order) {
		this.goods_order = goods_order;
	}
	
	@Override
	public String toString() {
		return "OrderObject [mjs=" + mjs + ", make_time=" + make_time + ", server_address=" + server_address
				+ ", heji=" + heji + ", production=" + production + ", images=" + images + ", pay_state=" +
				pay_state + ", order_id=" + order_id + ", pay_way=" + pay_way + ", replacement=" + replacement +
				", goods_order=" + goods_order + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor field for field. Each writeTypedList call
		// writes a length followed by the elements, using each element's own writeToParcel.
		dest.writeTypedList(mjs);
    	dest.writeString(make_time);
    	dest.writeString(server_address);
    	dest.writeString(heji);
    	dest.writeTypedList(production);
    	dest.writeTypedList(images);
    	dest.writeString(pay_state);
    	dest.writeString(order_id);
    	dest.writeString(pay_way);
    	dest.writeTypedList(replacement);
    	dest.writeString(goods_order);
	}

	public OrderObject(Parcel source) {
		// Each list is created before readTypedList fills it, so after unparcelling all four list
		// fields refer to non-null lists.
		mjs = new ArrayList<OrderMjs>();
		source.readTypedList(mjs, OrderMjs.CREATOR);
		make_time = source.readString();
		server_address = source.readString();
		heji = source.readString();
		production = new ArrayList<OrderProduction>();
		source.readTypedList(production, OrderProduction.CREATOR);
		images = new ArrayList<Image>();
		source.readTypedList(images, Image.CREATOR);
		pay_state = source.readString();
		order_id = source.readString();
		pay_way = source.readString();
		replacement = new ArrayList<OrderReplacement>();
		source.readTypedList(replacement, OrderReplacement.CREATOR);
		goods_order = source.readString();
	}
	
	// 用来创建自定义的Parcelable的cREATOR实例
	public static final Creator<OrderObject> CREATOR = new Creator<OrderObject>() {

		@Override
		public OrderObject createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor.
			return new OrderObject(source);
		}

		@Override
		public OrderObject[] newArray(int size) {
			return new OrderObject[size];
		}
	};
}
