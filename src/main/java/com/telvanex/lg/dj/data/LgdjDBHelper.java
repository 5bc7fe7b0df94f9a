/*
 * Opens the app's SQLite database file at schema version 1 through the DBHelper base class. On
 * first creation it builds four tables, each from a CREATE statement that SqliteSqlGenerator
 * produces from an annotated business-object class. onUpgrade runs no SQL and only writes two log
 * lines.
 */
package com.telvanex.lg.dj.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telvanex.core.data.DBHelper;
import com.telvanex.core.data.SqliteSqlGenerator;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;
import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nbzp;

public class LgdjDBHelper extends DBHelper{
	private static final String DB_NAME = "mlgdj.db";
	private static final int DB_VERSION = 1;

	public LgdjDBHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DB_NAME, factory, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The base class's creation step runs first, before the four app tables are added.
		super.onCreate(db);
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("数据库更新", "................开始");
		
		//更新数据库时需要在每个版本之间添加的语句
		
		Log.i("数据库更新", "................结束");
	}

	/**
	 * Statements run one after another; if execSQL throws on any of them, the tables after it are
	 * not created and the exception leaves onCreate.
	 */
	private void createTables(SQLiteDatabase db) {
		SqliteSqlGenerator lgdmSSG = new SqliteSqlGenerator(Lgt_lg_dm.class);
		db.execSQL(lgdmSSG.genTableCreateString());
		
		SqliteSqlGenerator lgfhSSG = new SqliteSqlGenerator(Lgt_lg_fh.class);
		db.execSQL(lgfhSSG.genTableCreateString());
		
		SqliteSqlGenerator nbSSG = new SqliteSqlGenerator(Lgt_ms_ry_nb.class);
		db.execSQL(nbSSG.genTableCreateString());
		
		SqliteSqlGenerator nbzpSSG = new SqliteSqlGenerator(Lgt_ms_ry_nbzp.class);
		db.execSQL(nbzpSSG.genTableCreateString());
		
	}
	
}
