package com.pelvelix.bag.model;

// 优惠券
public class BagUserDiscountModel {

	private String PacketId;
	private String PacketNominal;
	private String PacketStartTime;
	private String PacketEndTime;
	private String PacketIssueTime;
	private String PacketGrant;
	private String PacketSort;
	private String PacketTitle;

	public String getPacketId() {
		return PacketId;
	}

	public void setPacketId(String packetId) {
		PacketId = packetId;
	}

	public String getPacketNominal() {
		return PacketNominal;
	}

	public void setPacketNominal(String packetNominal) {
		PacketNominal = packetNominal;
	}

	public String getPacketStartTime() {
		return PacketStartTime;
	}

	public void setPacketStartTime(String packetStartTime) {
		PacketStartTime = packetStartTime;
	}

	public String getPacketEndTime() {
		return PacketEndTime;
	}

	public void setPacketEndTime(String packetEndTime) {
		PacketEndTime = packetEndTime;
	}

	public void setPacketIssueTime(String packetIssueTime) {
		PacketIssueTime = packetIssueTime;
	}

	public void setPacketGrant(String packetGrant) {
		PacketGrant = packetGrant;
	}

	public void setPacketSort(String packetSort) {
		PacketSort = packetSort;
	}

	public String getPacketTitle() {
		return PacketTitle;
	}

	public void setPacketTitle(String packetTitle) {
		PacketTitle = packetTitle;
	}
}
