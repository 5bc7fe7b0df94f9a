/*
 * Builds SQLite statements for one annotated class by reflecting over its declared fields. It
 * produces a CREATE TABLE, a column-list SELECT, an INSERT with one placeholder per @Column field,
 * and a WHERE fragment built from the non-empty fields of a sample object. The constructor fixes
 * the table and id names, and each statement string is built lazily, then cached on the instance.
 * Statement arguments live in shared fields, so each gen call must run before the getArgs or
 * getStrArgs call that reads its values, and a later gen call overwrites them.
 */
package com.telvanex.core.data;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.data.annotation.Id;
import com.telvanex.core.data.annotation.Table;
import com.telvanex.core.util.ReflectUtil;
import com.telvanex.core.util.Services;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqliteSqlGenerator {

    private Class boClass;
    /**
     * Column names, filled by genColumnString in declared-field order; fieldNameList below holds
     * the Java field behind each entry at the same index, and genInsertArgs relies on that order
     * matching the INSERT placeholders.
     */
    private List<String> columnNameList;
    private List<String> fieldNameList;
    /**
     * Values collected by the last genQueryCondition call, each turned into a String with
     * toString, kept in placeholder order.
     */
    private List argList;
    /**
     * Positional values for the last statement: set by genInsertArgs, or built from argList on
     * demand in getArgs; genQueryCondition clears it.
     */
    private Object[] args;
    private String tableName;
    private String idColumnName;
    /**
     * Cached statement text; a null or empty value means it has not been built yet.
     */
    private String insertString;
    private String selectString;
    private String tableCreateString;
    private String columnString;
    private int columnCount;

    public SqliteSqlGenerator(Class boClass) {
        this.boClass = boClass;
        Table tableAnnotation = (Table) boClass.getAnnotation(Table.class);
        if (tableAnnotation == null) {
            // Without @Table the name is the upper-cased simple class name, e.g. class Azt_ui_lsjl
            // gives AZT_UI_LSJL.
            this.tableName = boClass.getSimpleName().toUpperCase();
        } else {
            this.tableName = tableAnnotation.name();
        }
        this.idColumnName = getIdColumnName(boClass);
    }

    public static String getIdColumnName(Class boClass) {
        String idColumnname = null;
        Field[] fields = boClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Id idAnnotation = field.getAnnotation(Id.class);
            if (idAnnotation != null) {
                idColumnname = field.getName();
                break;
            }
        }
        return idColumnname;
    }

    public String genTableCreateString() {
        // Built once per instance; later calls return the cached text.
        if (Services.isNotEmpty(tableCreateString)) {
            return tableCreateString;
        }
        StringBuffer sqlStr = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        Field[] fields = boClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Column columnAnnotation = field.getAnnotation(Column.class);
            if (columnAnnotation != null) {
                String columnName = columnAnnotation.name();
                String columnType = columnAnnotation.type();
                // An empty type means the SQL type comes from the Java type: String gives TEXT,
                // Double gives REAL, and Integer or Long gives INTEGER; any other type drops the
                // column, including its primary key clause.
                if (Services.isEmpty(columnType)) {
                    if (field.getType().equals(String.class)) {
                        sqlStr.append(columnName);
                        sqlStr.append(" TEXT");
                    } else if (field.getType().equals(Double.class)) {
                        sqlStr.append(columnName);
                        sqlStr.append(" REAL");
                    } else if (field.getType().equals(Integer.class) || field.getType().equals(Long.class)) {
                        sqlStr.append(columnName);
                        sqlStr.append(" INTEGER");
                    } else {
                        continue;
                    }
                } else {
                    sqlStr.append(columnName);
                    sqlStr.append(" ").append(columnType);
                }
                // @Id is only read on fields that also carry @Column, e.g. an Integer field id
                // with @Id(autoincrement=true) yields 'id INTEGER primary key AUTOINCREMENT'.
                Id idAnnotation = field.getAnnotation(Id.class);
                if (idAnnotation != null) {
                    sqlStr.append(" primary key");
                    if (idAnnotation.autoincrement()) {
                        sqlStr.append(" AUTOINCREMENT");
                    }
                }
                sqlStr.append(",");
            }
        }
        // Drops the comma after the last column definition.
        sqlStr.deleteCharAt(sqlStr.length() - 1);
        sqlStr.append(")");
        tableCreateString = sqlStr.toString();
        return tableCreateString;
    }

    /**
     * Fills columnNameList, fieldNameList and columnCount as side effects; being synchronized and
     * cached, it builds them once and then genSelectSql, genInsertSqlString and genInsertArgs
     * share them.
     */
    private synchronized String genColumnString() {
        if (Services.isNotEmpty(columnString)) {
            return columnString;
        }
        columnCount = 0;
        columnNameList = new ArrayList<String>();
        fieldNameList = new ArrayList<String>();
        StringBuffer columnStringBuf = new StringBuffer();
        Field[] fields = boClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Column columnAnnotation = field.getAnnotation(Column.class);
            if (columnAnnotation != null) {
                String columnName = columnAnnotation.name();
                columnCount++;
                columnStringBuf.append(columnName).append(",");
                columnNameList.add(columnName);
                fieldNameList.add(field.getName());
            }
        }
        // Needs at least one @Column field, since deleteCharAt on an empty buffer throws
        // StringIndexOutOfBoundsException.
        columnStringBuf.deleteCharAt(columnStringBuf.length() - 1);
        columnString = columnStringBuf.toString();
        return columnString;
    }

    /**
     * The result is stored in selectString and read through getSelectString, so callers must call
     * this first.
     */
    public void genSelectSql() {
        if (Services.isNotEmpty(selectString)) {
            return;
        }
        StringBuffer selectSqlStr = new StringBuffer("select ");
        selectSqlStr.append(genColumnString()).append(" from ").append(tableName);
        selectString = selectSqlStr.toString();
    }

    /**
     * Returns ' and ...' clauses, one per field of bo whose value is neither null nor an empty
     * String, and refills argList with those values in the same order. Only fields declared
     * directly on bo's runtime class are examined. A String value containing % uses like, so 'ab%'
     * gives ' and <column> like ?'; any other value gives '=?'.
     */
    public String genQueryCondition(Object bo) {
        argList = new ArrayList();
        // Clearing args makes the next getArgs call rebuild its array from the new argList.
        args = null;
        if (bo == null) {
            return "";
        }
        StringBuffer conditionStr = new StringBuffer();
        Class cls = bo.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String fieldName = field.getName();
            Object fieldValue = ReflectUtil.getAttributeValue(bo, fieldName);
            if (fieldValue == null || (fieldValue instanceof String && Services.isEmpty((String) fieldValue))) {
                continue;
            }
            Column columnAnnotation = field.getAnnotation(Column.class);
            String columnName = null;
            if (columnAnnotation != null) {
                columnName = columnAnnotation.name();
            }
            // A _1 or _2 suffix makes a range bound on the field name minus the suffix, with no
            // @Column lookup, e.g. age_1 = 18 gives ' and age>=?' with argument '18'.
            if (fieldName.endsWith("_1")) {
                conditionStr.append(" and ").append(fieldName.substring(0, fieldName.length() - 2)).append(">=?");
            } else if (fieldName.endsWith("_2")) {
                conditionStr.append(" and ").append(fieldName.substring(0, fieldName.length() - 2)).append("<=?");
            } else {
                // A field without a @Column name is not a condition, and continue also keeps its
                // value out of argList.
                if (Services.isEmpty(columnName)) {
                    continue;
                }
                conditionStr.append(" and ").append(columnName);
                if (fieldValue instanceof String) {
                    if (((String) fieldValue).indexOf("%") >= 0) {
                        conditionStr.append(" like ");
                    } else {
                        conditionStr.append("=");
                    }
                    conditionStr.append("?");
                } else {
                    conditionStr.append("=?");
                }
            }
            argList.add(fieldValue.toString());
        }
        return conditionStr.toString();
    }

    /**
     * With one condition the result reads 'select a,b from T where 1=1 and a=?'; with none it is
     * the bare select. The '1=1' lets every appended clause start with ' and '.
     */
    public String genQuerySqlString(Object bo) {
        genSelectSql();
        String whereString = genQueryCondition(bo);
        String selectSqlString = selectString;
        if (whereString.length() > 0) {
            selectSqlString = selectSqlString + " where 1=1" + whereString;
        }
        return selectSqlString;
    }

    /**
     * Builds the INSERT once, e.g. columns a,b,c give 'insert into T(a,b,c) values(?,?,?)';
     * genColumnString runs first so columnString and columnCount are set.
     */
    public void genInsertSqlString() {
        if (!Services.isEmpty(insertString)) {
            return;
        }
        genColumnString();
        StringBuffer sqlStr = new StringBuffer("insert into ").append(tableName)
                .append("(").append(columnString).append(") values(");
        for (int i = 0; i < columnCount; i++) {
            sqlStr.append("?,");
        }
        sqlStr.deleteCharAt(sqlStr.length() - 1);
        sqlStr.append(")");
        insertString = sqlStr.toString();
    }

    /**
     * Fills args by position in columnNameList order, so genColumnString must have run. Values are
     * looked up by the Java field name of each column, and null values leave their slot null.
     */
    public void genInsertArgs(Object bo) {
        args = new Object[columnNameList.size()];
        int i = 0;
        for (Iterator iterator = fieldNameList.iterator(); iterator.hasNext(); ) {
            String fieldName = (String) iterator.next();
            Object fieldValue = ReflectUtil.getAttributeValue(bo, fieldName);
            if (fieldValue != null) {
                args[i] = fieldValue;
            }
            i++;
        }
    }

    public List<String> getArgList() {
        return argList;
    }

    /**
     * Returns args as set by genInsertArgs when present, otherwise converts argList once and
     * caches the result; returns null when there are no condition values.
     */
    public Object[] getArgs() {
        if (args != null) {
            return args;
        }
        if (argList != null && argList.size() > 0) {
            args = new Object[argList.size()];
            argList.toArray(args);
        }
        return args;
    }

    /**
     * Unlike getArgs this always reads argList and never returns null: no conditions give an empty
     * array.
     */
    public String[] getStrArgs() {
        String[] strArgs;
        if (argList != null && argList.size() > 0) {
            strArgs = new String[argList.size()];
            argList.toArray(strArgs);
        } else {
            strArgs = new String[0];
        }
        return strArgs;
    }

    public String getIdColumnName() {
        return idColumnName;
    }

    public String getSelectString() {
        return selectString;
    }

    public String getInsertString() {
        return insertString;
    }

    public String getTableName() {
        return tableName;
    }
}
