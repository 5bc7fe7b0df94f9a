/*
 * Copies the current row of a Cursor into an object or a map by reflection, using the @Column
 * annotation on each field to name the source column. Both methods walk only the fields declared
 * on the given class itself, so inherited fields are ignored. Each field is read by its type:
 * String, Double, Integer and byte[] are read, and fields of any other type are skipped. The
 * cursor must already be positioned on a row.
 */
package com.telvanex.core.data;

import android.database.Cursor;

import com.telvanex.core.data.annotation.Column;
import com.telvanex.core.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SqliteHelper {

    /**
     * 将查询的结果放到Model对象里面
     * @param cursor
     * @param obj
     */
    public static void cursorToBo(Cursor cursor,Object obj){
        // Values are written through ReflectUtil.setAttributeValue by field name, so the field
        // name, not the column name, identifies the target.
        Class cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        for(int j=0;j<fields.length;j++){
            Field field = fields[j];
            Column column = field.getAnnotation(Column.class);
            if(column != null){
                String fieldName = field.getName();
                if(field.getType().equals(String.class)){
                    ReflectUtil.setAttributeValue(obj,fieldName,cursor.getString(cursor.getColumnIndex(column.name())));
                }else if(field.getType().equals(Double.class)){
                    ReflectUtil.setAttributeValue(obj,fieldName,cursor.getDouble(cursor.getColumnIndex(column.name())));
                }else if(field.getType().equals(Integer.class)){
                    ReflectUtil.setAttributeValue(obj,fieldName,cursor.getInt(cursor.getColumnIndex(column.name())));
                }else if(field.getType().equals(byte[].class)){
                    ReflectUtil.setAttributeValue(obj,fieldName,cursor.getBlob(cursor.getColumnIndex(column.name())));
                }
            }
        }
    }

    /**
     * 将查询的结果放到Map里面
     * @param cursor
     * @param type 定义字段与列对应关系的Model类型
     * @return
     */
    public static Map cursorToMap(Cursor cursor,Class type){
        // Keys are field names, not column names: a field named code annotated with name "CODE" is
        // stored under "code".
        Map map = new HashMap();
        Field[] fields = type.getDeclaredFields();
        for(int j=0;j<fields.length;j++){
            Field field = fields[j];
            Column column = field.getAnnotation(Column.class);
            if(column != null){
                String fieldName = field.getName();
                if(field.getType().equals(String.class)){
                    map.put(fieldName,cursor.getString(cursor.getColumnIndex(column.name())));
                }else if(field.getType().equals(Double.class)){
                    map.put(fieldName,cursor.getDouble(cursor.getColumnIndex(column.name())));
                }else if(field.getType().equals(Integer.class)){
                    map.put(fieldName,cursor.getInt(cursor.getColumnIndex(column.name())));
                }else if(field.getType().equals(byte[].class)){
                    map.put(fieldName,cursor.getBlob(cursor.getColumnIndex(column.name())));
                }
            }
        }
        return map;
    }
}
