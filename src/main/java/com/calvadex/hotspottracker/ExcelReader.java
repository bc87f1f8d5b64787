/*
 * Seeds the SQLite tables tbl_branch, tbl_channel and tbl_retailer from .xls files bundled as app
 * assets, read with the jxl library. Each method opens its asset, takes the first sheet and, only
 * when the target table has no rows, inserts one record per sheet row after the header, mapping
 * column position to a column name. Cells are stored as their text contents. Any exception is
 * caught and printed, so callers get no signal; rows inserted before a failure stay, and because
 * the table is then non-empty a later call skips loading.
 */
package com.calvadex.hotspottracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;

import jxl.Sheet;
import jxl.Workbook;

import sqlitehelper.SQLiteDBHelper;

public class ExcelReader {

    /**
     * Sheet columns 0 to 3 become branchId, branchCode, branchName and password; any further
     * columns are visited but not stored.
     */
    public static void readBranchDataFromXL(Context context){
        try{
            ContentValues contentValues = new ContentValues();
            AssetManager assetManager = context.getAssets();
            InputStream myInput = assetManager.open("tbl_branch.xls");
            Workbook workbook = Workbook.getWorkbook(myInput);
            Sheet sheet = workbook.getSheet(0);
            int i,j;
            int totalNoOfRows = sheet.getRows();
            int totalNoOfCols = sheet.getColumns();
            SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(context);
            SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM tbl_branch",null);
            // Only an empty table is filled, so once loaded, later calls insert nothing and
            // changed asset data is not merged in.
            if(cursor.getCount() ==  0){
                // Row 0 is taken as the header, so a sheet of 11 rows yields 10 inserts.
                for(i = 1;i<totalNoOfRows;i++)
                {
                    for(j = 0;j<totalNoOfCols;j++)
                    {
                        if(( j == 0)){
                            // jxl's getCell takes the column first and the row second.
                            contentValues.put("branchId", sheet.getCell(j,i).getContents());
                        }else if(j == 1){
                            contentValues.put("branchCode", sheet.getCell(j,i).getContents());
                        }else if(j == 2){
                            contentValues.put("branchName", sheet.getCell(j,i).getContents());
                        }else if(j == 3) {
                            contentValues.put("password", sheet.getCell(j,i).getContents());
                        }
                    }
                    // The same ContentValues serves every row; each put overwrites the previous
                    // row's value for that key, and a row the table rejects makes insert return -1
                    // without throwing.
                    database.insert("tbl_branch", null,contentValues);
                }
            }
            cursor.close();
            workbook.close();
            myInput.close();
            System.out.println();
        }
        catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Sheet columns 0 to 2 become channelId, channelCode and channelName, the table that
     * BranchStoreList joins on channelCode to show channel names.
     */
    public static void readChannelDataFromXL(Context context){
        try{
            ContentValues contentValues = new ContentValues();
            AssetManager assetManager = context.getAssets();
            InputStream myInput = assetManager.open("tbl_channel.xls");
            Workbook workbook = Workbook.getWorkbook(myInput);
            Sheet sheet = workbook.getSheet(0);
            int i,j;
            int totalNoOfRows = sheet.getRows();
            int totalNoOfCols = sheet.getColumns();
            SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(context);
            SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM tbl_channel",null);
            if(cursor.getCount() ==  0){
                for(i = 1;i<totalNoOfRows;i++)
                {
                    for(j = 0;j<totalNoOfCols;j++)
                    {
                        if(j == 0){
                            contentValues.put("channelId", sheet.getCell(j,i).getContents());
                        }else if(j == 1){
                            contentValues.put("channelCode", sheet.getCell(j,i).getContents());
                        }else if(j == 2){
                            contentValues.put("channelName", sheet.getCell(j,i).getContents());
                        }
                    }
                    database.insert("tbl_channel", null,contentValues);
                }
            }
            cursor.close();
            workbook.close();
            myInput.close();
            System.out.println();
        }
        catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Sheet columns 0 to 9 become retailerId, branchCode, customerCode, customerName, channelCode,
     * dseCode, dseName, routeNo, monthYear and status; the status text is what the 'N' and 'C'
     * store lists filter on.
     */
    public static void readRetailerDataFromXL(Context context){
        try{
            ContentValues contentValues = new ContentValues();
            AssetManager assetManager = context.getAssets();
            InputStream myInput = assetManager.open("tbl_retailer.xls");
            Workbook workbook = Workbook.getWorkbook(myInput);
            Sheet sheet = workbook.getSheet(0);
            int i,j;
            int totalNoOfRows = sheet.getRows();
            int totalNoOfCols = sheet.getColumns();
            SQLiteDBHelper sqLiteDBHelper = SQLiteDBHelper.getInstance(context);
            SQLiteDatabase database = sqLiteDBHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM tbl_retailer",null);
            if(cursor.getCount() ==  0){
                for(i = 1;i<totalNoOfRows;i++)
                {
                    for(j = 0;j<totalNoOfCols;j++)
                    {
                        if(j == 0){
                            contentValues.put("retailerId", sheet.getCell(j,i).getContents());
                        }else if(j == 1){
                            contentValues.put("branchCode", sheet.getCell(j,i).getContents());
                        }else if(j == 2){
                            contentValues.put("customerCode", sheet.getCell(j,i).getContents());
                        }else if(j == 3){
                            contentValues.put("customerName", sheet.getCell(j,i).getContents());
                        }else if(j == 4){
                            contentValues.put("channelCode", sheet.getCell(j,i).getContents());
                        }else if(j == 5){
                            contentValues.put("dseCode", sheet.getCell(j,i).getContents());
                        }else if(j == 6){
                            contentValues.put("dseName", sheet.getCell(j,i).getContents());
                        }else if(j == 7){
                            contentValues.put("routeNo", sheet.getCell(j,i).getContents());
                        }else if(j == 8){
                            contentValues.put("monthYear", sheet.getCell(j,i).getContents());
                        }else if(j == 9){
                            contentValues.put("status", sheet.getCell(j,i).getContents());
                        }

                    }
                    database.insert("tbl_retailer", null,contentValues);
                }
            }
            cursor.close();
            workbook.close();
            myInput.close();
            System.out.println();
            sqLiteDBHelper.getAllRetailer();
        }
        catch (Exception e)
        {e.printStackTrace();}
    }

}
