/*
 * Static helpers used across the app for alert dialogs, yyyy-MM-dd date strings, translated texts,
 * private-file storage, bitmap processing and string encryption. Many of them reach the running
 * app through the static AppActivity.appActivity, so it must be set before they are called.
 * Translated texts come from a map built lazily from a raw resource named by the activity's
 * current language, and unknown keys fall back to the key itself. Dialog helpers show the dialog
 * at once and return the builder.
 */
package com.selvador.community.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.selvador.community.AppActivity;
import com.zaltevio.object.ViewController;
import com.zbar.ZbarViewController;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x.lib.Base64;

public class Common {
	/**
	 * Written by every getErrorAlertDialog call with its vc; the button listeners use the captured
	 * vc, not this field.
	 */
	private static ViewController viewCon;

	/**
	 * Retry reconnects the whole app, and Exit releases the camera and then finishes the activity.
	 * Button labels come from the translation map. The builder is returned after show, so setters
	 * called on it later do not change the dialog already shown.
	 */
	public static AlertDialog.Builder getAlertDialog(String title,String msg,Context context){
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setPositiveButton(getContentByKey("RETRY_CONNECT"), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                AppActivity.appActivity.reConnect();
           }
       });
       ad.setNegativeButton(getContentByKey("EXIT_APP"), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                AppActivity.appActivity.releaseCamera();
        		AppActivity.appActivity.finish();
        	   
           }
       });
       ad.show();
	   return ad;
	}
	
	/**
	 * Splits on dashes and parses each part, e.g. "1-2-3" gives {1, 2, 3}. Fewer than three parts
	 * leave trailing zeros, more than three throw ArrayIndexOutOfBoundsException, and a
	 * non-numeric part throws NumberFormatException.
	 */
	public static int[] dateStToInt(String st){
		String[] tmp = st.split("-");
		int[] rInt = new int[3];
		for (int i = 0; i < tmp.length; i++) {
			rInt[i] = Integer.parseInt(tmp[i]);
		}
		return rInt;
	}
	
	/**
	 * Pads on the left until the length reaches strLength, e.g. ("7", 3) gives "007"; a string
	 * already that long or longer comes back unchanged.
	 */
	public static String addZeroForNum(String str, int strLength) {
	    int strLen = str.length();
	    if (strLen < strLength) {
	        while (strLen < strLength) {
	            StringBuffer sb = new StringBuffer();
	            sb.append("0").append(str);// 左補0
	            str = sb.toString();
	            strLen = str.length();
	        }
	        return str;
	    }
	    return str;
	}
	
	/**
	 * Reads today's date from the default Calendar; Calendar.MONTH is zero-based, hence month+1,
	 * and a month or day below 10 gets a leading zero, e.g. month index 2 and day 7 give "03" and
	 * "07".
	 */
	public static String getCurrentDate(){
		Calendar c = Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		String monthSt, daySt;
		int month=c.get(Calendar.MONTH);
		if(month+1<10){
			monthSt = "0"+(month+1);
		}else{
			monthSt = "" + (month+1);
		}
		int day=c.get(Calendar.DATE);
		if(day<10){
			daySt = "0" + day;
		}else{
			daySt = "" + day;
		}
		// yyyy-MM-dd
		return year + "-" + monthSt + "-" + daySt;
	}
	
	/**
	 * Same format as getCurrentDate but shifted by noOfDay days; Calendar.add rolls over months
	 * and years, so -1 on the first of a month gives the last day of the month before.
	 */
	public static String getCalcDate(int noOfDay){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, noOfDay);
		int year=c.get(Calendar.YEAR);
		String monthSt, daySt;
		int month=c.get(Calendar.MONTH);
		if(month+1<10){
			monthSt = "0"+(month+1);
		}else{
			monthSt = "" + (month+1);
		}
		int day=c.get(Calendar.DATE);
		if(day<10){
			daySt = "0" + day;
		}else{
			daySt = "" + day;
		}
		// yyyy-MM-dd
		return year + "-" + monthSt + "-" + daySt;
	}
	
	/**
	 * vc is also kept in a static field; each dialog's Retry reconnects its own vc.
	 */
	public static AlertDialog.Builder getErrorAlertDialog(String title, String msg, final ViewController vc){
		viewCon = vc;
		// vc must not be null, since the dialog is built on vc's activity.
		AlertDialog.Builder ad = new AlertDialog.Builder(viewCon.getActivity());
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setPositiveButton(getContentByKey("RETRY_CONNECT"), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                vc.retryConnect();
           }
       });
       ad.setNegativeButton(getContentByKey("CLOSE"), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   	// Matches only when ZbarViewController is vc's direct superclass; a class two
        	   	// levels below it does not release the camera.
        	   	if(vc.getClass().getSuperclass() == ZbarViewController.class){
        	   		AppActivity.appActivity.releaseCamera();
        	   	}
                dialog.cancel();
           }
       });
       ad.show();
	   return ad;
	}
	
	/**
	 * Shows a dialog with only a Close button, which just dismisses it.
	 */
	public static AlertDialog.Builder getSuccessAlertDialog(String title, String msg, Context context){
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(title);
		ad.setMessage(msg);
		ad.setNegativeButton(getContentByKey("CLOSE"), new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
           }
       });
       ad.show();
	   return ad;
	}
	
	/**
	 * Looks up an Android string resource by id and does not consult the translation map used by
	 * the String overload.
	 */
	public static String getContentByKey(int id){
		return AppActivity.appActivity.getResources().getText(id).toString();
	}
	
	/**
	 * Maps translation keys to texts; built on first use by getContentByKey(String) and replaced
	 * by each createLangMap call.
	 */
	private static HashMap<String,String> langMap;
	/**
	 * Parses the raw resource named by currentLang as semicolon-separated key=value entries.
	 * Quotes are stripped everywhere and spaces are removed from keys only, so "A B"="x y"; maps
	 * AB to "x y".
	 */
	public static void createLangMap(){
		if(langMap != null){
			langMap.clear();
		}
		langMap = new HashMap<String,String>();
		AppActivity activity = AppActivity.appActivity;
		int resId = activity.getResources().getIdentifier(activity.currentLang, "raw", activity.getPackageName());
		// Lines are joined with no separator, so entries are told apart only by semicolons.
		String langStArray = readRawTextFile(activity,resId);
		langStArray = langStArray.replace("\"" ,"");
		String[] stArray = langStArray.split(";");
		String key,patternSt;
		for (String st : stArray) {
			// Skips empty pieces, such as the one between two semicolons in a row.
			if(st.length() > 0){
				String[] tmpArray = st.split("=");
				patternSt = tmpArray[0];
				patternSt = patternSt.replace(" ", "");
				key = patternSt;
				// Keeps only the text between the first and second '='; a non-empty piece with no
				// '=' throws ArrayIndexOutOfBoundsException here.
				langMap.put(key, tmpArray[1]);
			}
		}
		
	}
	/**
	 * Builds the map on first call; a key with no entry is returned unchanged, e.g. an unmapped
	 * "CLOSE" gives "CLOSE".
	 */
	public static String getContentByKey(String indexSt){
		if(langMap == null){
			createLangMap();
		}
		String returnSt = langMap.get(indexSt);
		if(returnSt == null){
			returnSt = indexSt;
		}
		return returnSt;
	}
	
	/**
	 * Decodes with the default charset and drops line breaks; returns null if a read fails, and
	 * the finally block closes the reader on both paths.
	 */
	public static String readRawTextFile(Context ctx, int resId) {
		String s = null;
		InputStream inputStream = ctx.getResources().openRawResource(resId);
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();
		 try {
			while (( line = buffreader.readLine()) != null) {
				 text.append(line);
			}
			s = text.toString();
		} catch (IOException e) {
			 return null;
		} finally {
			try { buffreader.close(); } catch (IOException e) {}
		}
		return s;
 	}
	
	/**
	 * Round-trips the string through UTF-8 bytes and returns the decoded copy; if encoding throws,
	 * the input is returned as is.
	 */
	public static String encodeingSt(String st){
		String s;
		try {
			byte[] utf8Bytes = st.getBytes("UTF8");
			s = new String(utf8Bytes, "UTF8");
		} catch (Exception e) {
			s = st;
		}
		return s;
	}
	
	public static boolean validateEmail(String email) {
	        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})$";
	        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	        Matcher matcher = pattern.matcher(email);
	        return matcher.matches();
	}
	
	/**
	 * Returns the installed package's versionName, or an empty string if the lookup throws.
	 */
	public static String getVersion(){
		String s = "";
		try {
			PackageInfo pinfo = AppActivity.appActivity.getPackageManager().getPackageInfo(AppActivity.appActivity.getPackageName(), 0);
			s =  pinfo.versionName; 
		} catch (Exception e) {}
		return s;
	}
	
	/**
	 * Returns -1 when the query gives no cursor or no row.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
	            new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
		if (cursor == null) return -1;
	    try {
	        if (cursor.moveToFirst()) {
	            return cursor.getInt(0);
	        } else {
	            return -1;
	        }
	    } finally {
	        // Runs on both return paths, so the cursor is closed whether or not a row was found.
	        cursor.close();
	    }
	}
	
	/**
	 * Cuts the largest centred square and scales it to a 500-pixel side, e.g. 1000x800 starts at x
	 * = (1000-800)/2 = 100, takes 800x800 and scales by 500/800 = 0.625. A square input takes the
	 * portrait branch with start 0, and a side under 500 is enlarged.
	 */
	public static Bitmap cropCenterImage (Bitmap bitmap) {
		Bitmap resultBitmap;
		float scale_factor;
		boolean landscape;
		int start;

		landscape = bitmap.getWidth() > bitmap.getHeight();

		if (landscape) {
			scale_factor = 500.0f  / bitmap.getHeight();
		} else {
			scale_factor = 500.0f / bitmap.getWidth();
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale_factor, scale_factor);

		if (landscape) {
			start = (bitmap.getWidth() - bitmap.getHeight()) / 2;
			resultBitmap = Bitmap.createBitmap(bitmap, start, 0, bitmap.getHeight(),
							bitmap.getHeight(), matrix, true);
		} else {
			start = (bitmap.getHeight() - bitmap.getWidth()) / 2;
			resultBitmap = Bitmap.createBitmap(bitmap, 0, start, bitmap.getWidth(),
							bitmap.getWidth(), matrix, true);
		}

		return resultBitmap;
	}
	
	/**
	 * Encodes as lossless PNG, whose encoder ignores the quality argument of 100.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {  
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	    return baos.toByteArray();  
	} 
	
	/**
	 * Scales to exactly width by height with filtering, without keeping the aspect ratio;
	 * System.gc only requests a collection before the new bitmap is allocated.
	 */
	public static Bitmap createThumbnail(Bitmap source, final int width, final int height) {
		System.gc();
	    return Bitmap.createScaledBitmap(source, width, height, true);
	}
	
	/**
	 * Writes the string's bytes in the default charset to a private app file; getData reads it
	 * back.
	 */
	public static boolean setData(Activity activity, String sFile, String sData)
	{
		return storeDataByName(activity, sFile, sData.getBytes());
	}
	
	public static String getData(Activity activity, String sFile)
	{
		return getStoreDataByName(activity, sFile);
	}
	
	/**
	 * MODE_PRIVATE replaces any existing content of the file. Returns true once the write
	 * succeeds, and the finally block flushes and closes the stream on every path.
	 */
	public static boolean storeDataByName(Activity activity, String name,byte[] data) {
		FileOutputStream fos = null;
		try
		{
			fos = activity.openFileOutput(name, Activity.MODE_PRIVATE);
			
			fos.write(data);
			if(fos==null) return false;
			return true;
		}catch (Exception e)
		{
			System.out.println("storeDataBySt Error: " + e);
		}
		finally
		{
			if(fos!=null)
			{
				try
				{
					fos.flush();
					fos.close();
				}catch (IOException e){}
			}
		}
		// Returns false when the file could not be opened or written.
		return false;    	
	}
	
	/**
	 * Downloads the image, re-encodes it as JPEG at quality 100 and saves it as imageName.jpg in a
	 * fixed folder under the public Pictures directory, then adds a gallery entry from that file.
	 * Any failure, including a download or decode error that leaves bmp null, is swallowed, so the
	 * caller gets no sign of it.
	 */
	public static void saveImageToAlbumFromURL(String imagePath,String imageName) {
		try
		{
			Bitmap bmp;
			URL url = new URL(imagePath);
			InputStream is = (InputStream) url.getContent();
			BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bmp = BitmapFactory.decodeStream(bufferedInputStream);
			is.close();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File dir = new File(path + "/ShareQpon");
			if (!dir.exists()) {
			    // mkdir creates only the last folder, so Pictures must already exist; if mkdir
			    // fails, nothing is saved.
			    if (dir.mkdir()) {
			        File f = new File(dir + File.separator + imageName +".jpg");
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					try { fo.write(bytes.toByteArray()); } finally { fo.close(); }
					
					MediaStore.Images.Media.insertImage(
							   AppActivity.appActivity.getContentResolver(), f.getAbsolutePath(), imageName,
							   "ShareQpon Coupon"); 
			    }
			} else {
				File f = new File(dir + File.separator + imageName + ".jpg");
				// createNewFile leaves an existing file in place, and the stream then overwrites
				// it, so a repeated name replaces the earlier image.
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				try { fo.write(bytes.toByteArray()); } finally { fo.close(); }
				
				MediaStore.Images.Media.insertImage(
						   AppActivity.appActivity.getContentResolver(), f.getAbsolutePath(), imageName,
						   "ShareQpon Coupon"); 
			}
		}
		catch (Exception e) {
		}	
	}
	
	/**
	 * Converts dp to pixels, e.g. 10 at density 2.0 gives 20.
	 */
	public static int convertDpToPixels(float dp) {
	    Resources resources = AppActivity.appActivity.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // The cast truncates, e.g. 10.5 dp at density 1.5 is 15.75 and returns 15.
	    return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}
	
	/**
	 * Reads the whole private file in 1024-byte chunks and decodes it with the default charset. A
	 * missing file or read error is printed and gives an empty string, the same result as an empty
	 * file.
	 */
	public static String getStoreDataByName(Activity activity, String name) {	
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try
		{
			fis = activity.openFileInput(name);
		
			baos = new ByteArrayOutputStream();
        	byte[] buf = new byte[1024];
			for(int len; (len = fis.read(buf)) != -1;)
			{
				baos.write(buf, 0, len);
			}

			return baos.toString();
		}
		catch (Exception e)
		{
			System.out.println("getStoreDataByName Error: " + e);
		}
		finally
		{
			try
			{
				if(fis!=null) fis.close();
				if(baos!=null) baos.close();
			}
			catch (IOException e){}
		}
		return "";
	}
	
	/**
	 * Keeps the text before the first space, e.g. "d t" gives "d"; text with no space is returned
	 * whole, and a leading space gives an empty string.
	 */
	public static String getDateByDateTime(String datetime){
		String[] temp = datetime.split(" "); 
		if(temp.length > 1){
			return temp[0]; //return date only
		}else
			return datetime;
	}
	/**
	 * Turns the decrypted bytes into a string with the default charset; any failure is printed and
	 * gives an empty string.
	 */
	public static String getAESDecrySt(String st){
		String s="";
		try {
			
        	NSLog.print("org st: " + st);
        	MCrypt mcrypt = new MCrypt();
        	s = new String(mcrypt.decrypt(st));
		} catch (Exception e) {
			System.out.println("AES Decry Error: " + e);
		}	
		return s;
	}
	
	/**
	 * Base64-encodes the encrypted bytes so the result is printable text; any failure is printed
	 * and gives an empty string.
	 */
	public static String getAESEncrySt(String st){
		String s="";
		try {
			
        	MCrypt mcrypt = new MCrypt();
        	byte[] temp = mcrypt.encrypt(st);

        	s = Base64.encodeBytes(temp);
		} catch (Exception e) {
			System.out.println("AES Encry 128 Error: " + e);
		}	
		return s;
	}
	/**
	 * Parses with the given pattern in the default locale; on failure the stack trace is printed
	 * and null is returned, so callers must check for null.
	 */
	public static Date getDateByString(String dateSt, String dateFormat){
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		try {
			date = format.parse(dateSt);
			System.out.println(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
}
