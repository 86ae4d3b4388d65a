package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

// 作品列表项，与ZuoPinMjsObject同样的JSON(id, production_name, production_price, volume, pro_images)
public class Zuopin extends ZuoPinMjsObject {

	public static final Parcelable.Creator<Zuopin> CREATOR = new Parcelable.Creator<Zuopin>() {

		@Override
		public Zuopin createFromParcel(Parcel source) {
			return read(source, new Zuopin());
		}

		@Override
		public Zuopin[] newArray(int size) {
			return new Zuopin[size];
		}
	};
}
