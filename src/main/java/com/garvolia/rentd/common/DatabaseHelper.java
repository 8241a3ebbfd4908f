/*
 * Keeps login and vendor data in the local SQLite file rentd.sqlite, in two tables. Every write
 * method first deletes all rows in its table and then inserts one row, so each table holds at most
 * one row. The getters read only the first row. All methods store their handle in one static
 * SQLiteDatabase field, which is overwritten on every call. insertDB must run before
 * insertVendorId for that row to keep a real user id and name.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version 1. onUpgrade is empty, so raising this number runs no schema change on databases
     * that already exist.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "rentd.sqlite";
    /**
     * Static, so it is shared by every DatabaseHelper instance.
     */
    private static SQLiteDatabase sqLiteDatabase;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // VendorId is TEXT here but INTEGER in the mapping table; both are written as strings
        // through String.valueOf.
        String qry1 = "CREATE TABLE IF NOT EXISTS Tbl_Mas_Login(User_Id INTEGER,User_Name TEXT,VendorId TEXT)";
        db.execSQL(qry1);
        String qry2 = "CREATE TABLE IF NOT EXISTS Tbl_Mas_UserVendorMapping(CustomerId INTEGER,VendorId INTEGER)";
        db.execSQL(qry2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Counts rows by fetching the whole table: 0 after deleteDB, 1 after insertDB or
     * insertVendorId.
     */
    public int getLoginCount() {
        String countQuery = "SELECT  * FROM Tbl_Mas_Login";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Replaces any login row with one holding only User_Id and User_Name, which leaves VendorId
     * NULL until insertVendorId runs.
     */
    public void insertDB(String userId, String userName) {
       /*delete table starts*/
        sqLiteDatabase = this.getWritableDatabase();
        String qry = "delete from Tbl_Mas_Login";
        sqLiteDatabase.execSQL(qry);
        sqLiteDatabase.close();
        /*delete table ends*/

        /*insert into table starts*/
        sqLiteDatabase = this.getWritableDatabase();
        qry = "Insert into Tbl_Mas_Login(User_Id,User_Name)";
        qry = qry + "values(?,?)";
        // Values are bound as parameters rather than joined into the SQL text; a null userId
        // becomes the string "null" through String.valueOf.
        sqLiteDatabase.execSQL(qry, new Object[]{String.valueOf(userId), String.valueOf(userName)});
        sqLiteDatabase.close();
        /*insert into table ends*/
    }

    /**
     * Clears both tables in one opened handle; it is the only method that touches both.
     */
    public void deleteDB() {
        sqLiteDatabase = this.getWritableDatabase();
        String qry = "delete from Tbl_Mas_Login";
        sqLiteDatabase.execSQL(qry);
        String qry1 = "delete from Tbl_Mas_UserVendorMapping";
        sqLiteDatabase.execSQL(qry1);
        sqLiteDatabase.close();
    }

    /**
     * Returns null when the login table has no row.
     */
    public String getUserId() {
        sqLiteDatabase = this.getWritableDatabase();
        String qry = "select User_Id from Tbl_Mas_Login";
        Cursor c = sqLiteDatabase.rawQuery(qry, null);
        String userId = null;
        if (c != null && c.moveToFirst()) {
            userId = c.getString(c.getColumnIndex("User_Id"));
        }
        c.close();
        return userId;
    }

    /**
     * Copies the current user id and name, then rewrites the single login row with vendorId added.
     * If the table is empty, both fields stay "" and a row with empty strings is inserted.
     */
    public void insertVendorId(Long vendorId) {

        sqLiteDatabase = this.getWritableDatabase();
        String qry = "select * from Tbl_Mas_Login";
        Cursor c = sqLiteDatabase.rawQuery(qry, null);
        String userId = "";
        String userName = "";
        if (c != null && c.moveToFirst()) {
            userId = c.getString(c.getColumnIndex("User_Id"));
            userName = c.getString(c.getColumnIndex("User_Name"));
        }
        c.close();

        /*insert into table starts*/
        sqLiteDatabase = this.getWritableDatabase();
        String qry2 = "delete from Tbl_Mas_Login";
        sqLiteDatabase.execSQL(qry2);
        qry2 = "Insert into Tbl_Mas_Login(User_Id,User_Name,VendorId)";
        qry2 = qry2 + "values(?,?,?)";
        // A null vendorId is stored as the string "null".
        sqLiteDatabase.execSQL(qry2, new Object[]{String.valueOf(userId), String.valueOf(userName), String.valueOf(vendorId)});
        sqLiteDatabase.close();

        /*insert into table ends*/
    }

    /**
     * Returns "0" only when no login row exists; a row written by insertDB has no VendorId value.
     */
    public String getVendorId() {
        sqLiteDatabase = this.getWritableDatabase();
        String qry = "select VendorId from Tbl_Mas_Login";
        Cursor c = sqLiteDatabase.rawQuery(qry, null);
        String vendorId = "0";
        if (c != null && c.moveToFirst()) {
            vendorId = c.getString(c.getColumnIndex("VendorId"));
        }
        c.close();
        return vendorId;
    }

    /**
     * Keeps a single customer-to-vendor pair, dropping any earlier pair.
     */
    public void insertVendorIdByCustomerId(Long vendorId, Long customerId) {
        sqLiteDatabase = this.getWritableDatabase();
        String qry2 = "delete from Tbl_Mas_UserVendorMapping";
        sqLiteDatabase.execSQL(qry2);
        qry2 = "Insert into Tbl_Mas_UserVendorMapping(CustomerId,VendorId)";
        qry2 = qry2 + "values(?,?)";
        sqLiteDatabase.execSQL(qry2, new Object[]{String.valueOf(customerId), String.valueOf(vendorId)});
        sqLiteDatabase.close();
    }

    /**
     * Returns "0" when no pair is stored, and ignores CustomerId when reading.
     */
    public String getVendorIdByCustomerId() {
        sqLiteDatabase = this.getWritableDatabase();
        String qry = "select VendorId from Tbl_Mas_UserVendorMapping";
        Cursor c = sqLiteDatabase.rawQuery(qry, null);
        String vendorId = "0";
        if (c != null && c.moveToFirst()) {
            vendorId = c.getString(c.getColumnIndex("VendorId"));
        }
        c.close();
        return vendorId;
    }
}
