/*
 * Returns the current count of lkzt "1" entries for the room's fh minus its cws, or -1 when cws is
 * null. For example, 3 present with cws 2 gives 1.
 */
package com.telvanex.lg.dj.fragment.helper;

import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;

public class NbRegFHelper {
	public static int zksOutOfRange(Lgt_lg_fh fh) {
		int ret = -1;
		if (fh.getCws() != null) {
			Lgt_ms_ry_nbDAO nbDAO = new Lgt_ms_ry_nbDAO();
			Lgt_ms_ry_nb qc = new Lgt_ms_ry_nb();
			qc.setLkzt("1");
			qc.setFh(fh.getFh());
			int zzrs = nbDAO.getCount(qc);// 已住人数
			ret = zzrs - fh.getCws();
		}
		return ret;
	}
}
