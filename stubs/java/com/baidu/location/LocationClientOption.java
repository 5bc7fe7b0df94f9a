// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK), written for this project:
// only the members MainA sets; LocationClient reads them.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		/** 高精度：GPS与网络定位同时使用 */
		Hight_Accuracy
	}

	boolean openGps;
	String coorType;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	int scanSpan;
	String prodName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	/** 定位间隔(ms) */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
