/*
 * Parcelable holder for two strings, win and goods_id. It writes them to a Parcel and rebuilds
 * them from one in the same order, so the value can be passed in an Intent or Bundle.
 */
package com.pelvelix.bag.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderParam implements Parcelable {

    /**
     * Rebuilds an instance by reading win then goods_id, the order writeToParcel writes them.
     */
    public static final Creator<OrderParam> CREATOR = new Creator<OrderParam>() 
    {

                @Override
                public OrderParam createFromParcel(Parcel source) {
                	OrderParam params = new OrderParam();
                    params.win = source.readString();
                    params.goods_id = source.readString();

                    return params;
                }

                @Override
                public OrderParam[] newArray(int size) {
                    return new OrderParam[size];
                }
    };
 
    /**
     * Used by CREATOR, which then assigns the fields directly.
     */
    public OrderParam() {}

    
    public OrderParam(String win,String goods_id) {
        this.win = win;
        this.goods_id = goods_id;
    }
    
    private String win;
    
    public String getWin() {
        return win;
    }

    public void setWin(String win) {
    	this.win = win;
    }
    
    
    private String goods_id;
    
    public String getGoodsId() {
        return goods_id;
    }

    public void setGoodsId(String goods_id) {
    	this.goods_id = goods_id;
    }

    @Override
    public String toString() {
        return "OrderParam [win=" + win + ", goods_id=" + goods_id + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序与createFromParcel一致
        dest.writeString(win);
        // Must stay after win; swapping the writes would swap the fields when the object is read
        // back.
        dest.writeString(goods_id);
    }

}
