package com.valralia.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvador.community.utils.NSLog;

import java.util.ArrayList;

public class SqLite extends SQLiteOpenHelper{
	public SQLiteDatabase db;
	public ArrayList<SQLHelperBase> sqlHelperList;
	
	public MyHardCardHelper myHardCardHelper;
	// set when opening the file finds an older version, before the helpers exist
	private boolean isUpgradePending;

	public SqLite(Context context) {
		// Raising the version number triggers onUpgrade, which drops and recreates every table and
		// loses the stored data.
		super(context, "shareQpon.db", null, 3);
		
		// helpers read db when constructed, so it must be opened first
		db = this.getWritableDatabase();		
		
		sqlHelperList = new ArrayList<SQLHelperBase>();
		

		myHardCardHelper = new MyHardCardHelper(this);		

		sqlHelperList.add(myHardCardHelper);		

		// Tables of an older version are dropped now that the helpers that know them exist.
		if(isUpgradePending) dropAllTable();
		// Called explicitly so tables exist even when the database file already existed; CREATE IF
		// NOT EXISTS keeps this repeatable.
		onCreate(db);		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// getWritableDatabase in the constructor gets here before the helper list exists; the
		// constructor drops the tables once it does.
		if(sqlHelperList == null){ isUpgradePending = true; return; }
		// Drop must come before create or the old table layout would remain.
		dropAllTable();				
		onCreate(db);
	}
		
	@Override
	public synchronized void close(){
		if(db != null){
			// Closes the handle the helpers share; helpers used after this will fail.
			db.close();
		} 
		super.close();
	}

	private void dropAllTable(){
		try {
			for(SQLHelperBase helper : sqlHelperList){
				helper.dropDatabase();
			}
		} catch (Exception e) {
			NSLog.print("dropAllTable Eror: " + e);
		}
	}
	
	
	private void createAllTable(){
		try {
			for(SQLHelperBase helper : sqlHelperList){
				helper.createDatabase();
			}
		} catch (Exception e) {
			NSLog.print("createAllTable Eror: " + e);
		}
	}
}
