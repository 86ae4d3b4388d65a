package com.pelvelix.bag.server.object.order;

import java.util.ArrayList;

public class OrderJson {

	private String content;// 总条数
	private String start;
	private String end;
	private ArrayList<OrderObject> object;

	public String getContent() {
		return content;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public ArrayList<OrderObject> getObject() {
		return object;
	}
}
