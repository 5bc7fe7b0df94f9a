/*
 * Extends the BaseDAO for Lgt_ms_ry_nb stay records with a send-flag reset and a cleanup that
 * removes stays together with their Lgt_ms_ry_nbzp photo rows. Both methods hold dbLock and run a
 * single transaction. On failure that transaction is rolled back and the error is only logged.
 */
package com.telvanex.lg.dj.data.dao;

import android.util.Log;

import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;

import java.util.List;

public class Lgt_ms_ry_nbDAO extends BaseDAO{
    public Lgt_ms_ry_nbDAO() {
        super(Lgt_ms_ry_nb.class);
    }

    /**
     * 把所有住宿字段发送标志为2或3的设置为0
     */
    public void resetFsbzToWfs(){
        // As in the room DAO, an error is logged rather than thrown, and the update is rolled
        // back.
        dbLock.lock();
        String sql="update Lgt_ms_ry_nb set fsbz='0' where fsbz='2' or fsbz='3'";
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

    /**
     * 删除本地已发送且已离开的住宿记录及其照片
     */
    public void deleteLocalZz(){
        dbLock.lock();
        String nbDeleteSql="delete from Lgt_ms_ry_nb where nbbh=?";
        String zpDeleteSql="delete from Lgt_ms_ry_nbzp where msnbbh=?";
        Lgt_ms_ry_nb qc=new Lgt_ms_ry_nb();
        qc.setFsbz("1");
        qc.setLkzt("1");
        // The stays to remove are fetched with a query object whose fsbz and lkzt are both 1,
        // before the transaction begins.
        List<Lgt_ms_ry_nb> list= getList(qc);
        db.beginTransaction();
        try {
            // Photos are matched by msnbbh equal to the stay's nbbh; since all deletes share one
            // transaction, a failure keeps every stay and photo.
            for(Lgt_ms_ry_nb nb:list){
                db.execSQL(nbDeleteSql,new Object[]{nb.getNbbh()});
                db.execSQL(zpDeleteSql,new Object[]{nb.getNbbh()});
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            Log.e("deleteLocalZz","错误原因"+ Services.getErrorMessage(e));
        }finally {
            db.endTransaction();
            dbLock.unlock();
        }
    }
}
