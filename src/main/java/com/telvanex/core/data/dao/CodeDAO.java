/*
 * Lookup for code tables with dmzm, dmmc and dmpy columns, returning each matching row as a map of
 * those three strings. The table comes from the class passed to the constructor, and bound
 * arguments are kept in a local list rather than in the generator's shared fields.
 */
package com.telvanex.core.data.dao;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.util.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//基本信息Data Access Object Class
public class CodeDAO extends BaseDAO {
    public CodeDAO(Class<? extends BaseBO> boClass) {
        super(boClass);
    }

    /**
     * Both filters are prefix matches. Constraint 'ab' adds one clause testing all three columns
     * against 'ab%', bound three times in placeholder order, and scope narrows dmzm to its own
     * prefix. An empty argument drops its clause, and rows whose columns cannot be read are logged
     * and skipped.
     */
    public List<Map<String, String>> getCodeMapList(String constraint, String scope) {
        sqlGenerator.genSelectSql();
        List<String> argList = new ArrayList<String>();
        String sqlStr = sqlGenerator.getSelectString() + " where 1=1";
        if (!TextUtils.isEmpty(constraint)) {
            sqlStr += " and (dmzm like ? or dmmc like ? or dmpy like ?)";
            argList.add(constraint + "%");
            argList.add(constraint + "%");
            argList.add(constraint + "%");
        }
        if (Services.isNotEmpty(scope)) {
            sqlStr += " and dmzm like ?";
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
