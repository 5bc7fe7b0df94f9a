/*
 * Generic data access for one annotated class, running SqliteSqlGenerator output against Android
 * SQLite. Queries build their SQL from a sample object whose non-empty fields become conditions.
 * Its extra where text, ordering and paging extend that SQL, and each cursor row is then mapped
 * into a new instance or a map through SqliteHelper. Write methods hold one static lock, shared by
 * every DAO instance, while they gather arguments and run SQL; query methods do not take it. Most
 * write methods log failures; insertList lets them reach the caller.
 */
package com.telvanex.core.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.SqliteHelper;
import com.telvanex.core.data.SqliteSqlGenerator;
import com.telvanex.core.util.ReflectUtil;
import com.telvanex.core.util.Services;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//基本信息Data Access Object Class
public class BaseDAO {
    protected SQLiteDatabase db;
    protected SqliteSqlGenerator sqlGenerator;
    protected Class<? extends BaseBO> boClass;
    /**
     * Static, so writes through different DAO instances and tables are serialized with each other
     * and with subclass writes.
     */
    public static final Lock dbLock = new ReentrantLock();

    /**
     * Takes the database handle from the LocalDataManager singleton once, at construction.
     */
    public BaseDAO(Class<? extends BaseBO> boClass) {
        this.db = LocalDataManager.getInstance().getDb();
        this.boClass = boClass;
        this.sqlGenerator = new SqliteSqlGenerator(boClass);
    }

    /**
     * Rows that fail to map are logged and skipped while the cursor still advances; a null
     * condition lists the whole table.
     */
    public List getList(BaseBO queryCondition) {
        Cursor cursor = getListCursor(queryCondition);
        cursor.moveToFirst();
        List list = new ArrayList();
        BaseBO bo;
        while (!cursor.isAfterLast()) {
            try {
                bo = boClass.newInstance();
                SqliteHelper.cursorToBo(cursor, bo);
                list.add(bo);
            } catch (Exception e) {
                Log.i("BaseDAO.getList", Services.getErrorMessage(e));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<Map<String, ?>> getMapList(BaseBO queryCondition) {
        Cursor cursor = getListCursor(queryCondition);
        cursor.moveToFirst();
        List list = new ArrayList();
        Map<String, ?> map;
        // The counter only advances on rows that mapped, so numbering has no gaps when a row is
        // skipped.
        int no = 1;
        while (!cursor.isAfterLast()) {
            try {
                map = SqliteHelper.cursorToMap(cursor, boClass);
                // 序号，从1开始
                ((Map<String, Object>) map).put("_no", no);
                list.add(map);
                no++;
            } catch (Exception e) {
                Log.i("BaseDAO.getMapList", Services.getErrorMessage(e));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    protected Cursor getListCursor(BaseBO queryCondition) {
        String sqlStr = sqlGenerator.genQuerySqlString(queryCondition);
        if (queryCondition != null) {
            String whereStr = queryCondition.getAdditionWhere();
            if (Services.isNotEmpty(whereStr)) {
                // genQuerySqlString only emits 'where' when the sample object gave conditions;
                // otherwise ' where 1=1 ' is added here. The extra text is appended verbatim, so
                // it needs its own leading connective such as 'and', and it binds no arguments.
                if (sqlStr.indexOf("where") > 0) {
                    sqlStr += whereStr;
                } else {
                    sqlStr += " where 1=1 " + whereStr;
                }
            }
            String orderBy = queryCondition.getOrderBy();
            if (Services.isNotEmpty(orderBy)) {
                sqlStr += " order by " + orderBy;
            }
            // 分页：页号从1开始
            if (queryCondition.getPageStartNo() != null && queryCondition.getPageSize() != null) {
                // E.g. page 3 with size 20 gives offset (3-1)*20 = 40 and ' limit 40,20'; page
                // numbers below 1 clamp to the first page.
                int pageNo = queryCondition.getPageStartNo() - 1;
                if (pageNo < 0) {
                    pageNo = 0;
                }
                int offset = pageNo * queryCondition.getPageSize();
                sqlStr += " limit " + offset + "," + queryCondition.getPageSize();
            }
        }
        Log.i("getList sqlStr", sqlStr);
        // getStrArgs reads the argList that genQueryCondition filled inside genQuerySqlString
        // above, so no other generator call may come between the two.
        Cursor cursor = db.rawQuery(sqlStr, sqlGenerator.getStrArgs());
        return cursor;
    }

    /**
     * Counts rows matching the same sample-object conditions and extra where text as getList,
     * without paging; an empty result or an unreadable value yields 0.
     */
    public int getCount(BaseBO queryCondition) {
        // genQueryCondition fills argList here, which getStrArgs below turns into the bound
        // arguments.
        String sqlStr = "select count(*) from " + sqlGenerator.getTableName() + " where 1=1 "
                + sqlGenerator.genQueryCondition(queryCondition);
        Log.i("getList sqlStr", sqlStr);
        if (queryCondition != null) {
            String whereStr = queryCondition.getAdditionWhere();
            if (Services.isNotEmpty(whereStr)) {
                sqlStr += whereStr;
            }
            String orderBy = queryCondition.getOrderBy();
            if (Services.isNotEmpty(orderBy)) {
                sqlStr += " order by " + orderBy;
            }
        }
        Cursor cursor = db.rawQuery(sqlStr, sqlGenerator.getStrArgs());
        cursor.moveToFirst();
        int count = 0;
        if (!cursor.isAfterLast()) {
            try {
                count = cursor.getInt(0);
            } catch (Exception e) {
                Log.i("BaseDAO.getCount", Services.getErrorMessage(e));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return count;
    }

    public BaseBO getById(String id) {
        sqlGenerator.genSelectSql();
        String sqlStr = sqlGenerator.getSelectString()
                + " where " + sqlGenerator.getIdColumnName() + "=?";
        Cursor cursor = db.rawQuery(sqlStr, new String[]{id});
        cursor.moveToFirst();
        BaseBO bo = null;
        while (!cursor.isAfterLast()) {
            try {
                bo = boClass.newInstance();
                SqliteHelper.cursorToBo(cursor, bo);
            } catch (Exception e) {
                Log.i("BaseDAO.getList", Services.getErrorMessage(e));
            }
            break;
        }
        cursor.close();
        return bo;
    }

    /**
     * Same lookup as getById, returning the row as a map from SqliteHelper instead of an object.
     */
    public Map<String, ?> getMapById(String id) {
        sqlGenerator.genSelectSql();
        String sqlStr = sqlGenerator.getSelectString() +
                " where " + sqlGenerator.getIdColumnName() + "=?";
        Cursor cursor = db.rawQuery(sqlStr, new String[]{id});
        cursor.moveToFirst();
        Map<String, ?> map = null;
        while (!cursor.isAfterLast()) {
            try {
                map = SqliteHelper.cursorToMap(cursor, boClass);
            } catch (Exception e) {
                Log.i("BaseDAO.getList", Services.getErrorMessage(e));
            }
            break;
        }
        cursor.close();
        return map;
    }

    /**
     * genInsertArgs leaves args set, so getArgs hands execSQL exactly the values just gathered, in
     * column order.
     */
    public void insert(BaseBO bo) {
        dbLock.lock();
        try {
            sqlGenerator.genInsertSqlString();
            sqlGenerator.genInsertArgs(bo);
            String sqlStr = sqlGenerator.getInsertString();
            Log.i("insert sqlStr", sqlStr);
            db.execSQL(
                    sqlStr,
                    sqlGenerator.getArgs()
            );
        } catch (Exception e) {
            Log.e("sqlite错误BaseDAO.insert", "错误原因" + Services.getErrorMessage(e));
        } finally {
            dbLock.unlock();
        }
    }

    public void delete(String id) {
        String sqlStr = "delete from " + sqlGenerator.getTableName() + " where " +
                sqlGenerator.getIdColumnName() + "=?";
        dbLock.lock();
        try {
            db.execSQL(
                    sqlStr,
                    new String[]{id}
            );
        } catch (Exception e) {
            Log.e("sqlite错误BaseDAO.delete", "错误原因" + Services.getErrorMessage(e));
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Removes every row of this table; errors are logged.
     */
    public void deleteAll() {
        String sqlStr = "delete from " + sqlGenerator.getTableName();
        dbLock.lock();
        try {
            db.execSQL(
                    sqlStr,
                    new String[]{}
            );
        } catch (Exception e) {
            Log.e("sqlite错误BaseDAO.deleteAll", "错误原因" + Services.getErrorMessage(e));
        } finally {
            dbLock.unlock();
        }
    }

    // 在一个事务中先按id删除旧记录再插入
    public void insertList(List<?> boList) {
        dbLock.lock();
        try {
            sqlGenerator.genInsertSqlString();
            String deleteSqlStr = "delete from " + sqlGenerator.getTableName() + " where " +
                    sqlGenerator.getIdColumnName() + "=?";
            String insertSqlStr = sqlGenerator.getInsertString();
            // The whole list shares one transaction: any failure skips setTransactionSuccessful,
            // so endTransaction rolls back every element, and the exception reaches the caller
            // after the lock is released.
            db.beginTransaction();
            try {
                for (Iterator<?> iterator = boList.iterator(); iterator.hasNext(); ) {
                    Object bo = iterator.next();
                    // Arguments are rebuilt for each element before its statements run, since args
                    // holds only one row's values.
                    sqlGenerator.genInsertArgs(bo);
                    Object id = ReflectUtil.getAttributeValue(bo, sqlGenerator.getIdColumnName());
                    // An element with a null id skips the delete and is simply inserted.
                    if (id != null) {
                        db.execSQL(
                                deleteSqlStr,
                                new String[]{id.toString()}
                        );
                    }
                    db.execSQL(
                            insertSqlStr,
                            sqlGenerator.getArgs()
                    );
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            dbLock.unlock();
        }
    }

    /**
     * Replaces a row by deleting it by id and reinserting all columns in one transaction. If no
     * row had that id, nothing is inserted, so update never creates a record. Errors inside are
     * logged and the transaction is rolled back.
     */
    public void update(BaseBO bo) {
        dbLock.lock();
        try {
            sqlGenerator.genInsertSqlString();
            sqlGenerator.genInsertArgs(bo);
            Object id = ReflectUtil.getAttributeValue(bo, sqlGenerator.getIdColumnName());
            String insertSqlStr = sqlGenerator.getInsertString();
            db.beginTransaction();
            try {
                int count = db.delete(
                        sqlGenerator.getTableName(),
                        sqlGenerator.getIdColumnName() + "=?",
                        new String[]{id.toString()}
                );
                if (count > 0) {
                    db.execSQL(
                            insertSqlStr,
                            sqlGenerator.getArgs()
                    );
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("sqlite错误BaseDAO.update", "错误原因" + Services.getErrorMessage(e));
            } finally {
                db.endTransaction();
            }
        } finally {
            dbLock.unlock();
        }
    }
}
