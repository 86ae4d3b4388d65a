/*
 * Pairs a product name with a price string and parcels both as strings, name first. OrderObject
 * rebuilds its production list through this CREATOR.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProduction implements Parcelable {

	private String production_name;
	/**
	 * Kept as text; nothing here parses or checks the price.
	 */
	private String production_price;
	
	public OrderProduction() {
		super();
	}
	
	public OrderProduction(String production_name, String production_price) {
		super();
		this.production_name = production_name;
		this.production_price = production_price;
	}
	
	public String GetProductionName() {
		return production_name;
	}

	public void SetProductionName(String production_name) {
		this.production_name = production_name;
	}
	
	public String GetProductionPrice() {
		return production_price;
	}

	public void SetProductionPrice(String production_price) {
		this.production_price = production_price;
	}
	
	@Override
	public String toString() {
		return "OrderMjs [production_name=" + production_name + ", production_price" + production_price + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(production_name);
		// Written after the name, and the Parcel constructor reads in the same order, so swapping
		// one side alone would exchange the two values.
		dest.writeString(production_price);
	}
	
	public OrderProduction(Parcel source) {
		production_name = source.readString();
		production_price = source.readString();
	}
	
	// 用来创建自定义的Parcelable的cREATOR实例
	public static final Creator<OrderProduction> CREATOR = new Creator<OrderProduction>() {

		@Override
		public OrderProduction createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor.
			return new OrderProduction(source);
		}

		@Override
		public OrderProduction[] newArray(int size) {
			return new OrderProduction[size];
		}
	};
}
