package sqlitehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calvadex.hotspottracker.ConnectionClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's database: the branch, channel and retailer tables that ExcelReader fills from the
 * assets, and the survey records that Final saves until they are sent to the server.
 */
public class SQLiteDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "hotspottracker.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The columns of a survey record, in the order of Final's addRetailerDetails call and of the
     * server's tbl_RetailerDetails insert.
     */
    private static final String[] DETAIL_COLUMNS = {"RetailerName", "RetailerCodeID", "RetailerBranchID", "DSEID",
            "Hotspot", "Behindcc", "Eyelevel", "Stock", "Rightorder", "ContRacks", "Reason", "Gillette", "OralB", "Vicks",
            "Ambipur", "Venus", "Location", "Frontage", "OralbVicks", "AmbipurVenus", "Channel"};

    private static SQLiteDBHelper instance;

    private SQLiteDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * There is one helper per process. It is built on the application context so it holds no
     * activity, and synchronized so that two first calls cannot create two helpers.
     */
    public static synchronized SQLiteDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_branch (branchId TEXT, branchCode TEXT, branchName TEXT, password TEXT)");
        db.execSQL("CREATE TABLE tbl_channel (channelId TEXT, channelCode TEXT, channelName TEXT)");
        db.execSQL("CREATE TABLE tbl_retailer (retailerId TEXT, branchCode TEXT, customerCode TEXT, customerName TEXT,"
                + " channelCode TEXT, dseCode TEXT, dseName TEXT, routeNo TEXT, monthYear TEXT, status TEXT)");
        // Every survey column is TEXT. The table has no key, so the sender tells records apart by
        // SQLite's rowid.
        db.execSQL("CREATE TABLE tbl_RetailerDetails (" + String.join(" TEXT, ", DETAIL_COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public JSONArray getBranch() {
        return getRows("tbl_branch");
    }

    public JSONArray getAllRetailer() {
        return getRows("tbl_retailer");
    }

    /**
     * Every row of the table as a JSON object keyed by column name.
     */
    private JSONArray getRows(String table) {
        JSONArray rows = new JSONArray();
        // The table name is joined into the SQL, so only the fixed names of getBranch and
        // getAllRetailer reach it. Every value is read as a string, and the cursor closes on every
        // path.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            // A JSON failure stops reading and returns the rows gathered so far.
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Saves a survey record, its values in the order of DETAIL_COLUMNS, and marks its retailer
     * completed ('C'), so the store moves from the pending list to the completed one.
     */
    public void addRetailerDetails(Context context, String... values) {
        ContentValues contentValues = new ContentValues();
        // values must hold at least DETAIL_COLUMNS.length (21) items in that order. Fewer throws
        // ArrayIndexOutOfBoundsException, and extra items are ignored.
        for (int i = 0; i < DETAIL_COLUMNS.length; i++) {
            contentValues.put(DETAIL_COLUMNS[i], values[i]);
        }
        SQLiteDatabase database = getWritableDatabase();
        database.insert("tbl_RetailerDetails", null, contentValues);
        ContentValues status = new ContentValues();
        status.put("status", "C");
        // values[1] is RetailerCodeID and is matched against customerCode. With no matching
        // retailer nothing is marked.
        database.update("tbl_retailer", status, "customerCode = ?", new String[]{values[1]});
    }

    /**
     * Sends every saved survey record to the server's tbl_RetailerDetails off the main thread, then
     * removes the sent records from the phone, and tells the user by a Toast how it went.
     */
    public void getAllRetailerDetail(Context context) {
        new SendRetailerDetails(context).execute();
    }

    private class SendRetailerDetails extends AsyncTask<Void, Void, String> {
        private final Context context;

        SendRetailerDetails(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... params) {
            SQLiteDatabase database = getWritableDatabase();
            List<String[]> records = new ArrayList<>();
            // rowid comes first so each record can be deleted after sending. record[0] is the
            // rowid, and record[1..21] are the columns in DETAIL_COLUMNS order, the order in which
            // onCreate made them.
            try (Cursor cursor = database.rawQuery("SELECT rowid, * FROM tbl_RetailerDetails", null)) {
                while (cursor.moveToNext()) {
                    String[] record = new String[DETAIL_COLUMNS.length + 1];
                    for (int i = 0; i < record.length; i++) {
                        record[i] = cursor.getString(i);
                    }
                    records.add(record);
                }
            }
            // The local records are read before connecting, so an unreachable server leaves all of
            // them on the phone.
            Connection con = new ConnectionClass().CONN();
            if (con == null) {
                return "Error in connection with the server";
            }
            // With 21 columns this gives insert into tbl_RetailerDetails
            // (RetailerName,...,Channel) values (?,...,?) with 21 placeholders.
            String insert = "insert into tbl_RetailerDetails (" + String.join(",", DETAIL_COLUMNS) + ") values ("
                    + String.join(",", Collections.nCopies(DETAIL_COLUMNS.length, "?")) + ")";
            try (Connection connection = con; PreparedStatement statement = connection.prepareStatement(insert)) {
                // This is one transaction: a failing insert throws before commit, so no part of
                // the batch is committed and the local delete below is skipped.
                connection.setAutoCommit(false);
                for (String[] record : records) {
                    // JDBC parameters are 1-based, which lines up with record[1..21]. The rowid in
                    // record[0] is never sent.
                    for (int i = 1; i < record.length; i++) {
                        statement.setString(i, record[i]);
                    }
                    statement.executeUpdate();
                }
                connection.commit();
            } catch (Exception e) {
                e.printStackTrace();
                return "Error";
            }
            // Only the records read above are deleted, by rowid, so a record saved during the send
            // stays for the next one.
            for (String[] record : records) {
                database.delete("tbl_RetailerDetails", "rowid = ?", new String[]{record[0]});
            }
            // With no records the send still connects and commits an empty batch, reporting
            // "Records sent to server: 0".
            return "Records sent to server: " + records.size();
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, where the Toast has to be shown.
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
    }
}
