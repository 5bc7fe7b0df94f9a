/*
 * Extends the BaseDAO for Lgt_lg_fh room records with two bulk writes. Each runs in one SQLite
 * transaction while dbLock is held. insertFhList replaces rows that clash with incoming records,
 * and resetFsbzToWfs puts rows flagged 2 or 3 back to 0.
 */
package com.telvanex.lg.dj.data.dao;

import android.util.Log;

import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;

import java.util.List;

public class Lgt_lg_fhDAO extends BaseDAO{
    public Lgt_lg_fhDAO(){
        super(Lgt_lg_fh.class);
    }

    /**
     * Each incoming record first deletes any row with the same fh and any row with the same nbbh,
     * then is inserted. For example, a stored row nbbh=A fh=101 is removed when nbbh=B fh=101
     * arrives. An exception rolls back the whole list and propagates after the lock is released.
     */
    public void insertFhList(List<Lgt_lg_fh> boList){
        dbLock.lock();
        db.beginTransaction();
        try{
            // The insert SQL is built once because only its bound arguments change per record;
            // genInsertArgs must run before getArgs.
            sqlGenerator.genInsertSqlString();
            String deleteFhSqlStr="delete from Lgt_lg_fh where fh=?";
            String deleteNbbhSqlStr="delete from Lgt_lg_fh where nbbh=?";
            String insertSqlStr=sqlGenerator.getInsertString();
            for(Lgt_lg_fh bo:boList){
                //根据fh和nbbh先删除数据再插入查询出的数据
                sqlGenerator.genInsertArgs(bo);
                //执行删除操作
                db.execSQL(deleteFhSqlStr,new String[]{bo.getFh()});
                db.execSQL(deleteNbbhSqlStr,new String[]{bo.getNbbh()});
                //插入更新的值
                db.execSQL(insertSqlStr,sqlGenerator.getArgs());
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
            dbLock.unlock();
        }
        return;
    }

    /**
     * 把所有房号字段发送标志为2或3的设置为0
     */
    public void resetFsbzToWfs(){
        // Failures are logged, not thrown, and the transaction ends unmarked, so a failed update
        // changes nothing and the caller cannot tell.
        dbLock.lock();
        String sql="update Lgt_lg_fh set fsbz='0' where fsbz='2' or fsbz='3'";
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("resetFsbzToWfs","错误原因"+Services.getErrorMessage(e));
        }finally {
            db.endTransaction();
            dbLock.unlock();
        }
    }
}
