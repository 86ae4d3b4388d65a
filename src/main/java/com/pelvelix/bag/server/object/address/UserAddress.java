package com.pelvelix.bag.server.object.address;

import java.util.ArrayList;

public class UserAddress {

	private ArrayList<UserAddressObject> object;

	public ArrayList<UserAddressObject> getObject() {
		return object;
	}
}
