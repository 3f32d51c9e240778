/*
 * Keeps the app's local SQLite data for airlines, airports, countries, states, cities and banks:
 * it can overwrite the database file with a bundled asset, answers lookups, and applies incoming
 * records. Most lookups open the helper's database, run one query, copy the first or every row
 * into strings, arrays or maps, then close the cursor and the database. Incoming records go
 * through the insertRecord methods, which check for an existing ID through the matching ID lookup
 * and then update or insert; deleteByID and deleteDuplicates methods remove rows. copyDataBase
 * also sets the static LIBConstants.DATABASE_PATH.
 */
package com.zalmenex.richaworldtravels.DbHandler;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Model.ModelAirline;
import com.zalmenex.richaworldtravels.Model.ModelAirport;
import com.zalmenex.richaworldtravels.Model.ModelBank;
import com.zalmenex.richaworldtravels.Model.ModelCountry;
import com.zalmenex.richaworldtravels.Model.ModeltblCities;
import com.zalmenex.richaworldtravels.Model.ModeltblState;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every method reaches SQLite through getReadableDatabase or getWritableDatabase, which return one
 * cached database object per helper while it is open, so a close in one method ends that object
 * for all of them and the next call reopens it.
 */
public class DbHandler extends SQLiteOpenHelper {
	/**
	 * Set by the constructor; copyDataBase takes its own Context argument rather than reading this
	 * one.
	 */
	private Context context;
	/**
	 * Counts updateRecord calls for its log line only; it is per instance and starts at 0, so a
	 * new DbHandler restarts the count.
	 */
	int updateCount = 0;


	public DbHandler(Context context) {
		// Name and version come from LIBConstants; the file is opened or created on the first
		// get*Database call, and that is when onCreate runs for a file that doesn't exist yet.
		super(context, LIBConstants.DATABASE_NAME, null, LIBConstants.DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the airport-codes table is created; the airline, airport, country, bank, state,
		// city and sync-date tables the other methods read are not made here, so they have to be
		// present in the database file already, such as the copy copyDataBase writes under the
		// same name.
		String CREATE_TABLE = "CREATE TABLE " + LIBConstants.TABLE_AIRPORTCODES + " (" + LIBConstants.AIRPORT_ID
				+ " INTEGER PRIMARY KEY," + LIBConstants.AIRPORT_CODE + " TEXT," + LIBConstants.AIRPORT_NAME + " TEXT,"
				+ LIBConstants.COUNTRY_NAME + " TEXT" + ");";

		db.execSQL(CREATE_TABLE);
		System.out.println("Database creating");

	}

	/**
	 * Empty, so raising DATABASE_VERSION changes no schema and keeps existing rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@SuppressLint("SdCardPath")
	public void copyDataBase(Context context) throws IOException {

		// Writes the databases folder into the shared static LIBConstants.DATABASE_PATH, with a
		// trailing slash so the file name can be appended.
		LIBConstants.DATABASE_PATH = context.getDatabasePath(LIBConstants.DATABASE_NAME).getParent() + "/";

		File dir = new File(LIBConstants.DATABASE_PATH);
		// mkdirs returns false when the folder already exists; the result isn't checked, so that
		// case just carries on.
		dir.mkdirs();

		InputStream myInput = context.getAssets().open(LIBConstants.DATABASE_NAME);
		String outFileName = LIBConstants.DATABASE_PATH + LIBConstants.DATABASE_NAME;

		// FileOutputStream truncates any existing file, so the asset replaces the current database
		// contents entirely.
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Copies in 1024-byte chunks: a 2500-byte asset takes reads of 1024, 1024 and 452 bytes,
		// then read returns -1 and the loop ends.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		Utils.LOGE("Database copy", "LOGE Copied");
		System.out.println("println copied");
		// Flush and close come only after the loop finishes; an IOException from a read or write
		// goes straight to the caller.
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public String getLastUpdateDate() {
		String date = "";
		SQLiteDatabase db = getReadableDatabase();

		// Reads the single sync row with ID 1; if that row is missing, moveToFirst finds nothing
		// and getString throws instead of returning the empty default.
		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_SYNC_DATE + " WHERE " + LIBConstants.ID + "=" + 1;//whereclause
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		Utils.LOGE("TAG", "date" + cursor.getString(cursor.getColumnIndex(LIBConstants.SYNC_DATE)));
		date = cursor.getString(cursor.getColumnIndex(LIBConstants.SYNC_DATE));
		cursor.close();
		db.close();
		return date;
	}

	public String getImageSource(String airLineCode) {
		String imgSource = "";
		SQLiteDatabase db = getReadableDatabase();

		// The code is bound as a parameter; with several matching rows only the first is read, and
		// with none the method returns an empty string.
		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRLINE + " WHERE " + LIBConstants.AIRLINE_CODE + "=?";//whereclause
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + airLineCode});
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			imgSource = cursor.getString(cursor.getColumnIndex(LIBConstants.IMAGE));
		cursor.close();
		db.close();

		return imgSource;
	}

	public String getStationName(String stationCode) {
		String stationName = "";
		SQLiteDatabase db = getReadableDatabase();

		// Same first-match rule as getImageSource: an unknown station code gives an empty string.
		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRPORT + " WHERE " + LIBConstants.StationCode + "=?";//whereclause
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + stationCode});
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			stationName = cursor.getString(cursor.getColumnIndex(LIBConstants.StationName));
		cursor.close();
		db.close();

		return stationName;
	}

	public String getStringByQuery(String tableName, String ColumnName, String whereCause, String requestedColumn) {
		String queryString = "";
		SQLiteDatabase db = getReadableDatabase();

		// Table and column names are pasted into the SQL and only the value is bound, e.g.
		// (Airline, AirlineCode, value, AirlineName) runs SELECT * FROM Airline WHERE
		// AirlineCode=? with the value as argument; a requestedColumn not in the table makes
		// getColumnIndex return -1 and getString fail.
		String selectQuery = "SELECT * FROM " + tableName + " WHERE " + ColumnName + "=?";//whereclause
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + whereCause});
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			queryString = cursor.getString(cursor.getColumnIndex(requestedColumn));
		cursor.close();
		db.close();

		return queryString;
	}

	public void updateDate(ContentValues cv) {
		SQLiteDatabase db = getReadableDatabase();
		// Changes only the row with ID 1 using the columns in cv; if no such row exists nothing is
		// written, since update never inserts.
		db.update(LIBConstants.TABLE_SYNC_DATE, cv, LIBConstants.ID + "=" + 1, null);
		db.close();
	}

	public String getDelete() {
		// Keeps, for every BankID, only the row with the smallest rowid; e.g. rows with rowids 3,
		// 7 and 9 sharing one BankID leave only rowid 3.
		String countQuery = "delete from tblBankMaster where rowid not in ( select  min(rowid) from tblBankMaster group by BankID)";
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		// rawQuery runs its statement when the cursor is stepped, so moveToFirst is what carries
		// out the delete.
		cursor.moveToFirst();
		cursor.close();
		return "";
	}

	public ArrayList<HashMap<String, String>> getAirLines() {
		ArrayList<HashMap<String, String>> airLines = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = getReadableDatabase();

		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRLINE;
		Cursor cursor = db.rawQuery(selectQuery, null);

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());

		cursor.moveToFirst();
		// Loops by row count, starting after moveToFirst; an empty table gives zero passes and an
		// empty list. Each map is keyed by the same LIBConstants column names, so callers read
		// values back with those constants.
		for (int count = 0; count < cursor.getCount(); count++) {
			HashMap<String, String> airLineData = new HashMap<String, String>();
			airLineData.put(LIBConstants.AIRLINE_ID, cursor.getString(cursor.getColumnIndex(LIBConstants.AIRLINE_ID)));
			airLineData.put(LIBConstants.AIRLINE_CODE, cursor.getString(cursor.getColumnIndex(LIBConstants.AIRLINE_CODE)));
			airLineData.put(LIBConstants.AIRLINE_NAME, cursor.getString(cursor.getColumnIndex(LIBConstants.AIRLINE_NAME)));
			airLines.add(airLineData);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		Utils.LOGE("TAG", "Get Data" + airLines.size());
		return airLines;
	}

	//airline name getting from airline code
	public String getAirLineName(String airLineCode) {
		String airlineName = "";
		SQLiteDatabase db = getReadableDatabase();

		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRLINE + " WHERE " + LIBConstants.AIRLINE_CODE + "=?";//whereclause
		// First matching row wins; an unknown code returns an empty string.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + airLineCode});

		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			airlineName = cursor.getString(cursor.getColumnIndex(LIBConstants.AIRLINE_NAME));
		cursor.close();
		db.close();

		return airlineName;
	}

	public String getAirPortName(String stationCode) {
		String airportName = "";

		SQLiteDatabase db = getReadableDatabase();

		// Reads the same Airport column by the same key as getStationName, adding only a log of
		// the match count.
		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRPORT + " WHERE " + LIBConstants.StationCode + "=?";//whereclause
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + stationCode});

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());

		cursor.moveToFirst();
		if (cursor != null && cursor.getCount() > 0)
			airportName = cursor.getString(cursor.getColumnIndex(LIBConstants.StationName));
		cursor.close();
		db.close();

		return airportName;
	}

	public String getAirLineCode(String airLineName) {
		String airlineCode = "";
		SQLiteDatabase db = getReadableDatabase();

		// Reverse of getAirLineName: matches the name text exactly as stored, so any difference in
		// the text returns an empty string.
		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRLINE + " WHERE " + LIBConstants.AIRLINE_NAME + "=?";//whereclause
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + airLineName});
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
			airlineCode = cursor.getString(cursor.getColumnIndex(LIBConstants.AIRLINE_CODE));
		cursor.close();
		db.close();

		return airlineCode;
	}

	public String[] getCountry() {

		ArrayList<String> countryLi = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();

		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_COUNTRY;
		Cursor cursor = db.rawQuery(selectQuery, null);

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());
		// Sized from the row count so each row fills one slot in table order; countryLi gathers
		// the same names, but only its size is logged.
		String country[] = new String[cursor.getCount()];

		cursor.moveToFirst();
		for (int count = 0; count < cursor.getCount(); count++) {

			countryLi.add(cursor.getString(cursor.getColumnIndex(LIBConstants.DB_COUNTRY_NAME)));
			country[count] = cursor.getString(cursor.getColumnIndex(LIBConstants.DB_COUNTRY_NAME));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		Utils.LOGE("TAG", "Get Data" + countryLi.size());
		return country;
	}

	public ArrayList<HashMap<String, String>> getPopularAirportList() {
		ArrayList<HashMap<String, String>> airPortList = new ArrayList<>();

		SQLiteDatabase db = getReadableDatabase();

		// Matches the stored text 'true' exactly, so rows holding any other flag value are left
		// out.
		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRPORT + " WHERE " + LIBConstants.PopularAirport + "='true'";//whereclause

		Cursor cursor = db.rawQuery(selectQuery, null);

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());

		cursor.moveToFirst();
		for (int count = 0; count < cursor.getCount(); count++) {
			HashMap<String, String> airportlst = new HashMap<String, String>();
			airportlst.put(LIBConstants.StationID, cursor.getString(cursor.getColumnIndex(LIBConstants.StationID)));
			airportlst.put(LIBConstants.StationCode, cursor.getString(cursor.getColumnIndex(LIBConstants.StationCode)));
			airportlst.put(LIBConstants.StationName, cursor.getString(cursor.getColumnIndex(LIBConstants.StationName)));
			airportlst.put(LIBConstants.Country, cursor.getString(cursor.getColumnIndex(LIBConstants.Country)));
			airportlst.put(LIBConstants.PopularAirport, cursor.getString(cursor.getColumnIndex(LIBConstants.PopularAirport)));
			airPortList.add(airportlst);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		Utils.LOGE("TAG", "Get Data" + airPortList.size());
		return airPortList;
	}

	public ArrayList<HashMap<String, String>> getAirportList() {
		ArrayList<HashMap<String, String>> airPortList = new ArrayList<>();

		SQLiteDatabase db = getReadableDatabase();

		String selectQuery = "SELECT * FROM " + LIBConstants.TABLE_AIRPORT;

		Cursor cursor = db.rawQuery(selectQuery, null);

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());

		cursor.moveToFirst();
		// Same row-to-map copy as getPopularAirportList but without the flag filter, so every
		// airport row is returned, popular or not.
		for (int count = 0; count < cursor.getCount(); count++) {
			HashMap<String, String> airportlst = new HashMap<String, String>();
			airportlst.put(LIBConstants.StationID, cursor.getString(cursor.getColumnIndex(LIBConstants.StationID)));
			airportlst.put(LIBConstants.StationCode, cursor.getString(cursor.getColumnIndex(LIBConstants.StationCode)));
			airportlst.put(LIBConstants.StationName, cursor.getString(cursor.getColumnIndex(LIBConstants.StationName)));
			airportlst.put(LIBConstants.Country, cursor.getString(cursor.getColumnIndex(LIBConstants.Country)));
			airportlst.put(LIBConstants.PopularAirport, cursor.getString(cursor.getColumnIndex(LIBConstants.PopularAirport)));
			airPortList.add(airportlst);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		Utils.LOGE("TAG", "Get Data" + airPortList.size());
		return airPortList;
	}

	public void deleteDuplicatesBank() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Same keep-lowest-rowid rule as getDelete, run through execSQL; rows whose BankID is NULL
		// form one group, so only one of them survives.
		String query = "delete from tblBankMaster where rowid not in (SELECT MIN(rowid ) FROM tblBankMaster GROUP BY BankID)";
		db.execSQL(query);
	}

	/**
	 * This and the four methods below repeat the bank rule for their own table and ID column; none
	 * of them closes the database.
	 */
	public void deleteDuplicatesAirlines() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "delete from Airline where rowid not in (SELECT MIN(rowid ) FROM Airline GROUP BY AirlineID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesAirport() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "delete from Airport where rowid not in (SELECT MIN(rowid ) FROM Airport GROUP BY StationID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesCountry() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "delete from Country where rowid not in (SELECT MIN(rowid ) FROM Country GROUP BY CountryID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesState() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "delete from tblState where rowid not in (SELECT MIN(rowid ) FROM tblState GROUP BY StateID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesCity() {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "delete from tblCities where rowid not in (SELECT MIN(rowid ) FROM tblCities GROUP BY CityID)";
		db.execSQL(query);
	}

	/**
	 * Returns requestedColumn from every row, sorted by columnName; when clause is true only rows
	 * whose ColumnName equals whereCause are kept, otherwise whereCause is ignored and no argument
	 * is bound. clause is unboxed, so it must not be null.
	 */
	public String[] getArrayByQueryBank(String tableName, String ColumnName, String whereCause, String requestedColumn, Boolean clause, String columnName) {
		String query = "";
		SQLiteDatabase db = getReadableDatabase();
		if (clause)
			query = "SELECT * FROM " + tableName + " WHERE " + ColumnName + "=?" + " ORDER BY " + columnName;//whereclause
		else
			query = "SELECT * FROM " + tableName + " ORDER BY " + columnName;

		Cursor cursor = db.rawQuery(query, clause ? new String[]{"" + whereCause} : null);

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());

		String queryArray[] = new String[cursor.getCount()];

		cursor.moveToFirst();

		for (int count = 0; count < cursor.getCount(); count++) {
			queryArray[count] = cursor.getString(cursor.getColumnIndex(requestedColumn));
			cursor.moveToNext();
			// Logs the query text once per row, so a 500-row result writes 500 identical log
			// lines.
			Utils.LOGE("query data found or not", query);
		}
		cursor.close();
		db.close();

		return queryArray;
	}

	/**
	 * Like getArrayByQueryBank but always sorts ascending by the filter column itself; when
	 * filtering, every returned row shares that value, so the sort leaves their relative order
	 * unspecified.
	 */
	public String[] getArrayByQuery(String tableName, String ColumnName, String whereCause, String requestedColumn, Boolean clause) {
		String query = "";
		SQLiteDatabase db = getReadableDatabase();
		if (clause)
			query = "SELECT * FROM " + tableName + " WHERE " + ColumnName + "=?" + " order by " + ColumnName + " asc";//whereclause
		else
			query = "SELECT * FROM " + tableName + " order by " + ColumnName + " asc";

		Cursor cursor = db.rawQuery(query, clause ? new String[]{"" + whereCause} : null);

		Utils.LOGE("TAG", "curser Data" + cursor.getCount());

		String queryArray[] = new String[cursor.getCount()];

		cursor.moveToFirst();
		for (int count = 0; count < cursor.getCount(); count++) {
			queryArray[count] = cursor.getString(cursor.getColumnIndex(requestedColumn));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		return queryArray;
	}

	/**
	 * where is raw SQL with no bound arguments, so any values in it must be quoted by the caller;
	 * a null where updates every row of the table. updateCount is post-incremented, so the first
	 * log shows 0.
	 */
	public void updateRecord(String tableName, String where, ContentValues cv) {
		SQLiteDatabase db = getReadableDatabase();
		db.update(tableName, cv, where, null);
		db.close();
		Utils.LOGE("TAG", "data Updated" + tableName + updateCount++);
	}
	public void insertRecord(ModelBank contact) {
		SQLiteDatabase database = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("BankID", contact.getBankID());
		cv.put("BankCode", contact.getBankCode());
		cv.put("BankType", contact.getBankType());
		cv.put("BankName", contact.getBankName());
		cv.put("BankBranch", contact.getBankBranch());
		cv.put("ACNo", contact.getACNo());
		cv.put("City", contact.getCity());
		cv.put("State", contact.getState());
		// Country is always stored as India, whatever the model holds.
		cv.put("Country", "India");
		cv.put("PINCode", contact.getPINCode());
		cv.put("BankImageURL", contact.getBankImageURL());
		cv.put("BankURL", contact.getBankURL());
		cv.put("IFSCCode", contact.getIFSCCode());
		cv.put("OrderNo", contact.getOrderNo());
		cv.put("AddUpdDel", contact.getAddUpdDel());
		// update the row if the bank already exists, otherwise insert it
		String ExistBankId = getBankId(contact.getBankID());
		// getBankId returns the stored ID or an empty string, so an empty BankID also compares
		// equal and takes the update path, which then matches no row and stores nothing.
		if (ExistBankId.equals(contact.getBankID())) {
			database.update(LIBConstants.TABLE_BANK_MASTER, cv, "BankID = ?", new String[]{contact.getBankID()});
		} else {
			database.insert(LIBConstants.TABLE_BANK_MASTER, null, cv);
		}
		database.close();
	}

	// returns the BankID if a row with it exists, otherwise an empty string
	public String getBankId(String id) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		String bankID = "";
		// The database is left open here: the helper hands back the same cached object
		// insertRecord is still writing through, so closing it would close the caller's handle
		// too.
		try {
			cursor = database.rawQuery("SELECT * FROM tblBankMaster WHERE BankID=?", new String[]{"" + id});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				bankID = cursor.getString(cursor.getColumnIndex("BankID"));
			}
		} finally {
			cursor.close();
		}
		return bankID;
	}

	/**
	 * Builds the where clause from the int, e.g. 42 gives BankID=42. Any exception is caught and
	 * dropped, so the caller cannot tell whether a row was removed.
	 */
	public void deleteByID(int account) {//delete by id
		try {
			SQLiteDatabase db = getReadableDatabase();
			db.delete(LIBConstants.TABLE_BANK_MASTER, "BankID=" + account, null);
			db.close();
		} catch (Exception e) {

		}
	}

	/**
	 * This and the next four follow deleteByID, each against its own table and ID column, with
	 * exceptions dropped the same way.
	 */
	public void deleteByIDAirlines(int account) {//delete by id
		try {
			SQLiteDatabase db = getReadableDatabase();
			db.delete(LIBConstants.TABLE_AIRLINE, "AirlineID=" + account, null);
			db.close();
		} catch (Exception e) {

		}
	}

	public void deleteByIDAirPort(int account) {//delete by id
		try {
			SQLiteDatabase db = getReadableDatabase();
			db.delete(LIBConstants.TABLE_AIRPORT, "StationID=" + account, null);
			db.close();
		} catch (Exception e) {

		}
	}

	public void deleteByIDCountry(int account) {//delete by id
		try {
			SQLiteDatabase db = getReadableDatabase();
			db.delete(LIBConstants.COUNTRY, "CountryID=" + account, null);
			db.close();
		} catch (Exception e) {

		}
	}

	public void deleteByIDState(int account) {//delete by id
		try {
			SQLiteDatabase db = getReadableDatabase();
			db.delete(LIBConstants.TABLE_STATE, "StateID=" + account, null);
			db.close();
		} catch (Exception e) {

		}
	}

	public void deleteByIDCity(int account) {//delete by id
		try {
			SQLiteDatabase db = getReadableDatabase();
			db.delete(LIBConstants.TABLE_CITIES, "CityID=" + account, null);
			db.close();
		} catch (Exception e) {

		}
	}

	public void insertRecordAirlines(ModelAirline contact) {
		SQLiteDatabase database = getReadableDatabase();
		ContentValues cv = new ContentValues();
		Utils.LOGE("test555", "Get Data" + contact.getAirlineName());
		cv.put("AirlineID", contact.getAirlineID());
		cv.put("AirlineCode", contact.getAirlineCode());
		cv.put("AirlineName", contact.getAirlineName());
		cv.put("ThumbImageName", contact.getThumbImageName());
		cv.put("AddUpdDel", contact.getAddUpdDel());

		// Upsert keyed on AirlineID: getAirlineId returns the stored ID or an empty string, and a
		// match updates that row while anything else inserts a new one.
		String ExistAirlineId = getAirlineId(contact.getAirlineID());
		if (ExistAirlineId.equals(contact.getAirlineID())) {
			database.update(LIBConstants.TABLE_AIRLINE, cv, "AirlineID = ?", new String[]{contact.getAirlineID()});
		} else {
			database.insert(LIBConstants.TABLE_AIRLINE, null, cv);
		}
		database.close();
	}

	// returns the AirlineID if a row with it exists, otherwise an empty string
	public String getAirlineId(String id) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		String airLineID = "";
		try {
			// Like getBankId, this leaves the database open so insertRecordAirlines can keep using
			// the shared handle.
			cursor = database.rawQuery("SELECT * FROM Airline WHERE AirlineID=?", new String[]{"" + id});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				airLineID = cursor.getString(cursor.getColumnIndex("AirlineID"));
			}
		} finally {
			cursor.close();
		}
		return airLineID;
	}

	// returns the StationID if a row with it exists, otherwise an empty string
	public String getStationId(String id) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		String airStationID = "";
		try {
			cursor = database.rawQuery("SELECT * FROM Airport WHERE StationID=?", new String[]{"" + id});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				airStationID = cursor.getString(cursor.getColumnIndex("StationID"));
			}
		} finally {
			cursor.close();
		}
		return airStationID;
	}

	// returns the CountryID if a row with it exists, otherwise an empty string
	public String getCountryId(String id) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		String stCountryID = "";
		try {
			cursor = database.rawQuery("SELECT * FROM Country WHERE CountryID=?", new String[]{"" + id});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				stCountryID = cursor.getString(cursor.getColumnIndex("CountryID"));
			}
		} finally {
			cursor.close();
		}
		return stCountryID;
	}

	// returns the StateID if a row with it exists, otherwise an empty string
	public String getStateId(String id) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		String stateId = "";
		try {
			cursor = database.rawQuery("SELECT * FROM tblState WHERE StateID=?", new String[]{"" + id});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				stateId = cursor.getString(cursor.getColumnIndex("StateID"));
			}
		} finally {
			cursor.close();
		}
		return stateId;
	}

	// returns the CityID if a row with it exists, otherwise an empty string
	public String getCityId(String id) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		String cityId = "";
		try {
			cursor = database.rawQuery("SELECT * FROM tblCities WHERE CityID=?", new String[]{"" + id});
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				cityId = cursor.getString(cursor.getColumnIndex("CityID"));
			}
		} finally {
			cursor.close();
		}
		return cityId;
	}

	public void insertRecordCity(ModeltblCities contact) {
		SQLiteDatabase database = getReadableDatabase();
		ContentValues cv = new ContentValues();
		Utils.LOGE("test555", "Get Data" + contact.getCityName());
		cv.put("CityID", contact.getCityID());
		cv.put("CityCode", contact.getCityCode());
		cv.put("CityName", contact.getCityName());
		cv.put("StateID", contact.getStateID());
		cv.put("DisplayOrder", contact.getDisplayOrder());
		cv.put("CountryID", contact.getCountryID());
		cv.put("AddUpdDel", contact.getAddUpdDel());
		// Upsert keyed on CityID; StateID and CountryID are stored as given, with no check that
		// those rows exist.
		String ExistCityId = getCityId(contact.getCityID());
		if (ExistCityId.equals(contact.getCityID())) {
			database.update(LIBConstants.TABLE_CITIES, cv, "CityID = ?", new String[]{contact.getCityID()});
		} else {
			database.insert(LIBConstants.TABLE_CITIES, null, cv);
		}
		database.close();
	}

	public void insertRecordState(ModeltblState contact) {
		SQLiteDatabase database = getReadableDatabase();
		ContentValues cv = new ContentValues();
		Utils.LOGE("test555", "Get Data" + contact.getStateName());
		cv.put("StateID", contact.getStateID());
		cv.put("StateCode", contact.getStateCode());
		cv.put("StateName", contact.getStateName());
		cv.put("CountryID", contact.getCountryID());
		cv.put("ZoneID", contact.getZoneID());
		cv.put("AddUpdDel", contact.getAddUpdDel());
		// Same insert-or-update flow keyed on StateID; insertRecordCountry and insertRecordAirport
		// below do the same for CountryID and StationID.
		String ExistStateId = getStateId(contact.getStateID());
		if (ExistStateId.equals(contact.getStateID())) {
			database.update(LIBConstants.TABLE_STATE, cv, "StateID = ?", new String[]{contact.getStateID()});
		} else {
			database.insert(LIBConstants.TABLE_STATE, null, cv);
		}
		database.close();
	}

	public void insertRecordCountry(ModelCountry contact) {
		SQLiteDatabase database = getReadableDatabase();
		ContentValues cv = new ContentValues();
		Utils.LOGE("test555", "Get Data" + contact.getCountryname());
		cv.put("CountryID", contact.getCountryID());
		cv.put("Countrycode", contact.getCountrycode());
		cv.put("Countryname", contact.getCountryname());
		cv.put("CountryCodeAIR", contact.getCountryCodeAIR());
		cv.put("CountryCodeAIR3", contact.getCountryCodeAIR3());
		cv.put("AddUpdDel", contact.getAddUpdDel());
		String ExistCountryId = getCountryId(contact.getCountryID());
		if (ExistCountryId.equals(contact.getCountryID())) {
			database.update(LIBConstants.TABLE_COUNTRY, cv, "CountryID = ?", new String[]{contact.getCountryID()});
		} else {
			database.insert(LIBConstants.TABLE_COUNTRY, null, cv);
		}
		database.close();
	}

	public void insertRecordAirport(ModelAirport contact) {
		SQLiteDatabase database = getReadableDatabase();
		ContentValues cv = new ContentValues();
		Utils.LOGE("test555", "Get Data" + contact.getPopularAirport());
		cv.put("StationID", contact.getStationID());
		cv.put("StationCode", contact.getStationCode());
		cv.put("StationName", contact.getStationName());
		cv.put("Country", contact.getCountry());
		// Stored as the model provides it; getPopularAirportList later picks up only rows whose
		// value is the text 'true'.
		cv.put("PopularAirport", contact.getPopularAirport());
		cv.put("AddUpdDel", contact.getAddUpdDel());
		String ExistAirportStationId = getStationId(contact.getStationID());
		if (ExistAirportStationId.equals(contact.getStationID())) {
			database.update(LIBConstants.TABLE_AIRPORT, cv, "StationID = ?", new String[]{contact.getStationID()});
		} else {
			database.insert(LIBConstants.TABLE_AIRPORT, null, cv);
		}
		database.close();
	}

	public String getCountrycode(String countryName) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + LIBConstants.TABLE_COUNTRY + " where Countryname =?", new String[]{"" + countryName});
		res.moveToFirst();
		// Reads by column position, not name: index 5 is the sixth column of SELECT *, so this
		// depends on the table's column order. With no matching name, moveToFirst finds no row and
		// getString throws.
		String countryCode = res.getString(5);
		res.close();
		db.close();
		return countryCode;
	}

	public String getCountryNamebycode(String code) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + LIBConstants.TABLE_COUNTRY + " where CountryCodeAIR3 =?", new String[]{"" + code});
		res.moveToFirst();
		// Index 2 is the third column in table order; as in getCountrycode, an unmatched code
		// makes getString throw rather than return a default.
		String countryname = res.getString(2);
		res.close();
		db.close();
		return countryname;
	}

}
