/*
 * Pairs a product name with an intro string and parcels both as strings, name first.
 * OrderCreateParam rebuilds its production list through this CREATOR.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProductions implements Parcelable{
	
	private String production_name;
	private String production_intro;
	
	public OrderProductions() {
		super();
	}
	
	public OrderProductions(String production_name, String production_intro) {
		super();
		this.production_name = production_name;
		this.production_intro = production_intro;
	}
	
	public String GetProductionName() {
		return production_name;
	}

	public void SetProductionName(String production_name) {
		this.production_name = production_name;
	}
	
	public String GetProductionIntro() {
		return production_intro;
	}

	/**
	 * Sets the value that GetProductionIntro returns.
	 */
	public void SetProductionIintro(String production_intro) {
		this.production_intro = production_intro;
	}
	
	@Override
	public String toString() {
		return "OrderMjs [production_name=" + production_name + ", production_intro" + production_intro + "]";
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
		dest.writeString(production_intro);
	}
	
	public OrderProductions(Parcel source) {
		production_name = source.readString();
		production_intro = source.readString();
	}
	
	// 用来创建自定义的Parcelable的cREATOR实例
	public static final Creator<OrderProductions> CREATOR = new Creator<OrderProductions>() {

		@Override
		public OrderProductions createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor.
			return new OrderProductions(source);
		}

		@Override
		public OrderProductions[] newArray(int size) {
			return new OrderProductions[size];
		}
	};
	
}
