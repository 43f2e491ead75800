/*
 * Keeps card rows in the MyHardCard table. Each row holds five TEXT columns: cardid, frontimage,
 * backimage, datetime and comment. The class creates the table, deletes rows by card id and
 * returns every row as JSON. Each operation runs only if openDatabase() passes and calls
 * closeDatabase() in finally.
 */
package com.valralia.sql;

import android.database.Cursor;

import com.selvador.community.utils.NSLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyHardCardHelper extends SQLHelperBase{
	public MyHardCardHelper(SqLite sqLite){
		super(sqLite);
		tableName = "MyHardCard";		
	}	
	
	@Override
	public void createDatabase(){
		try {
			if(openDatabase()){
								
				// "if not exists" matters because SqLite calls onCreate on every construction, so
				// this statement runs on each start.
				String query = "CREATE TABLE if not exists " + tableName + "(";				
				query += "cardid TEXT,";
				query += "frontimage TEXT,";
				query += "backimage TEXT,";
				query += "datetime TEXT,";
				query += "comment TEXT";								
				query += ")";	
				db.execSQL(query);		
				
			}
		} catch (Exception e) {
			NSLog.print("MyHardCardHelper createDatabase error: "+ e);
		} finally {
			closeDatabase();
		}
	}
	
	@Override
	public void updateDatabase(JSONArray jsonList){

	}
	
	public boolean deleteCardByCardId(String cardId){
		try {
			if(openDatabase()){				
				// The deleted-row count is ignored, so true is returned even when no row has this
				// cardid.
				db.delete(tableName, "cardid=?", new String[]{cardId});				
				return true;
			}
		} catch (Exception e) {
			NSLog.print("deleteAnswerTableByAnswerId Error: " + e);
			return false;
		}finally{
			closeDatabase();			
		}
		return false;
	}
		
	public JSONArray getCardList(){
		JSONArray jsonList = new JSONArray();
		try {
			if(openDatabase()){
				String[] dataContact = new String[]{"cardid", "frontimage", "backimage", "datetime", "comment"};
				Cursor cursor = db.query(tableName, dataContact, null, null, null, null, null);
				while(cursor.moveToNext()){
					JSONObject dObj = new JSONObject();
					// Cursor column i is read as dataContact[i] because the same array is the
					// query projection. For example, index 2 is "backimage".
					for(int i=0;i<dataContact.length;i++){
						dObj.put(dataContact[i], cursor.getString(i));
					}
					jsonList.put(dObj);
				}
				cursor.close();
				return jsonList;
			}
		} catch (Exception e) {
			NSLog.print("MyHardCardHelper Error: " + e);
			return jsonList;
		}finally{
			closeDatabase();			
		}
		return jsonList;
	}
}
