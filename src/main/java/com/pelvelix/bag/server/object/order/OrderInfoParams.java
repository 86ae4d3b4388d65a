package com.pelvelix.bag.server.object.order;

public class OrderInfoParams {

	private String m;
	private String a;
	private String goods_id;
	private String user_id;
	private String token;

	public OrderInfoParams(String m, String a, String goodsId, String userId, String token) {
		super();
		this.m = m;
		this.a = a;
		this.goods_id = goodsId;
		this.user_id = userId;
		this.token = token;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setGoodsId(String goodsId) {
		this.goods_id = goodsId;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
