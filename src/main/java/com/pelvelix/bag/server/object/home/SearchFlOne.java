/*
 * Describes one SearchFlOne entry with id, name and pid strings and a son list of SearchFlTwo, and
 * parcels it together with that list. writeToParcel writes id, name, pid and then son. The Parcel
 * constructor, called from CREATOR, reads them in the same order and hands each list element to
 * SearchFlTwo.CREATOR.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchFlOne implements Parcelable{
	
	private String id;
	private String name;
	private String pid;
	private ArrayList<SearchFlTwo> son;
	public SearchFlOne(){
		super();
	}
	
	public SearchFlOne(String id, String name,String pid, ArrayList<SearchFlTwo> son) {
		super();
		this.id = id;
		this.name=name;
		 this.pid=pid;
		this.son = son;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<SearchFlTwo> getSon() {
		return son;
	}
	public void setSon(ArrayList<SearchFlTwo> son) {
		this.son = son;
	}
	
	
	@Override
	public String toString() {
		return "SearchFlOne [id=" + id + ", name=" + name +  ", pid=" + pid + ", son="
				+ son + "]";
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(id);
		arg0.writeString(name);
		arg0.writeString(pid);
		// Because son comes last, the Parcel constructor must read pid before creating the list; a
		// null son comes back as null.
		arg0.writeTypedList(son);
	}
	
	public static final Parcelable.Creator<SearchFlOne> CREATOR = new Parcelable.Creator<SearchFlOne>() {

		@Override
		public SearchFlOne createFromParcel(Parcel source) {
			// CREATOR delegates to the Parcel constructor instead of assigning fields itself, so
			// any layout change belongs there and in writeToParcel.
			return new SearchFlOne(source);
		}

		@Override
		public SearchFlOne[] newArray(int size) {
			return new SearchFlOne[size];
		}
		
		
	};
	public SearchFlOne(Parcel source){
		this.id=source.readString();
		this.name=source.readString();
		this.pid=source.readString();
		this.son=source.createTypedArrayList(SearchFlTwo.CREATOR);
		
	}

}
