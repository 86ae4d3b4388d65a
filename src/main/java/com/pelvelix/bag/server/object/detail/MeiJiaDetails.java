/*
 * Carries one item's detail record, its image list and a list of MeijiaTimeParam time groups, and
 * moves them through Android Parcels. writeToParcel and the Parcel constructor must agree field
 * for field: thirteen strings in a fixed order, then the image list, then the time list. CREATOR
 * rebuilds an instance by calling the Parcel constructor. The getters and setters hand out and
 * replace the lists by reference, so callers that change a returned list change this object.
 */
package com.pelvelix.bag.server.object.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.home.Image;

import java.util.ArrayList;

public class MeiJiaDetails implements Parcelable {
	// 日期 日期对应的美甲师
	// [{"jintian":[{"id":"1","user_id":"102","production_id":"7",
	// "day":"0","hour":"1"}],"mingtian":[],"houtian":[],"dahoutian":[]}]

	private String id;
	private String production_name;
	private String production_price;
	private String production_store;
	private String production_elapsed;
	private String production_hold;
	private String volume;
	private String production_intro;
	private String act;
	private String act_id;
	private String activity_name;
	private String production_prices;
	private String collection;
	/**
	 * Created with the object so the Parcel constructor can fill it in place, and so getImage is
	 * not null after the no-argument constructor; the full constructor replaces it with whatever
	 * list is passed, including null.
	 */
	private ArrayList<Image> image = new ArrayList<Image>();
	/**
	 * Unlike image this has no initial list, so after the no-argument constructor getTime returns
	 * null until setTime is called.
	 */
	private ArrayList<MeijiaTimeParam> time;

	public MeiJiaDetails() {
		super();
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them; reordering, adding or removing a
	 * read here without the same change there shifts every later value into the wrong field.
	 */
	public MeiJiaDetails(Parcel source) {
		super();
		this.id = source.readString();
		this.production_name = source.readString();
		this.production_price = source.readString();
		this.production_store = source.readString();
		this.production_elapsed = source.readString();
		this.production_hold = source.readString();
		this.volume = source.readString();
		this.production_intro = source.readString();
		this.act = source.readString();
		this.act_id = source.readString();
		this.activity_name = source.readString();
		this.production_prices = source.readString();
		this.collection = source.readString();
		// Fills the list created at the field declaration; this read must come after all thirteen
		// strings and before the time list.
		source.readTypedList(image, Image.CREATOR);
		// readTypedList needs an existing list to fill
		this.time = new ArrayList<MeijiaTimeParam>();
		source.readTypedList(time, MeijiaTimeParam.CREATOR);
	}

	/**
	 * The argument order differs from the Parcel order: image comes between activity_name and
	 * production_prices here, but is written after collection, so the two orders cannot be copied
	 * into each other.
	 */
	public MeiJiaDetails(String id, String production_name,
			String production_price, String production_store,
			String production_elapsed, String production_hold, String volume,
			String production_intro, String act, String act_id,
			String activity_name, ArrayList<Image> image,
			String production_prices, String collection,
			ArrayList<MeijiaTimeParam> time) {
		super();
		this.id = id;
		this.production_name = production_name;
		this.production_price = production_price;
		this.production_store = production_store;
		this.production_elapsed = production_elapsed;
		this.production_hold = production_hold;
		this.volume = volume;
		this.production_intro = production_intro;
		this.act = act;
		this.act_id = act_id;
		this.activity_name = activity_name;
		this.image = image;
		this.production_prices = production_prices;
		this.collection = collection;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProduction_name() {
		return production_name;
	}

	public void setProduction_name(String production_name) {
		this.production_name = production_name;
	}

	public String getProduction_price() {
		return production_price;
	}

	public void setProduction_price(String production_price) {
		this.production_price = production_price;
	}

	public String getProduction_store() {
		return production_store;
	}

	public void setProduction_store(String production_store) {
		this.production_store = production_store;
	}

	public String getProduction_elapsed() {
		return production_elapsed;
	}

	public void setProduction_elapsed(String production_elapsed) {
		this.production_elapsed = production_elapsed;
	}

	public String getProduction_hold() {
		return production_hold;
	}

	public void setProduction_hold(String production_hold) {
		this.production_hold = production_hold;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getProduction_intro() {
		return production_intro;
	}

	public void setProduction_intro(String production_intro) {
		this.production_intro = production_intro;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public ArrayList<Image> getImage() {
		return image;
	}

	public void setImage(ArrayList<Image> image) {
		this.image = image;
	}

	public String getProduction_prices() {
		return production_prices;
	}

	public void setProduction_prices(String production_prices) {
		this.production_prices = production_prices;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public ArrayList<MeijiaTimeParam> getTime() {
		return time;
	}

	public void setTime(ArrayList<MeijiaTimeParam> time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "ZuoPinDetail [id=" + id + ", production_name="
				+ production_name + ", production_price=" + production_price
				+ ", production_store=" + production_store
				+ ", production_elapsed=" + production_elapsed
				+ ", production_hold=" + production_hold + ", volume=" + volume
				+ ", production_intro=" + production_intro + ", act=" + act
				+ ", act_id=" + act_id + ", activity_name=" + activity_name
				+ ", image=" + image + ", production_prices="
				+ production_prices + ", collection=" + collection + ", time="
				+ time + "]";
	}

	/**
	 * Returns 0 because only strings and typed lists are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes thirteen strings and then two typed lists, each element through its own
	 * writeToParcel; the Parcel constructor reads them back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(production_name);
		parcel.writeString(production_price);
		parcel.writeString(production_store);
		parcel.writeString(production_elapsed);
		parcel.writeString(production_hold);
		parcel.writeString(volume);
		parcel.writeString(production_intro);
		parcel.writeString(act);
		parcel.writeString(act_id);
		parcel.writeString(activity_name);
		parcel.writeString(production_prices);
		parcel.writeString(collection);
		// A null list is written as a length of -1 and comes back from readTypedList as an empty
		// list, so a null image or time list does not survive the round trip as null.
		parcel.writeTypedList(image);
		parcel.writeTypedList(time);
	}

	/**
	 * Android looks up this static field by the name CREATOR to unmarshal instances, including
	 * arrays built through newArray.
	 */
	public static final Parcelable.Creator<MeiJiaDetails> CREATOR = new Parcelable.Creator<MeiJiaDetails>() {

		@Override
		public MeiJiaDetails createFromParcel(Parcel source) {
			return new MeiJiaDetails(source);
		}

		@Override
		public MeiJiaDetails[] newArray(int size) {
			return new MeiJiaDetails[size];
		}

	};

}
