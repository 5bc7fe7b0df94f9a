// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK), written for this project:
// only the member MainA uses.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
