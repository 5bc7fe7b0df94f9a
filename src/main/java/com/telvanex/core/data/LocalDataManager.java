/*
 * Wraps one shared SQLite connection, held by a lazily created singleton, to read and write the
 * code table fwt_dm_gg (and fwt_dm_sqjwh in one lookup), and keeps per-table sync marks in the
 * "zjjcntapp" SharedPreferences file. The three methods that change fwt_dm_gg hold BaseDAO.dbLock
 * around their statements. The readers call rawQuery directly, turn cursor rows into Fwt_dm_gg
 * objects, strings or maps, and close the cursor before returning. The type DM_XZQHPCSSQJWH is
 * handled apart in several lookups: its display text comes from dmqc instead of dmmc, and its code
 * length selects a level. getInstance(DBHelper) must run before the no-argument getInstance, which
 * otherwise returns null.
 */
package com.telvanex.core.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

import com.telvanex.core.bo.Fwt_dm_gg;
import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.core.util.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//本地代码管理器
public class LocalDataManager {
    public static final String DEFAULT_MAX_XGSJ = "19800101";
    /**
     * Code type whose entries are read through dmqc rather than dmmc, and whose code length (13, 9
     * or 6 in getCodeMapList) selects a level.
     */
    public static final String DM_XZQHPCSSQJWH = "DM_XZQHPCSSQJWH";

    /**
     * Opened in the constructor and replaced by initDb; every query in the class goes through this
     * field.
     */
    private SQLiteDatabase db;
    private SQLiteOpenHelper dbHelper;
    private static LocalDataManager _localCodeManager;
    private static final String TABLE_MAXTIME_SUFFIX = "_maxtime";

    private LocalDataManager(DBHelper dbHelper){
        this.dbHelper = dbHelper;
        // The connection opens at once, so the first getInstance call makes the helper create or
        // upgrade the database.
        this.db = dbHelper.getWritableDatabase();
    }

    /**
     * Builds the instance only on the first call; later calls return that same instance and ignore
     * the helper passed in.
     */
    public static LocalDataManager getInstance(DBHelper dbHelper){
        if(_localCodeManager == null){
            _localCodeManager = new LocalDataManager(dbHelper);
        }
        return _localCodeManager;
    }

    /**
     * Returns null until getInstance(DBHelper) has run once.
     */
    public static LocalDataManager getInstance(){
        return _localCodeManager;
    }

    /**
     * Plain insert with no delete first, unlike insertFwt_dm_ggList; any SQL error is logged and
     * swallowed, so the caller gets no signal that the row was not stored.
     */
    public void insertFwt_dm_gg(Fwt_dm_gg fwt_dm_gg){
        BaseDAO.dbLock.lock();
        try{
            db.execSQL("insert into fwt_dm_gg(dmlx,dmzm,dmlxmc,dmmc,dmqc,dmpy,yxbz,xgsj,dmsx,zxdm) values(?,?,?,?,?,?,?,?,?,?)",
                new String[]{fwt_dm_gg.getDmlx(), fwt_dm_gg.getDmzm(),fwt_dm_gg.getDmlxmc(), fwt_dm_gg.getDmmc(), fwt_dm_gg.getDmqc(),fwt_dm_gg.getDmpy(),fwt_dm_gg.getYxbz(),fwt_dm_gg.getXgsj(),fwt_dm_gg.getDmsx(),fwt_dm_gg.getZxdm()});
        }catch (Exception e){
            Log.e("sqlite错误", "错误原因" + e.getMessage());
        }finally {
            BaseDAO.dbLock.unlock();
        }
    }

    /**
     * Replaces each entry keyed by (dmlx, dmzm): the delete before each insert makes a repeated
     * pair overwrite the stored row instead of adding a second one, and a later duplicate in the
     * same list wins. All rows go into one transaction while the shared lock is held.
     */
    public void insertFwt_dm_ggList(List<Fwt_dm_gg> list){
        BaseDAO.dbLock.lock();
        try{
            db.beginTransaction();
            try {
                for (Fwt_dm_gg fwt_dm_gg : list) {
                    // A failing row is logged and skipped; the loop goes on and the transaction is
                    // still marked successful, so the other rows are kept.
                    try {
                        db.execSQL("delete from fwt_dm_gg where dmlx=? and dmzm=?",new String[]{fwt_dm_gg.getDmlx(), fwt_dm_gg.getDmzm()});
                        db.execSQL("insert into fwt_dm_gg(dmlx,dmzm,dmlxmc,dmmc,dmqc,dmpy,yxbz,xgsj,dmsx,zxdm) values(?,?,?,?,?,?,?,?,?,?)",
                            new String[]{fwt_dm_gg.getDmlx(), fwt_dm_gg.getDmzm(),fwt_dm_gg.getDmlxmc(), fwt_dm_gg.getDmmc(), fwt_dm_gg.getDmqc(), fwt_dm_gg.getDmpy(),fwt_dm_gg.getYxbz(),fwt_dm_gg.getXgsj(),fwt_dm_gg.getDmsx(),fwt_dm_gg.getZxdm()});
                    }catch (Exception e){
                        Log.e("sqlite错误", e.getMessage());
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                // Ends the transaction before the lock is released below, so the next lock holder
                // never sees it open.
                db.endTransaction();
            }
        }catch (Exception e2){
            // Reached when beginning, marking or ending the transaction throws; the error is only
            // logged.
            Log.e("sqlite错误", "错误原因" + e2.getMessage());
        }finally {
            BaseDAO.dbLock.unlock();
        }
    }

    /**
     * Rewrites every column except xgsj, matching on (dmlx, dmzm); if no row matches, nothing
     * changes and no error is raised.
     */
    public void updateCode(Fwt_dm_gg fwt_dm_gg){
        BaseDAO.dbLock.lock();
        try{
            db.execSQL("update fwt_dm_gg set dmlxmc=?,dmmc=?,dmqc=?,dmpy=?,yxbz=?,dmsx=?,zxdm=? where dmlx=? and dmzm=?",
                new String[]{fwt_dm_gg.getDmlxmc(), fwt_dm_gg.getDmmc(),fwt_dm_gg.getDmqc(), fwt_dm_gg.getDmpy(), fwt_dm_gg.getYxbz(),fwt_dm_gg.getDmsx(),fwt_dm_gg.getZxdm(),fwt_dm_gg.getDmlx(), fwt_dm_gg.getDmzm()});
        }catch (Exception e){
            Log.e("sqlite错误", "错误原因" + e.getMessage());
        }finally {
            BaseDAO.dbLock.unlock();
        }
    }

    /**
     * Returns the first active row (yxbz '1') for the pair, or null if there is none; xgsj and
     * dmsx are not selected, so they stay unset on the result.
     */
    public Fwt_dm_gg getCode(String dmlx,String dmzm){
        Cursor cursor = db.rawQuery("select dmlx,dmzm,dmlxmc,dmmc,dmqc,dmpy,yxbz,zxdm from fwt_dm_gg where dmlx=? and dmzm=? and yxbz='1'", new String[]{dmlx, dmzm});
        cursor.moveToFirst();
        Fwt_dm_gg fwt_dm_gg = null;
        if (!cursor.isAfterLast()) {
            fwt_dm_gg  = new Fwt_dm_gg();
            fwt_dm_gg.setDmlx(cursor.getString(0));
            fwt_dm_gg.setDmzm(cursor.getString(1));
            fwt_dm_gg.setDmlxmc(cursor.getString(2));
            fwt_dm_gg.setDmmc(cursor.getString(3));
            fwt_dm_gg.setDmqc(cursor.getString(4));
            fwt_dm_gg.setDmpy(cursor.getString(5));
            fwt_dm_gg.setYxbz(cursor.getString(6));
            fwt_dm_gg.setZxdm(cursor.getString(7));
        }
        cursor.close();
        return fwt_dm_gg;
    }

    /**
     * 获得某张表的最大更新时间
     * @param tableName
     * @param sjColumnName  表示时间的字段名称
     * @param whereString
     * @return
     */
    public String getMaxXgsj(String tableName,String sjColumnName,String whereString){
        // Column, table and where clause are joined into the SQL text as given, so each must
        // already be a valid SQL fragment; no parameters are bound.
        String sqlStr="select max(" + sjColumnName + ") from " + tableName;
        if(Services.isNotEmpty(whereString)){
            sqlStr += " where " + whereString;
        }
        Cursor cursor = db.rawQuery(sqlStr, new String[]{});
        cursor.moveToFirst();
        String maxXgsj = null;
        if (!cursor.isAfterLast()) {
            maxXgsj = cursor.getString(0);
        }
        cursor.close();

        //如果最大更新时间大于当前的时间,则更新时间=当前日期235959
        String dqrq = Services.getDqrq() + "235959";
        // max() yields one row even for an empty table, with a null value, so this fallback covers
        // empty tables and columns that hold only nulls.
        if(maxXgsj == null) maxXgsj = "19700101010101";
        // Plain string comparison, which orders correctly only when both values share the same
        // fixed-width digit layout; a stored value above the current day's end is clamped down to
        // it.
        if(maxXgsj.compareTo(dqrq) > 0){
            maxXgsj = dqrq;
        }
        return maxXgsj;
    }

    /**
     * 获得某张表的最大更新时间
     * @param context
     * @param tableName
     * @param sjfw
     * @return
     */
    public String getMaxXgsj(Context context,String tableName,String sjfw){
        // Reads the mark stored under tableName + sjfw + "_maxtime"; a key that was never saved
        // returns the fallback string. This overload never touches the database.
        SharedPreferences shared = context.getSharedPreferences("zjjcntapp", Context.MODE_PRIVATE);
        return shared.getString(tableName + sjfw + TABLE_MAXTIME_SUFFIX,"197001000000");
    }

    /**
     * Writes under the same key that getMaxXgsj(Context, ...) reads; commit() writes synchronously
     * before it returns.
     */
    public void saveMaxXgsj(Context context,String tableName,String maxTime,String sjfw){
        SharedPreferences shared = context.getSharedPreferences("zjjcntapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(tableName + sjfw + TABLE_MAXTIME_SUFFIX,maxTime);
        editor.commit();
    }

    public void resetTableXgsj(Context context,String tableName){
        SharedPreferences shared = context.getSharedPreferences("zjjcntapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Map<String,?> map = shared.getAll();
        // Keys are copied to an array first. Matching uses startsWith, so every key that begins
        // with tableName is reset, whatever its sjfw part, including keys of any table whose name
        // starts with the same text.
        Object[] keyArr = map.keySet().toArray();
        for(Object key : keyArr){
            String strKey = key.toString();
            if(strKey.startsWith(tableName)){
                editor.putString(strKey,"197001000000");
            }
        }
        editor.commit();
    }

    /**
     * 将代码值map成代码名称
     * @param dmlx
     * @param dmzm
     * @return
     */
    public String getDmmc(String dmlx,String dmzm){
        // An empty code returns "" while a code with no active match returns null, so callers see
        // two different empty results.
        if(Services.isEmpty(dmzm)) return "";

        String sqlStr;
        Cursor cursor;
        // Codes of this type longer than 9 characters are looked up in fwt_dm_sqjwh, where dmmc is
        // also selected as dmqc so that column 1 exists in both branches.
        if(DM_XZQHPCSSQJWH.equals(dmlx) && dmzm.length() > 9){
            sqlStr = "select dmmc,dmmc as dmqc from fwt_dm_sqjwh where dmzm=? and yxbz='1'";
            cursor = db.rawQuery(sqlStr, new String[]{dmzm});
        }else{
            sqlStr = "select dmmc,dmqc from fwt_dm_gg where dmlx=? and dmzm=? and yxbz='1'";
            cursor = db.rawQuery(sqlStr, new String[]{dmlx, dmzm});
        }
        cursor.moveToFirst();
        String dmmc = null;
        if (!cursor.isAfterLast()) {
            // For this type column 1 (dmqc, or the aliased dmmc) is read whatever the code length;
            // for other types it is column 0 (dmmc).
            if(DM_XZQHPCSSQJWH.equals(dmlx)){
                dmmc = cursor.getString(1);
            }else {
                dmmc = cursor.getString(0);
            }
        }
        cursor.close();
        return dmmc;
    }

    /**
     * 获得代码类型名称
     * @param dmlx
     * @return
     */
    public String getDmlxmc(String dmlx) {
        // Any active row of the type carries the type name; only the first row returned is read,
        // in no set order.
        Cursor cursor = db.rawQuery("select dmlxmc from fwt_dm_gg where dmlx=? and yxbz='1'", new String[]{dmlx});
        cursor.moveToFirst();
        String dmlxmc = null;
        if (!cursor.isAfterLast()) {
            dmlxmc = cursor.getString(0);
        }
        cursor.close();
        return dmlxmc;
    }

    /**
     * 断开数据库后重新初始化数据库
     */
    public void initDb(){
        // Closing the helper closes the connection it handed out, so getWritableDatabase opens a
        // fresh one that replaces db.
        dbHelper.close();
        this.db = dbHelper.getWritableDatabase();
    }

    /**
     * 释放对数据库的连接
     */
    public void closeDb(){
        // db is left pointing at the closed connection, so queries through this instance need
        // initDb afterwards.
        dbHelper.close();
    }

    /**
     * 获得某种代码类型的所有值
     * @param dmlx
     * @return
     */
    public List<Fwt_dm_gg> getCodeList(String dmlx) {
        // Active rows of one type in dmsx order; an unknown type gives an empty list, never null.
        Cursor cursor = db.rawQuery("select dmlx,dmzm,dmlxmc,dmmc,dmqc,dmpy,yxbz,zxdm from fwt_dm_gg where dmlx=? and yxbz='1' order by dmsx", new String[]{dmlx});
        List<Fwt_dm_gg> list = new ArrayList<Fwt_dm_gg>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Fwt_dm_gg fwt_dm_gg = new Fwt_dm_gg();
            fwt_dm_gg.setDmlx(cursor.getString(0));
            fwt_dm_gg.setDmzm(cursor.getString(1));
            fwt_dm_gg.setDmlxmc(cursor.getString(2));
            fwt_dm_gg.setDmmc(cursor.getString(3));
            fwt_dm_gg.setDmqc(cursor.getString(4));
            fwt_dm_gg.setDmpy(cursor.getString(5));
            fwt_dm_gg.setYxbz(cursor.getString(6));
            fwt_dm_gg.setZxdm(cursor.getString(7));
            list.add(fwt_dm_gg);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * 获得某代码类型的列表,格式为List<Map<String,String>>
     * @param dmlx
     * @return
     */
    public List<Map<String,String>> getCodeMapList(String dmlx){
        return getCodeMapList(dmlx,null,null,null);
    }

    public List<Map<String,String>> getCodeMapList(String dmlx, String constraint){
        return getCodeMapList(dmlx,constraint,null,null);
    }

    /**
     * 根据输入条件获得代码列表
     * @param dmlx
     * @param constraint 输入的值
     * @param scope 范围限制
     * @param xzqhLevel 行政区划级别(jwh、pcs、qx),适用于DM_XZQHPCSSQJWH
     */
    public List<Map<String,String>> getCodeMapList(String dmlx, String constraint,String scope,String xzqhLevel){
        // Builds the SQL and its bound values in step: each '?' appended is matched by adding its
        // value to paramList in the same order, dmlx first. Every returned map has the keys dmzm,
        // dmmc and dmpy, and for DM_XZQHPCSSQJWH the dmmc key holds dmqc.
        String sqlStr;
        ArrayList<String> paramList = new ArrayList<String>();
        paramList.add(dmlx);
        if(DM_XZQHPCSSQJWH.equals(dmlx)){
            sqlStr = "select dmzm,dmqc as dmmc,dmpy from fwt_dm_gg where dmlx=? and yxbz='1'";
            if(!TextUtils.isEmpty(xzqhLevel)){
                // A non-empty level other than the three named keeps length 13, the same as "jwh".
                int dmzmLength = 13;
                if("jwh".equals(xzqhLevel)){
                    dmzmLength = 13;
                }else if("pcs".equals(xzqhLevel)){
                    dmzmLength = 9;
                }else if("qx".equals(xzqhLevel)){
                    dmzmLength = 6;
                }
                // The length is joined in as a number, not bound, so paramList needs no entry
                // here.
                sqlStr += " and length(dmzm)=" + dmzmLength;
            }
        }else{
            sqlStr = "select dmzm,dmmc,dmpy from fwt_dm_gg where dmlx=? and yxbz='1'";
        }

        //范围过滤
        if(!TextUtils.isEmpty(scope)){
            // A comma-separated scope is an exact list: "a,b" adds " and (dmzm=? or dmzm=?)" with
            // a and b bound. A single value instead selects codes that start with it but are not
            // equal to it, so scope "3301" matches "330102" but not "3301".
            if(scope.contains(",")){
                String[] scopes = scope.split(",");
                sqlStr += " and (";
                for(int i=0;i<scopes.length;i++){
                    String tmpScope = scopes[i];
                    if(i == 0){
                        sqlStr += "dmzm=?";
                    }else{
                        sqlStr += " or dmzm=?";
                    }
                    paramList.add(tmpScope);
                }
                sqlStr += ")";
            }else {
                sqlStr += " and dmzm like ? and dmzm<>?";
                paramList.add(scope + "%");
                paramList.add(scope);
            }
            Log.i("LocalDataManager.scope","" + scope);
        }

        if(!TextUtils.isEmpty(constraint)){
            String queryStr;
            //输入值为4位或3位时,按前两位和其余部分分别模糊匹配
            if(4 == constraint.length() || 3 == constraint.length()){
                // "abcd" becomes "%ab%cd%" and "abc" becomes "%ab%c%", so the two parts may appear
                // anywhere in that order; other lengths match as a prefix, "ab" giving "ab%".
                queryStr = "%" + constraint.substring(0,2) + "%" + constraint.substring(2,constraint.length()) + "%";
            }else{
                queryStr = constraint + "%";
            }
            if(DM_XZQHPCSSQJWH.equals(dmlx)){
                sqlStr += " and (dmzm like ? or dmqc like ? or dmpy like ?)";
            }else{
                sqlStr += " and (dmzm like ? or dmmc like ? or dmpy like ?)";
            }

            // The same pattern is bound once for each of the three LIKE placeholders.
            paramList.add(queryStr);
            paramList.add(queryStr);
            paramList.add(queryStr);
        }

        sqlStr += " order by dmsx";
        // Only this type is capped, at 30 rows, taken after sorting by dmsx.
        if(DM_XZQHPCSSQJWH.equals(dmlx)){
            sqlStr += " limit 30";
        }
        String[] params = new String[paramList.size()];
        paramList.toArray(params);
        Cursor cursor = db.rawQuery(sqlStr, params);

        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Map<String,String> map = new HashMap<String,String>();
            map.put("dmzm",cursor.getString(0));
            map.put("dmmc",cursor.getString(1));
            map.put("dmpy",cursor.getString(2));
            list.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * 创建输入框自动完成组件的SimpleCursorAdapter
     * @param activity
     * @param dmlx
     * @return
     */
    public SimpleCursorAdapter getCodeCursorAdapter(final Activity activity,final String dmlx){
        // SimpleCursorAdapter needs a column named _id, which the filter query supplies by
        // aliasing dmzm; _id fills text2 and dmmc fills text1 of each dropdown row. The adapter
        // starts with no cursor, so rows appear only once filtering runs.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity,android.R.layout.simple_dropdown_item_1line,
            null,new String[]{"_id","dmmc"},new int[]{android.R.id.text2,android.R.id.text1});
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            // When a suggestion is picked, the text placed in the input is dmmc, not the code.
            public CharSequence convertToString(Cursor cursor) {
                int colunmIndex = cursor.getColumnIndexOrThrow("dmmc");
                String str = cursor.getString(colunmIndex);
                return str;
            }
        });

        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                Log.i("adapter.setFilterQueryProvider","constraint=" + constraint);
                // A null constraint counts as empty, which lists the first 15 rows of the type
                // with no text filter.
                if(constraint == null){
                    constraint = "";
                }
                ArrayList<String> paramList = new ArrayList<String>();
                paramList.add(dmlx);
                String sqlStr;
                if(DM_XZQHPCSSQJWH.equals(dmlx)){
                    // Unlike getCodeMapList, no yxbz condition is applied here.
                    sqlStr = "select dmzm as _id,dmqc as dmmc,dmpy from fwt_dm_gg where dmlx=?";
                }else{
                    sqlStr = "select dmzm as _id,dmmc,dmpy from fwt_dm_gg where dmlx=?";
                }
                if(constraint.length() > 0){
                    String queryStr = constraint + "%";
                    sqlStr += " and (dmzm like ? or dmmc like ? or dmpy like ?)";
                    paramList.add(queryStr);
                    paramList.add(queryStr);
                    paramList.add(queryStr);
                }
                // Sorting by dmsx happens before the 15-row limit, so the first 15 in display
                // order are offered.
                sqlStr += " order by dmsx limit 15";

                String[] params = new String[paramList.size()];
                for(int i=0;i<params.length;i++){
                    params[i] = paramList.get(i);
                }

                Cursor cursor = db.rawQuery(sqlStr,params);
                if(cursor != null){
                    // startManagingCursor ties the cursor to the activity's lifecycle, which is
                    // why it is not closed here.
                    activity.startManagingCursor(cursor);
                    cursor.moveToFirst();
                }
                return cursor;
            }
        });
        return adapter;
    }

    /**
     * 根据详细地址获得对应的行政区划代码，以及去掉区划全称之后的地址
     * 算法：取行政区划全称为详细地址开头子串的记录，匹配的全称越长越优先；
     * 地址开头不是区划全称时无法匹配，返回空Map
     * @param address
     * @return 例如 {"xzqh":区划代码,"zz":剩余地址}
     */
    public HashMap getXzqhByAddress(String address){
        // The address is bound as the left side of LIKE, with each row's dmqc plus '%' as the
        // pattern, so a row matches when the address begins with its dmqc; sorting by length(dmqc)
        // descending puts the longest such name first.
        String sqlStr = "select dmzm,dmqc from fwt_dm_gg where ? like dmqc || '%' and dmlx='" + DM_XZQHPCSSQJWH + "'"
                + " and dmqc is not null order by length(dmqc) desc";
        Cursor cursor = db.rawQuery(sqlStr, new String[]{address});
        cursor.moveToFirst();
        HashMap dmMap = new HashMap();
        if (!cursor.isAfterLast()) {
            String dmzm = cursor.getString(0);
            String dmqc = cursor.getString(1);
            String zz = address;
            if(dmqc != null && dmqc.length() > 0){
                // For the address "ABC Street 1" with best dmqc "ABC", zz is " Street 1" and xzqh
                // is that row's dmzm; with no match the map stays empty.
                zz = address.substring(dmqc.length());
            }
            dmMap.put("xzqh",dmzm);
            dmMap.put("zz",zz);
        }
        cursor.close();
        return dmMap;
    }

    /**
     * 获得某个代码类型数量
     * @param dmlx
     * @param dmzm
     * @return
     */
    public int getCodeCount(String dmlx, String dmzm) {
        // A dmzm containing '%' is used as a LIKE pattern, so "3301%" counts codes starting with
        // 3301; otherwise it must match exactly, and an empty dmzm counts all active rows of the
        // type.
        String sqlStr = "select count(1) from fwt_dm_gg where dmlx=? and yxbz='1'";
        ArrayList<String> paramList = new ArrayList<String>();
        paramList.add(dmlx);
        if(Services.isNotEmpty(dmzm)){
            if(dmzm.indexOf("%") >= 0){
                sqlStr += " and dmzm like ?";
            }else{
                sqlStr += " and dmzm=?";
            }
            paramList.add(dmzm);
        }

        String[] params = new String[paramList.size()];
        paramList.toArray(params);
        Cursor cursor = db.rawQuery(sqlStr, params);
        cursor.moveToFirst();
        int count = 0;
        if (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Same as the two-argument version plus a code-length filter joined in as a number;
     * ("DM_XZQHPCSSQJWH", "33%", 6) counts active six-character codes starting with 33.
     */
    public int getCodeCount(String dmlx, String dmzm,int dmzmLength) {
        String sqlStr = "select count(1) from fwt_dm_gg where dmlx=? and yxbz='1'";
        ArrayList<String> paramList = new ArrayList<String>();
        paramList.add(dmlx);
        if(Services.isNotEmpty(dmzm)){
            if(dmzm.indexOf("%") >= 0){
                sqlStr += " and dmzm like ?";
            }else{
                sqlStr += " and dmzm=?";
            }
            paramList.add(dmzm);
        }
        sqlStr += " and length(dmzm)=" + dmzmLength;

        String[] params = new String[paramList.size()];
        paramList.toArray(params);
        Cursor cursor = db.rawQuery(sqlStr, params);
        cursor.moveToFirst();
        int count = 0;
        if (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 根据代码名称取得代码值
     * @param dmlx
     * @param dmmc
     * @return
     */
    public String getDmzm(String dmlx,String dmmc){
        // Reverse of getDmmc: matches dmqc for DM_XZQHPCSSQJWH and dmmc otherwise, with no yxbz
        // condition, and returns the first match or null.
        if(Services.isEmpty(dmmc)) return null;
        String sqlStr;
        if(DM_XZQHPCSSQJWH.equals(dmlx)){
            sqlStr = "select dmzm from fwt_dm_gg where dmlx=? and dmqc=?";
        }else{
            sqlStr = "select dmzm from fwt_dm_gg where dmlx=? and dmmc=?";
        }
        Cursor cursor = db.rawQuery(sqlStr, new String[]{dmlx, dmmc});
        cursor.moveToFirst();
        String dmzm = null;
        if (!cursor.isAfterLast()) {
            dmzm = cursor.getString(0);
        }
        cursor.close();
        return dmzm;
    }

    /**
     * Returns a fixed list that is not read from the database, led by an entry built from two
     * empty strings.
     */
    public List<Fwt_dm_gg> getCityList(){
        List<Fwt_dm_gg> list = new ArrayList<Fwt_dm_gg>();
        list.add(new Fwt_dm_gg("",""));

        //针对浙江
        list.add(new Fwt_dm_gg("3301", "杭州"));
        list.add(new Fwt_dm_gg("3302", "宁波"));
        list.add(new Fwt_dm_gg("3303", "温州"));
        list.add(new Fwt_dm_gg("3304", "嘉兴"));
        list.add(new Fwt_dm_gg("3305", "湖州"));
        list.add(new Fwt_dm_gg("3306", "绍兴"));
        list.add(new Fwt_dm_gg("3307", "金华"));
        list.add(new Fwt_dm_gg("3308", "衢州"));
        list.add(new Fwt_dm_gg("3309", "舟山"));
        list.add(new Fwt_dm_gg("3310", "台州"));
        list.add(new Fwt_dm_gg("3311", "丽水"));

        return list;
    }

    /**
     * Hands out the live connection, which closeDb or initDb later close.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    public interface DbUpdateInterface{
        public void update(SQLiteDatabase db);
    }
}
