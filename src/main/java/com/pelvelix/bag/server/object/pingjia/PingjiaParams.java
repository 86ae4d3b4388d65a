package com.pelvelix.bag.server.object.pingjia;

public class PingjiaParams {

	private String m;
	private String a;
	private String mjs_id;
	private String p;

	public PingjiaParams(String m, String a, String mjsId, String p) {
		super();
		this.m = m;
		this.a = a;
		this.mjs_id = mjsId;
		this.p = p;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setMjsId(String mjsId) {
		this.mjs_id = mjsId;
	}

	public void setP(String p) {
		this.p = p;
	}
}
