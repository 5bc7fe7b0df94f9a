/*
 * A build-time helper that prints a column annotation and a field declaration for each declared
 * field of a class. Running main applies it to Lgt_ms_ry_nbzp.
 */
package com.telvanex.lg.dj.util;

import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;

import java.lang.reflect.Field;

public class BoCreator {
	private static final String COL_DEF_TPL = "@Column(name=\"%s\",type=\"%s\")";
	private static final String MEM_DEF_TPL = "private %s %s;";

	public static void main(String[] args) {
		create(Lgt_ms_ry_nbzp.class);
	}

	public static void create(Class clz) {
		// getDeclaredFields returns private and static fields too, but not inherited ones.
		Field[] fields = clz.getDeclaredFields();
		for (Field f : fields) {
			String name = f.getName();
			Class<?> type = f.getType();
			// Any other type, such as Long or primitive int, falls back to TEXT.
			String cType = "TEXT";
			if (type.equals(String.class)) {
				cType = "TEXT";
			} else if (type.equals(Double.class)) {
				cType = "REAL";
			} else if (type.equals(Integer.class)) {
				cType = "INTEGER";
			} else if (type.equals(byte[].class)) {
				cType = "BLOB";
			}
			// A String field named abc prints @Column(name="abc",type="TEXT") followed by private
			// String abc;.
			System.out.println(String.format(COL_DEF_TPL, name, cType));
			System.out.println(String.format(MEM_DEF_TPL,
					type.getSimpleName(), name));
		}
	}
}
