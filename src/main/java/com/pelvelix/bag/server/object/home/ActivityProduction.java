package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

// 活动中的作品，与ZuoPinMjsObject同样的JSON
public class ActivityProduction extends ZuoPinMjsObject {

	public static final Parcelable.Creator<ActivityProduction> CREATOR = new Parcelable.Creator<ActivityProduction>() {

		@Override
		public ActivityProduction createFromParcel(Parcel source) {
			return read(source, new ActivityProduction());
		}

		@Override
		public ActivityProduction[] newArray(int size) {
			return new ActivityProduction[size];
		}
	};
}
