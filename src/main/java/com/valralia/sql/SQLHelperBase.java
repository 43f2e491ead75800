/*
 * Base for per-table helpers. Each subclass sets tableName and works on the database handle it
 * takes from the SqLite instance. The base supplies insert and drop on that table.
 */
package com.valralia.sql;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.selvador.community.utils.NSLog;

import org.json.JSONArray;

public abstract class SQLHelperBase {

	protected SQLiteDatabase db;
	protected String tableName;   
	protected SqLite sqLite;
	
	public SQLHelperBase(SqLite sqLite){
		this.sqLite = sqLite;
		// The handle is copied once here, so SqLite must open its database before it builds any
		// helper.
		db = this.sqLite.db;
	}
	
	/**
	 * Always true, and closeDatabase does nothing, so every guarded operation runs and the shared
	 * handle stays open.
	 */
	public boolean openDatabase(){
	    return true;
	}
	
    public void closeDatabase(){
    }
    
	public abstract	void createDatabase();

	public abstract	void updateDatabase(JSONArray jsonList);

    public long insetDataToDb(ContentValues cValue){
		try {
			if(openDatabase()){
				 return db.insert(tableName, null, cValue);
			}
		} catch (Exception e) {
			NSLog.print("insetDataToDb Error: " + e);
		}finally{
			closeDatabase();
		}
    	// Returns -1 after an exception.
    	return -1;
    }    

	public void dropDatabase(){
		if(openDatabase()){
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
		}
	}
}
