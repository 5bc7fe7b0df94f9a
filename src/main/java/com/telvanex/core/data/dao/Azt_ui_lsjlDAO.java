/*
 * Gives BaseDAO access to Azt_ui_lsjl and adds removal of the earliest record per kjid, holding
 * the shared write lock the way the base write methods do.
 */
package com.telvanex.core.data.dao;

import android.util.Log;

import com.telvanex.core.bo.Azt_ui_lsjl;

//基本信息Data Access Object Class
public class Azt_ui_lsjlDAO extends BaseDAO {
    public Azt_ui_lsjlDAO() {
        super(Azt_ui_lsjl.class);
    }

    //删除指定kjid的最老记录
    public void deleteOldestRecord(int kjid) {
        // Every row tied at the minimum cjsj is deleted. kjid is bound twice, for the outer filter
        // and the subquery. Errors are logged, not thrown.
        String sqlStr = "delete from Azt_ui_lsjl where kjid=? and cjsj=(select min(cjsj) from Azt_ui_lsjl where kjid=?)";
        dbLock.lock();
        try {
            db.execSQL(
                    sqlStr, new String[]{String.valueOf(kjid), String.valueOf(kjid)}
            );
        } catch (Exception e) {
            Log.e("Azt_ui_lsjlDAO.deleteOldestRecord sqlite错误", "错误原因" + e.getMessage());
        } finally {
            dbLock.unlock();
        }
    }
}
