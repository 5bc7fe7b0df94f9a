/*
 * Code lookup over Fwt_dm_jlx, shaped like CodeDAO's but limited to rows with yxbz='1' and scoped
 * by ssdw instead of dmzm.
 */
package com.telvanex.core.data.dao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.telvanex.core.bo.Fwt_dm_jlx;
import com.telvanex.core.util.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//基本信息Data Access Object Class
public class Fwt_dm_jlxDAO extends BaseDAO {
    public Fwt_dm_jlxDAO() {
        super(Fwt_dm_jlx.class);
    }

    /**
     * The fixed yxbz='1' filter means the where clause always exists, so added clauses begin with
     * 'and'. Constraint 'ab' binds 'ab%' three times, for dmzm, dmmc and dmpy in that order, and
     * scope adds a prefix match on ssdw. Rows with unreadable columns are logged and skipped.
     */
    public List<Map<String, String>> getCodeMapList(String constraint, String scope) {
        sqlGenerator.genSelectSql();
        List<String> argList = new ArrayList<String>();
        String sqlStr = sqlGenerator.getSelectString() + " where yxbz='1'";
        if (!TextUtils.isEmpty(constraint)) {
            sqlStr += " and (dmzm like ? or dmmc like ? or dmpy like ?)";
            argList.add(constraint + "%");
            argList.add(constraint + "%");
            argList.add(constraint + "%");
        }
        if (Services.isNotEmpty(scope)) {
            sqlStr += " and ssdw like ?";
            argList.add(scope + "%");
        }
        String args[] = new String[argList.size()];
        argList.toArray(args);
        Cursor cursor = db.rawQuery(sqlStr, args);
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            map = new HashMap<String, String>();
            try {
                map.put("dmzm", cursor.getString(cursor.getColumnIndex("dmzm")));
                map.put("dmmc", cursor.getString(cursor.getColumnIndex("dmmc")));
                map.put("dmpy", cursor.getString(cursor.getColumnIndex("dmpy")));
                mapList.add(map);
            } catch (Exception e) {
                Log.i("Fwt_dm_sqjwhDAO.getCodeMapList", e.getMessage());
            }
        }
        cursor.close();
        return mapList;
    }
}
