/*
 * Looks up and deletes Lgt_ms_ry_nbzp photo rows by the msnbbh of their stay record.
 */
package com.telvanex.lg.dj.data.dao;

import android.util.Log;

import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.util.Services;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;

import java.util.List;

public class Lgt_ms_ry_nbzpDAO extends BaseDAO{
    public Lgt_ms_ry_nbzpDAO(){
        super(Lgt_ms_ry_nbzp.class);
    }

    /**
     * Queries with msnbbh and zplx 1 and returns the first match, or null when there is none;
     * further matches are ignored.
     */
    public Lgt_ms_ry_nbzp getByMsnbbh(String msnbbh){
        Lgt_ms_ry_nbzp qc=new Lgt_ms_ry_nbzp();
        qc.setMsnbbh(msnbbh);
        qc.setZplx("1");
        List<Lgt_ms_ry_nbzp> zpList=getList(qc);
        return zpList.isEmpty()?null:zpList.get(0);
    }

    public void deleteByMsnbbh(String msnbbh){
        // Removes every photo row of the stay whatever its zplx, outside any transaction; errors
        // are logged, not thrown, and the lock is released in finally.
        String sqlStr="delete from "+sqlGenerator.getTableName()+" where msnbbh=?";
        dbLock.lock();
        try{
            db.execSQL(sqlStr,new String[]{msnbbh});
        }catch (Exception e){
            Log.e("sqlite错误", "Lgt_ms_ry_nbzpDAO.deleteByMsnbbh,错误原因"+Services.getErrorMessage(e));
        }finally {
            dbLock.unlock();
        }
    }
}
