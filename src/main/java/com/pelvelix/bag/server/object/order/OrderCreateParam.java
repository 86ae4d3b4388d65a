/*
 * Holds one order-creation entry, made of id, goods order, production id, price and goods time
 * strings plus a list of OrderProductions, and carries it through an Android Parcel. writeToParcel
 * writes the five strings and then the list. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so both sides must change together. Price and time stay as
 * text, and nothing here parses them.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderCreateParam implements Parcelable {

	private String id;
	private String goods_order;
	private String production_id;
	private String price;
	private String goods_time;
	/**
	 * Starts null with the other constructors. The Parcel constructor assigns it a fresh list.
	 */
	private ArrayList<OrderProductions> production = null;
	
	public OrderCreateParam() {
		super();
	}

	public OrderCreateParam(Parcel source) {
		id = source.readString();
		goods_order = source.readString();
		production_id = source.readString();
		price = source.readString();
		goods_time = source.readString();
		// readTypedList fills a list it is given, so one is created first, and
		// OrderProductions.CREATOR rebuilds each element.
		production = new ArrayList<OrderProductions>();
		source.readTypedList(production, OrderProductions.CREATOR);
	}

	public OrderCreateParam(String id, String goods_order, String production_id,
			String price, String goods_time,
			ArrayList<OrderProductions> production) {
		super();
		this.id = id;
		this.goods_order = goods_order;
		this.production_id = production_id;
		this.price = price;
		this.goods_time = goods_time;
		this.production = production;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsOrder() {
		return goods_order;
	}

	public void setGoodsOrder(String goods_order) {
		this.goods_order = goods_order;
	}

	public String getProductionId() {
		return production_id;
	}

	public void setProductionId(String production_id) {
		this.production_id = production_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodsTime() {
		return goods_time;
	}

	public void setGoodsTime(String goods_time) {
		this.goods_time = goods_time;
	}

	public ArrayList<OrderProductions> getProduction() {
		return production;
	}

	public void setProduction(ArrayList<OrderProductions> production) {
		this.production = production;
	}

	@Override
	public String toString() {
		return "OrderCreateParam [id=" + id + ", goods_order=" + goods_order
				+ ", production_id=" + production_id + ", price=" + price
				+ ", goods_time=" + goods_time + ", production=" + production
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
    	dest.writeString(goods_order);
    	dest.writeString(production_id);
    	dest.writeString(price);
    	dest.writeString(goods_time);
    	// Written last, after the strings, matching the final read in the Parcel constructor.
    	dest.writeTypedList(production);
	}

	// 用来创建自定义的Parcelable的cREATOR实例
	public static final Creator<OrderCreateParam> CREATOR = new Creator<OrderCreateParam>() {

		@Override
		public OrderCreateParam createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads fields in writeToParcel's order.
			return new OrderCreateParam(source);
		}

		@Override
		public OrderCreateParam[] newArray(int size) {
			return new OrderCreateParam[size];
		}
	};
}
