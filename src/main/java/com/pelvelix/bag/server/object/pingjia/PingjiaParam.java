package com.pelvelix.bag.server.object.pingjia;

import java.util.ArrayList;

public class PingjiaParam {

	private String content;// 总条数
	private String start;
	private String end;
	private ArrayList<PingjiaObject> object;

	public String getContent() {
		return content;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public ArrayList<PingjiaObject> getObject() {
		return object;
	}
}
