/*
 * An SQLite helper that creates six tables when the database is first made. On upgrade it drops
 * all six and creates them again, so locally stored rows are lost. The code table is created from
 * literal SQL, while the other five take their CREATE statements from SqliteSqlGenerator, built
 * from the bo classes. dropTables names the tables by hand, so it must stay in step with
 * createTables.
 */
package com.telvanex.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvanex.core.bo.Azt_ui_lsjl;
import com.telvanex.core.bo.Fwt_dm_jlx;
import com.telvanex.core.bo.Fwt_dm_sqjwh;
import com.telvanex.core.bo.Fwt_qx_yh;
import com.telvanex.core.bo.Fwt_qx_yhsjfw;

public class DBHelper extends SQLiteOpenHelper{

	protected Context mContext;
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not consulted, so every version increase wipes the data
		// instead of migrating it.
		dropTables(db);
		createTables(db);
	}
	
	private void createTables(SQLiteDatabase db){
		
		//创建代码表
		db.execSQL("CREATE TABLE IF NOT EXISTS fwt_dm_gg (dmlx TEXT,dmzm TEXT,dmlxmc TEXT,dmmc TEXT,dmqc TEXT,dmpy TEXT,dmsx TEXT,yxbz TEXT,xgsj TEXT,zxdm TEXT,primary key (dmlx,dmzm))");
		
		SqliteSqlGenerator sqjwhGen = new SqliteSqlGenerator(Fwt_dm_sqjwh.class);
		db.execSQL(sqjwhGen.genTableCreateString());
		
		SqliteSqlGenerator yhGen = new SqliteSqlGenerator(Fwt_qx_yh.class);
		db.execSQL(yhGen.genTableCreateString());
		
		SqliteSqlGenerator yhsjfwGen = new SqliteSqlGenerator(Fwt_qx_yhsjfw.class);
		db.execSQL(yhsjfwGen.genTableCreateString());
		
		
		//创建Azt_ui_lsjl表
		SqliteSqlGenerator lsjlGen = new SqliteSqlGenerator(Azt_ui_lsjl.class);
		db.execSQL(lsjlGen.genTableCreateString());
		
		//创建Fwt_dm_jlx表
		SqliteSqlGenerator jlxGen = new SqliteSqlGenerator(Fwt_dm_jlx.class);
		db.execSQL(jlxGen.genTableCreateString());
	}
	
	/**
	 * 卸载表 
	 * @param db
	 */
	private void dropTables(SQLiteDatabase db){
		// Each name here must match a table made in createTables, or that table and its rows would
		// survive an upgrade.
		db.execSQL("DROP TABLE IF EXISTS fwt_dm_gg");
		db.execSQL("DROP TABLE IF EXISTS fwt_dm_sqjwh");
		db.execSQL("DROP TABLE IF EXISTS fwt_qx_yh");
		db.execSQL("DROP TABLE IF EXISTS fwt_qx_yhsjfw");
		db.execSQL("DROP TABLE IF EXISTS azt_ui_lsjl");
		db.execSQL("DROP TABLE IF EXISTS fwt_dm_jlx");
	}
}
