/*
 * Wraps a single code string so it can be passed through an Android Parcel. writeToParcel writes
 * it, and CREATOR reads it back into an instance made with the empty constructor.
 */
package com.pelvelix.bag.server.object.address;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressCodeParams implements Parcelable {

	private String code;
	
	public AddressCodeParams(){
		
	}
	public AddressCodeParams(String code){
		super();
		this.code =code;
		
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code =code;
	}

	
	@Override
	public String toString() {
		return "AddressCodeParams [code=" + code + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(code);
	}
	public static final Parcelable.Creator<AddressCodeParams> CREATOR
			= new Parcelable.Creator<AddressCodeParams> (){

		@Override
		public AddressCodeParams createFromParcel(Parcel source) {
			AddressCodeParams _user = new AddressCodeParams();
			_user.code = source.readString();

	
			return _user;
		}

		@Override
		public AddressCodeParams[] newArray(int size) {
			return new AddressCodeParams[size];
		}
	};
}
