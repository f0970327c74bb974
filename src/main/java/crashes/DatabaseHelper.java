package crashes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite store of the tracked numbers (senders of location messages) and the points each one
 * sent. Numbers are listed in the order they were first tracked, a number's points oldest first,
 * so the last point is the latest position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "tracked_locations.db";
    /**
     * Raising this runs onUpgrade, which drops both tables: every tracked number and point is
     * lost.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NUMBERS = "tracked_numbers";
    public static final String TABLE_LOCATIONS = "location_history";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // number is UNIQUE so addLocation can insert it with every point and let the repeat be
        // ignored.
        db.execSQL("CREATE TABLE " + TABLE_NUMBERS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL UNIQUE)");
        // Points refer to their number by value, not by id; latitude and longitude are kept as
        // text and returned unparsed.
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT NOT NULL, latitude TEXT NOT NULL,"
                + " longitude TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Points first, then numbers; nothing is carried across versions.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NUMBERS);
        onCreate(db);
    }

    /**
     * Stores one point sent by number at time (milliseconds); a number seen for the first time
     * joins the tracked numbers.
     */
    public void addLocation(String number, double latitude, double longitude, long time) {
        SQLiteDatabase db = getWritableDatabase();
        // Both inserts commit together; an exception before setTransactionSuccessful rolls back
        // both.
        db.beginTransaction();
        try {
            ContentValues numberValues = new ContentValues();
            numberValues.put("number", number);
            // CONFLICT_IGNORE keeps a number's first row, so its id, and thus its place in
            // getTrackedNumbers, stays that of its first point.
            db.insertWithOnConflict(TABLE_NUMBERS, null, numberValues, SQLiteDatabase.CONFLICT_IGNORE);

            ContentValues values = new ContentValues();
            values.put("number", number);
            // String.valueOf gives the double's full text, e.g. 51.5 is stored as "51.5".
            values.put("latitude", String.valueOf(latitude));
            values.put("longitude", String.valueOf(longitude));
            values.put("time", time);
            db.insert(TABLE_LOCATIONS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The tracked numbers, first tracked first; each LocationInfo holds only the number.
     */
    public ArrayList<LocationInfo> getTrackedNumbers() {
        ArrayList<LocationInfo> numbers = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so id order is first-tracked order.
        Cursor cursor = getReadableDatabase().query(TABLE_NUMBERS, new String[]{"number"},
                null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                LocationInfo info = new LocationInfo();
                info.setNumber(cursor.getString(0));
                numbers.add(info);
            }
        } finally {
            cursor.close();
        }
        return numbers;
    }

    /**
     * The points number sent, oldest first (by time, then by arrival).
     */
    public ArrayList<LocationInfo> getLocationHistory(String number) {
        // Empty for a number that has never sent a point.
        ArrayList<LocationInfo> points = new ArrayList<>();
        // id breaks ties between equal times, so same-time points keep arrival order and the last
        // one is still the latest stored.
        Cursor cursor = getReadableDatabase().query(TABLE_LOCATIONS,
                new String[]{"number", "latitude", "longitude"},
                "number = ?", new String[]{number}, null, null, "time ASC, id ASC");
        try {
            while (cursor.moveToNext()) {
                LocationInfo info = new LocationInfo();
                info.setNumber(cursor.getString(0));
                info.setLatitude(cursor.getString(1));
                info.setLongitude(cursor.getString(2));
                points.add(info);
            }
        } finally {
            cursor.close();
        }
        return points;
    }
}
