/*
 * Describes one replacement line of an order with four strings: replacement order, explain,
 * replacement price and goods order. writeToParcel writes the four in that order, and the Parcel
 * constructor, called by CREATOR, reads them back the same way. OrderObject uses this CREATOR for
 * its replacement list.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderReplacement implements Parcelable{

	private String replacement_order;
	private String explain;
	private String replacement_price;
	/**
	 * Shares its name with OrderObject.goods_order, but nothing here links the two values.
	 */
	private String goods_order;
	
	public OrderReplacement() {
		super();
	}

	public OrderReplacement(String replacement_order, String explain,
			String replacement_price, String goods_order) {
		super();
		this.replacement_order = replacement_order;
		this.explain = explain;
		this.replacement_price = replacement_price;
		this.goods_order = goods_order;
	}
	
	public String GetReplacementOrder() {
		return replacement_order;
	}

	public void SetReplacementOrder(String replacement_order) {
		this.replacement_order = replacement_order;
	}
	
	public String GetExplain() {
		return explain;
	}

	public void SetExplain(String explain) {
		this.explain = explain;
	}
	
	public String GetReplacementPrice() {
		return replacement_price;
	}

	public void SetReplacementPrice(String replacement_price) {
		this.replacement_price = replacement_price;
	}
	
	public String GetGoodsOrder() {
		return goods_order;
	}

	public void SetGoodsOrder(String goods_order) {
		this.goods_order = goods_order;
	}
	
	@Override
	public String toString() {
		return "OrderReplacement [replacement_order=" + replacement_order + ", explain=" + explain
				+ ", replacement_price=" + replacement_price + ", goods_order=" + goods_order + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Four strings in a fixed order; a new field must go at the same position here and in the
		// Parcel constructor.
		dest.writeString(replacement_order);
		dest.writeString(explain);
		dest.writeString(replacement_price);
		dest.writeString(goods_order);
	}
	
	public OrderReplacement(Parcel source) {
		replacement_order = source.readString();
		explain = source.readString();
		replacement_price = source.readString();
		goods_order = source.readString();
	}
	
	// 用来创建自定义的Parcelable的cREATOR实例
	public static final Creator<OrderReplacement> CREATOR = new Creator<OrderReplacement>() {

		@Override
		public OrderReplacement createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor.
			return new OrderReplacement(source);
		}

		@Override
		public OrderReplacement[] newArray(int size) {
			return new OrderReplacement[size];
		}
	};
}
