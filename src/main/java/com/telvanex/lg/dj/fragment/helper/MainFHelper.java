/*
 * Removes old entries by querying with the date 30 days back as ldsj_2 and lkzt "0". Each matched
 * entry's photo rows are deleted, then the entry itself.
 */
package com.telvanex.lg.dj.fragment.helper;

import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbzpDAO;

import java.util.List;

public class MainFHelper {
	public static void deleteExpiredLdRegInfo() {
		Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
		Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
		String dayBefore30 = Services.RelativeDate(-30, Services.DATE);// 30天之前
		qc.setLdsj_2(dayBefore30);
		qc.setLkzt("0");
		List<Lgt_ms_ry_nb> nbList = nbDAO.getList(qc);
		if (!nbList.isEmpty()) {
			Lgt_ms_ry_nbzpDAO zpDAO = new Lgt_ms_ry_nbzpDAO();
			for (Lgt_ms_ry_nb nb : nbList) {
				// 删除住客证件照片和住客信息
				zpDAO.deleteByMsnbbh(nb.getNbbh());
				// The photo rows go first. If the call between the two deletes fails, the entry
				// stays, but no photo rows are left for a removed entry.
				nbDAO.delete(nb.getNbbh());
			}
		}
	}
}
