/*
 * Allows adding another record only while the DAO's current count stays below the limit from
 * getFjs(). A null limit means there is no cap.
 */
package com.telvanex.lg.dj.fragment.helper;

import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;

public class FhHelper {
	private static Lgt_lg_fhDAO fhDAO;

	public static boolean fjAddabled() {
		boolean ret = true;
		Integer zdfjs = LgdjAppHelper.getLgt_lg_dm().getFjs();// 最大房间数
		if (zdfjs != null) {
			int fjs = getFhDAO().getCount(null);// 当前房间数
			// Reaching the limit exactly also blocks adding: a limit of 10 with 10 stored returns
			// false.
			if (fjs >= zdfjs) {
				ret = false;
			}
		}
		return ret;
	}

	private static Lgt_lg_fhDAO getFhDAO() {
		if (fhDAO == null) {
			fhDAO = new Lgt_lg_fhDAO();
		}
		return fhDAO;
	}
}
