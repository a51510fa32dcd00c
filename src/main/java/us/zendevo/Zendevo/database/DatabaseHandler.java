/*
 * Stores camera connection records in a single SQLite table through SQLiteOpenHelper. It can
 * insert, fetch by id, list, update, delete and count records, and test whether an IP/port pair is
 * already stored. Each method opens the database itself. The insert, update, delete and count
 * methods close it afterwards, while the read methods close only their cursor. getAllCameraDetails
 * reads with SELECT *, so the column order in onCreate must match the indexes it reads.
 */
package us.zendevo.Zendevo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import us.zendevo.Zendevo.bean.CameraDetails;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ZendevoDB.sqlite";
	/**
	 * Raising this makes onUpgrade drop the table, with every stored camera, before recreating it.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_CAMERA = "CameraDetailsTable";
	public static final String KEY_ID="id";
	public static final String KEY_CAM_NAME="camera_name";
	public static final String KEY_IPADDRESS="ip_address";
	public static final String KEY_PORT="port";
	public static final String KEY_USERNAME="user";
	public static final String KEY_PASSWORD="password";
	public static final String KEY_CAM_MODEL="cam_model";
	public static final String KEY_CAM_STREAM="cam_stream";
	public static final String KEY_CAM_INDEX="cam_index";
	public static final String KEY_CAM_VIDEO_TYPE="cam_videotype";
	/**
	 * Only names the database file and version. The file is created, and onCreate runs, when a
	 * database is first opened through this helper.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite assigns id on insert, and AUTOINCREMENT keeps a deleted id from being reused. The
		// other columns follow in the order that readers index them, 1 to 9.
		String CREATE_CAMERA_TABLE = "CREATE TABLE " + TABLE_CAMERA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_CAM_NAME + " TEXT,"
				+ KEY_IPADDRESS + " VARCHAR,"
				+ KEY_PORT + " VARCHAR,"
				+ KEY_USERNAME + " VARCHAR,"
				+ KEY_PASSWORD + " VARCHAR,"
				+ KEY_CAM_MODEL + " NUMBER, "
				+ KEY_CAM_STREAM + " NUMBER,"
				+ KEY_CAM_INDEX + " NUMBER,"
				+ KEY_CAM_VIDEO_TYPE + " NUMBER )";

		db.execSQL(CREATE_CAMERA_TABLE);

	}

	/**
	 * Upgrading database
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAMERA);

		// Create tables again
		onCreate(db);
	}
	
	/**
	 * Storing camera details in database
	 * */
	public void addCameraDetails(CameraDetails cameraDetails){
		// The record's own id is not written, so the row gets a fresh id. The insert's return
		// value is ignored, so a failed insert goes unreported.
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(KEY_CAM_NAME, cameraDetails.getCamName());
		values.put(KEY_IPADDRESS, cameraDetails.getIpAddress());
		values.put(KEY_PORT, cameraDetails.getPort());
		values.put(KEY_USERNAME, cameraDetails.getUsrName());
		values.put(KEY_PASSWORD, cameraDetails.getPassword());
		values.put(KEY_CAM_MODEL, cameraDetails.getCamModelType());
		values.put(KEY_CAM_STREAM, cameraDetails.getCamStreamType());
		values.put(KEY_CAM_INDEX, cameraDetails.getCamIndex());
		values.put(KEY_CAM_VIDEO_TYPE,cameraDetails.getCameraVideoType());
		
		db.insert(TABLE_CAMERA, null, values);
		db.close();
	}
	
	/**
	 * Get camera details for the given id.
	 * */
	
	public CameraDetails getCameraDetails(int id){
		SQLiteDatabase db=this.getReadableDatabase();
		// Selects the row whose id matches. The explicit projection fixes the column order so that
		// indexes 0 to 9 below line up with the constructor arguments.
		Cursor cursor=db.query(TABLE_CAMERA, new String[]{KEY_ID,KEY_CAM_NAME,KEY_IPADDRESS,KEY_PORT,KEY_USERNAME,KEY_PASSWORD,KEY_CAM_MODEL,KEY_CAM_STREAM,KEY_CAM_INDEX,KEY_CAM_VIDEO_TYPE}, KEY_ID + "=?", new String[]{String.valueOf(id)},null, null, null, null);
		if(cursor!=null){
			cursor.moveToFirst();
		}
		// If no row has this id, the cursor is empty, moveToFirst leaves it before the first row,
		// and reading column 0 throws.
		CameraDetails cameraDetails=new CameraDetails(Integer.parseInt(cursor.getString(0)), 
                cursor.getString(1), cursor.getString(2), cursor.getString(3), 
                cursor.getString(4), cursor.getString(5),cursor.getInt(6),cursor.getInt(7),cursor.getInt(8),cursor.getInt(9));
		cursor.close();
		return cameraDetails;
	}
	
	/**
	 * Check whether a camera with the same ip address and port is already in database.
	 * */
	public boolean checkCameraAlreadyExists(CameraDetails currentCameraDetails){
		Log.e("cam", ""+currentCameraDetails.toString());
		boolean isAdded = false;
        SQLiteDatabase db=this.getReadableDatabase();
	       // Loads every stored row and compares in Java; only column 0 (ip) and column 1 (port)
	       // are used.
	       Cursor cursor = db.query(TABLE_CAMERA, new String[]{KEY_IPADDRESS,KEY_PORT,KEY_CAM_NAME,KEY_USERNAME,KEY_PASSWORD,KEY_CAM_STREAM,KEY_CAM_MODEL,KEY_CAM_INDEX,KEY_CAM_VIDEO_TYPE}, null, null, null, null, null);
	       if (cursor.moveToFirst()) {
	           do {
	        	   // Compares by exact string equality on IP and port, so "80" and "080" count as
	        	   // different ports.
	        	   if ((cursor.getString(0).equals(currentCameraDetails.getIpAddress()))&&(cursor.getString(1).equals(currentCameraDetails.getPort()))){
	        		   isAdded = true;
	        		   // Closed before breaking out; the isClosed check below then skips a second
	        		   // close.
	        		   cursor.close();
	        		   break;
	        	   }
	          } while (cursor.moveToNext());
	       }
	       
	       if (cursor != null && !cursor.isClosed()) {
	    	    cursor.close();
	       }
	       return isAdded;
	}

	/**
	 * Get all camera details from the database 
	 * 
	 **/
	public List<CameraDetails> getAllCameraDetails(){
		List<CameraDetails> cameraList=new ArrayList<CameraDetails>();
		String selectQuery="SELECT  * FROM "+TABLE_CAMERA;
		// Reads with SELECT *, so indexes 0 to 9 follow the table's column order from onCreate.
		SQLiteDatabase db=this.getWritableDatabase();
		Cursor cursor=db.rawQuery(selectQuery, null);
		
		// An empty table skips the loop and returns an empty list, not null.
		if(cursor.moveToFirst()){
			do{
				CameraDetails cameraDetails=new CameraDetails();
				cameraDetails.setId(Integer.parseInt(cursor.getString(0)));
				cameraDetails.setCamName(cursor.getString(1));
				cameraDetails.setIpAddress(cursor.getString(2));
				cameraDetails.setPort(cursor.getString(3));
				cameraDetails.setUsrName(cursor.getString(4));
				cameraDetails.setPassword(cursor.getString(5));
				cameraDetails.setCamModelType(cursor.getInt(6));
				cameraDetails.setCamStreamType(cursor.getInt(7));
				cameraDetails.setCamIndex(cursor.getInt(8));
				cameraDetails.setCameraVideoType(cursor.getInt(9));
				cameraList.add(cameraDetails);
			}while(cursor.moveToNext());
				
		}
		cursor.close();
		return cameraList;
	}
	/**
	 * Update camera details in the database.
	 * */
	public void updateCamera(CameraDetails cameraDetails){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(KEY_CAM_NAME, cameraDetails.getCamName());
		values.put(KEY_IPADDRESS, cameraDetails.getIpAddress());
		values.put(KEY_PORT, cameraDetails.getPort());
		values.put(KEY_USERNAME, cameraDetails.getUsrName());
		values.put(KEY_PASSWORD, cameraDetails.getPassword());
		values.put(KEY_CAM_MODEL, cameraDetails.getCamModelType());
		values.put(KEY_CAM_STREAM, cameraDetails.getCamStreamType());
		values.put(KEY_CAM_INDEX, cameraDetails.getCamIndex());
		values.put(KEY_CAM_VIDEO_TYPE,cameraDetails.getCameraVideoType());
		
		// updating row
	    db.update(TABLE_CAMERA, values, KEY_ID + " = ?",
	                new String[] { String.valueOf(cameraDetails.getId()) });
	    db.close();
	   
		
	}
	
	/**
	 * Delete camera details from database.
	 * */
	
	public void deleteCamera(CameraDetails cameraDetails){
		SQLiteDatabase db=this.getWritableDatabase();
		// Uses only the id of the given record; its other fields are ignored.
		db.delete(TABLE_CAMERA, KEY_ID + " = ?",
	                new String[] { String.valueOf(cameraDetails.getId()) });
		db.close();
	}
	
	/**
	 * Get count of cameras added.
	 * */
	
	
	public int getCamerasCount() {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The count is the size of the full result, so every row is fetched just to count them.
        String countQuery = "SELECT  * FROM " + TABLE_CAMERA;
        Cursor cursor = db.rawQuery(countQuery, null);
 
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
	
	
	/**
	 * Holds an IP address and a port as two strings.
	 */
	class IpPortDetails{
		String ip,port;

		/**
		 * @return the ip
		 */
		public String getIp() {
			return ip;
		}

		/**
		 * @param ip the ip to set
		 */
		public void setIp(String ip) {
			this.ip = ip;
		}

		/**
		 * @return the port
		 */
		public String getPort() {
			return port;
		}

		/**
		 * @param port the port to set
		 */
		public void setPort(String port) {
			this.port = port;
		}
		
		public IpPortDetails(String ip,String port){
			this.ip=ip;
			this.port=port;
		}	
	}
	
}
