/*
 * Plain data holder for a device name, an integer distance and eight text fields named twenty
 * through hundredsixty. It does no parsing or checking, so values come back exactly as callers
 * stored them.
 */
package com.milefen.mytycoontracker;

public class ModelClassSpeedDist {
	
	private String devicenm;
	/**
	 * This is the only numeric field; callers must convert any count they keep in the text fields
	 * below.
	 */
	private int distance;
	private String twenty;
	private String forty;
	private String sixty;
	private String eighty;
	private String hundred;
	private String hundredtwenty;
	private String hundredforty;
	private String hundredsixty;
	
	
	public String getDevicenm() {
		return devicenm;
	}
	public void setDevicenm(String devicenm) {
		this.devicenm = devicenm;
	}
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public String getTwenty() {
		return twenty;
	}
	public void setTwenty(String twenty) {
		this.twenty = twenty;
	}
	public String getForty() {
		return forty;
	}
	public void setForty(String forty) {
		this.forty = forty;
	}
	public String getSixty() {
		return sixty;
	}
	public void setSixty(String sixty) {
		this.sixty = sixty;
	}
	public String getEighty() {
		return eighty;
	}
	public void setEighty(String eighty) {
		this.eighty = eighty;
	}
	public String getHundred() {
		return hundred;
	}
	public void setHundred(String hundred) {
		this.hundred = hundred;
	}
	
	public String getHundredtwenty() {
		return hundredtwenty;
	}
	public void setHundredtwenty(String hundredtwenty) {
		this.hundredtwenty = hundredtwenty;
	}
	
	public String getHundredforty() {
		return hundredforty;
	}
	public void setHundredforty(String hundredforty) {
		this.hundredforty = hundredforty;
	}
	public String getHundredsixty() {
		return hundredsixty;
	}
	public void setHundredsixty(String hundredsixty) {
		this.hundredsixty = hundredsixty;
	}
	
}
