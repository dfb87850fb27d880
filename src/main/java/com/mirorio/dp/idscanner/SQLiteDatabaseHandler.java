/*
 * Local SQLite store, built on SQLiteOpenHelper, for scanned entries keyed by ref_url, pending
 * sync records, verification marks with time and position, migration requests, two name-to-id
 * state lookup tables and an event list. Each public method gets its own database handle from the
 * helper. The add, update and delete methods run one statement and then close the database; the
 * list readers close only their cursor. Readers use SELECT * and read columns by index, so the
 * column order in onCreate must stay in step with them. A schema change goes through onUpgrade,
 * which throws away every table and its rows.
 */
package com.mirorio.dp.idscanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirorio.dp.idscanner.model.CurrentState;
import com.mirorio.dp.idscanner.model.EntryModel;
import com.mirorio.dp.idscanner.model.EventResponse;
import com.mirorio.dp.idscanner.model.MarkVerified;
import com.mirorio.dp.idscanner.model.MigrationModel;
import com.mirorio.dp.idscanner.model.SyncModel;
import com.mirorio.dp.idscanner.model.UpdatedState;

import java.util.LinkedList;
import java.util.List;

public class SQLiteDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which drops
     * and recreates every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 5;

    private static final String DATABASE_NAME = "iCardDB";

    private static final String TABLE_NAME = "iCard";
    private static final String SYNC_TABLE_NAME = "syncTable";
    private static final String CURRENT_STATE_TABLE_NAME = "current_state";
    /**
     * Despite the _NAME suffix this is a table name, like the other *_TABLE_NAME constants, not a
     * column.
     */
    private static final String MIGRATE_STATE_NAME = "migrateState";
    private static final String UPDATED_STATE_TABLE_NAME = "updated_state";
    private static final String MARK_VERIFIED_TABLE_NAME = "markVerified";
    private static final String EVENTS_TABLE_NAME = "events";
    /**
     * Several constants (KEY_REF, SYNC_REF, MIGRATE_REF, MARK_REF) share the string "ref_url".
     * They name columns in different tables, so they do not clash.
     */
    private static final String KEY_REF = "ref_url";

    private static final String KEY_NAME = "name";
    private static final String KEY_DESIGNATON = "designation";
    private static final String KEY_STATEID = "state_id";
    private static final String KEY_UPDATED_AT = "updated_at";

    private static final String SYNC_UPDATE = "isupdated";
    private static final String SYNC_EVENT_TYPE = "event_type";
    private static final String SYNC_ENTRY_TYPE = "entry_type";
    private static final String SYNC_REF = "ref_url";

    private static final String MIGRATE_REF = "ref_url";
    private static final String MIGRATE_STATEID = "migrate_state_id";
    /**
     * Column of the migrateState table holding the source state. Do not confuse it with
     * CURRENT_STATE_ID below ("current_stateID"), which is a column of the current_state table.
     */
    private static final String CURRENT_STATEID = "current_state_id";

    private static final String CURRENT_STATE_ID = "current_stateID";
    private static final String CURRENT_STATE_NAME = "current_state_name";
    private static final String UPDATED_STATE_ID = "updated_stateID";
    private static final String UPDATED_STATE_NAME = "updated_state_name";

    private static final String EVENT_ID = "event_id";
    private static final String EVENT_NAME = "event_name";
    private static final String EVENT_BASE_URL = "event_base_url";
    private static final String EVENT_BANNER = "event_banner";
    private static final String MARK_REF = "ref_url";
    private static final String TIME = "time";
    private static final String LAT = "lat";
    private static final String LNG = "lng";


    /**
     * Order matters: getIDCard reads these by index 0..4, so ref_url is 0 and updated_at is 4.
     */
    private static final String[] COLUMNS = {KEY_REF,KEY_NAME,KEY_DESIGNATON,KEY_STATEID,KEY_UPDATED_AT};
    private static final String[] SYNC_COLUMNS = {SYNC_REF,SYNC_EVENT_TYPE,SYNC_ENTRY_TYPE,SYNC_UPDATE};
    private static final String[] MARK_COLUMNS = {MARK_REF,TIME,LAT,LNG};

    String ref_url;
    String name;
    String designation;
    String state_id;
    String updated_at;

    /**
     * The null cursor factory selects the default cursors. The database file is not opened or
     * created until the first getReadableDatabase or getWritableDatabase call.
     */
    public SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not exist yet. The column order written here is
        // the index order that every SELECT * reader below depends on.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "+
                KEY_REF+" TEXT PRIMARY KEY, " +KEY_NAME+" TEXT, " +
                KEY_DESIGNATON+" TEXT, "+KEY_STATEID+" TEXT ," +
                KEY_UPDATED_AT+" TEXT"+")";
        String CREATE_SYNC_TABLE = "CREATE TABLE " + SYNC_TABLE_NAME + " ( "+
                SYNC_REF+" TEXT PRIMARY KEY, " +SYNC_EVENT_TYPE+" TEXT, " +
                SYNC_ENTRY_TYPE+" TEXT, "+SYNC_UPDATE+" INTEGER"+")";

        String CREATE_MARK_VERIFIED_TABLE = "CREATE TABLE "+ MARK_VERIFIED_TABLE_NAME+" ( "+
                MARK_REF+" TEXT PRIMARY KEY, " +TIME+" TEXT, " +
                LAT+" TEXT, "+LNG+" TEXT"+" )";


        String CREATE_MIGRATE_STATE_TABLE = "CREATE TABLE "+ MIGRATE_STATE_NAME+" ( "+
                MIGRATE_REF+" TEXT PRIMARY KEY, " +MIGRATE_STATEID+" INTEGER, " + CURRENT_STATEID+" INTEGER" + " )";

        String CREATE_CURRENT_STATE_TABLE = "CREATE TABLE "+ CURRENT_STATE_TABLE_NAME+" ( "+
                CURRENT_STATE_NAME+" TEXT PRIMARY KEY, " + CURRENT_STATE_ID+" INTEGER"+" )";

        String CREATE_UPDATED_STATE_TABLE = "CREATE TABLE "+ UPDATED_STATE_TABLE_NAME+" ( "+
                UPDATED_STATE_NAME+" TEXT PRIMARY KEY, " + UPDATED_STATE_ID+" INTEGER"+" )";

        // SQLite gives the type name LONG NUMERIC affinity, so event_id is a plain primary key,
        // not a rowid alias. getAllEvents reads it back with getLong(0).
        String CREATE_EVENTS_TABLE = "CREATE TABLE "+ EVENTS_TABLE_NAME+" ( "+
                EVENT_ID+" LONG PRIMARY KEY, " + EVENT_NAME+" TEXT , "+ EVENT_BASE_URL+" TEXT, "+EVENT_BANNER+" TEXT" +")";

        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_SYNC_TABLE);
        db.execSQL(CREATE_MARK_VERIFIED_TABLE);
        db.execSQL(CREATE_MIGRATE_STATE_TABLE);
        db.execSQL(CREATE_CURRENT_STATE_TABLE);
        db.execSQL(CREATE_UPDATED_STATE_TABLE);
        db.execSQL(CREATE_EVENTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored. Every upgrade is a full drop of all seven tables
        // followed by onCreate, with no data carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SYNC_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MARK_VERIFIED_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MIGRATE_STATE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CURRENT_STATE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + UPDATED_STATE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EVENTS_TABLE_NAME);
        onCreate(db);

    }

    public void deleteIDCard(EntryModel iCard){
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null ref yields the text "null", so a card without a ref_url
        // normally deletes nothing rather than failing.
        db.delete(TABLE_NAME, KEY_REF +" = ?",new String[] { String.valueOf(iCard.getRef_url()) });
        db.close();
    }

    public void deleteMarkVerified(){
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE without WHERE empties the table but keeps its schema. deleteMigrate and
        // deleteEvents below clear their tables the same way.
        String clearDBQuery = "DELETE FROM "+MARK_VERIFIED_TABLE_NAME;
        db.execSQL(clearDBQuery);
        db.close();
    }

    public void deleteMigrate(){
        SQLiteDatabase db = this.getWritableDatabase();
        String clearDBQuery = "DELETE FROM "+ MIGRATE_STATE_NAME;
        db.execSQL(clearDBQuery);
        db.close();
    }

    public void deleteEvents(){
        SQLiteDatabase db = this.getWritableDatabase();
        String clearDBQuery = "DELETE FROM "+ EVENTS_TABLE_NAME;
        db.execSQL(clearDBQuery);
        db.close();
    }


    public void deleteSync(String ref_url){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row, because ref_url is the primary key of syncTable.
        db.delete(SYNC_TABLE_NAME, SYNC_REF +" = ?",new String[] { String.valueOf(ref_url) });
        db.close();
    }


    /**
     * Never returns null. When no row matches the barcode, the result is a fresh EntryModel whose
     * setters were never called, so callers must check its fields to tell a miss from a hit.
     */
    public EntryModel getIDCard(String barcode){

        EntryModel idcard = new EntryModel();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =
                db.query(TABLE_NAME,COLUMNS, " ref_url = ?",new String[] { String.valueOf(barcode) }, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            idcard.setRef_url(cursor.getString(0));
            idcard.setName(cursor.getString(1));
            idcard.setDesignation(cursor.getString(2));
            idcard.setState_id(cursor.getString(3));
            idcard.setUpdated_at(cursor.getString(4));
        }
        cursor.close();

        return idcard;


    }

    /**
     * Column 0 is current_state_name and column 1 is current_stateID, per the CREATE order in
     * onCreate. The database handle is left open after the read.
     */
    public List<CurrentState> getAllCurrentState(){
        List<CurrentState> states = new LinkedList<CurrentState>();

        SQLiteDatabase db = this.getWritableDatabase();

        // generate the query to read from the database
        String query = "SELECT  * FROM "+CURRENT_STATE_TABLE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                CurrentState state = new CurrentState();
                state.setCurrent_state_name(cursor.getString(0));
                state.setCurrent_state_id(cursor.getInt(1));
                states.add(state);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return states;
    }

    public List<UpdatedState> getAllUpdatedState(){
        List<UpdatedState> states = new LinkedList<UpdatedState>();

        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT  * FROM "+UPDATED_STATE_TABLE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                UpdatedState state = new UpdatedState();
                state.setUpdate_state_name(cursor.getString(0));
                state.setUpdate_state_id(cursor.getInt(1));
                states.add(state);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return states;
    }
    /**
     * Maps migrate_state_id (column 1) to the target state and current_state_id (column 2) to the
     * source state, mirroring how addUpdateState writes them.
     */
    public List<MigrationModel> getAllUpdateId(){
        List<MigrationModel> ids = new LinkedList<MigrationModel>();

        SQLiteDatabase db = this.getWritableDatabase();

        // generate the query to read from the database
        String query = "SELECT  * FROM "+MIGRATE_STATE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                MigrationModel id = new MigrationModel();
                id.setRef_url(cursor.getString(0));
                id.setTarget_state(cursor.getInt(1));
                id.setSource_state(cursor.getInt(2));
                ids.add(id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * The code field of MarkVerified comes from the ref_url column (index 0), matching
     * addMarkverified.
     */
    public List<MarkVerified> getAllMArkVerified(){
        List<MarkVerified> marks = new LinkedList<MarkVerified>();

        SQLiteDatabase db = this.getWritableDatabase();

        // generate the query to read from the database
        String query = "SELECT  * FROM "+ MARK_VERIFIED_TABLE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                MarkVerified mark = new MarkVerified();
                mark.setCode(cursor.getString(0));
                mark.setTime(cursor.getString(1));
                mark.setLat(cursor.getString(2));
                mark.setLng(cursor.getString(3));
                marks.add(mark);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return marks;
    }

    public List<EventResponse> getAllEvents(){
        List<EventResponse> events = new LinkedList<EventResponse>();

        SQLiteDatabase db = this.getWritableDatabase();

        // generate the query to read from the database
        String query = "SELECT  * FROM "+ EVENTS_TABLE_NAME;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                EventResponse event = new EventResponse();
                event.setId(cursor.getLong(0));
                event.setEvent_name(cursor.getString(1));
                event.setEvent_base_url(cursor.getString(2));
                event.setEvent_banner(cursor.getString(3));
                events.add(event);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return events;
    }

    public List<EntryModel> getAllIDCards(){

        List<EntryModel> idcards = new LinkedList<EntryModel>();

        SQLiteDatabase db = this.getWritableDatabase();

        // updated_at is TEXT, so the sort is by string comparison, not by number or time. For
        // example, "9" comes before "10" in DESC order. Chronological order holds only if the
        // stored strings sort that way.
        String query = "SELECT  * FROM "+TABLE_NAME+" Order By "+KEY_UPDATED_AT+" DESC";

        Cursor cursor = db.rawQuery(query, null);

        EntryModel idcard = null;
        if (cursor.moveToFirst()) {
            do {
                idcard = new EntryModel();
                idcard.setRef_url(cursor.getString(0));
                idcard.setName(cursor.getString(1));
                idcard.setDesignation(cursor.getString(2));
                idcard.setState_id(cursor.getString(3));
                idcard.setUpdated_at(cursor.getString(4));
                idcards.add(idcard);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return idcards;
    }

    public List<SyncModel> getSyncList(){
        List<SyncModel> synclist = new LinkedList<SyncModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT  * FROM "+SYNC_TABLE_NAME;
        Cursor cursor = db.rawQuery(query, null);
        SyncModel syncModel = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    syncModel = new SyncModel();
                    syncModel.setRef_url(cursor.getString(0));
                    // column order: ref_url, event_type, entry_type, isupdated
                    syncModel.setEventType(cursor.getString(1));
                    syncModel.setEntryType(cursor.getString(2));
                    // isupdated is read as text and parsed. A NULL in that column makes parseInt
                    // throw NumberFormatException and aborts the whole list; the cursor is closed
                    // either way.
                    syncModel.setIsupdated(Integer.parseInt(cursor.getString(3)));
                    synclist.add(syncModel);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return synclist;
    }

    /**
     * insert does not replace: a second card with an existing ref_url breaks the primary key,
     * insert returns -1 (ignored here) and the old row stays. Use updateIDCard to change an
     * existing card.
     */
    public void addIDCard(EntryModel iCard){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_REF,iCard.getRef_url());
        values.put(KEY_NAME,iCard.getName());
        values.put(KEY_DESIGNATON,iCard.getDesignation());
        values.put(KEY_STATEID,iCard.getState_id());
        values.put(KEY_UPDATED_AT,iCard.getUpdated_at());

        db.insert(TABLE_NAME,null,values);
        db.close();
    }

    public void addSyncData(SyncModel syncData){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SYNC_REF,syncData.getRef_url());
        values.put(SYNC_EVENT_TYPE,syncData.getEventType());
        values.put(SYNC_ENTRY_TYPE,syncData.getEntryType());
        // Stored in an INTEGER column. getSyncList reads it back as a string and parses it.
        values.put(SYNC_UPDATE,syncData.getIsupdated());

        // As with the other add methods, a duplicate ref_url is rejected by the primary key and
        // the result of insert is discarded. updateSync is the path for changing an existing sync
        // row.
        db.insert(SYNC_TABLE_NAME,null,values);
        db.close();

    }

    public void addMarkverified(MarkVerified markVerified){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The code field is stored as ref_url, the primary key, so only one mark per code can be
        // stored.
        values.put(MARK_REF,markVerified.getCode());
        values.put(TIME,markVerified.getTime());
        values.put(LAT,markVerified.getLat());
        values.put(LNG,markVerified.getLng());

        db.insert(MARK_VERIFIED_TABLE_NAME,null,values);
        db.close();

    }


    /**
     * event_id is the primary key, so inserting an event whose id is already stored is rejected.
     * To refresh the list, clear it with deleteEvents before adding again.
     */
    public void addEvents(EventResponse eventResponse){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EVENT_ID,eventResponse.getId());
        values.put(EVENT_NAME,eventResponse.getEvent_name());
        values.put(EVENT_BASE_URL,eventResponse.getEvent_base_url());
        values.put(EVENT_BANNER, eventResponse.getEvent_banner());
        db.insert(EVENTS_TABLE_NAME,null,values);
        db.close();

    }

    /**
     * The target state goes to migrate_state_id and the source state to current_state_id.
     * getAllUpdateId reverses this mapping when reading.
     */
    public void addUpdateState(MigrationModel id){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MIGRATE_REF,id.getRef_url());
        values.put(MIGRATE_STATEID, id.getTarget_state());
        values.put(CURRENT_STATEID, id.getSource_state());

        db.insert(MIGRATE_STATE_NAME,null,values);
        db.close();

    }

    /**
     * Keyed by state name. Adding a name that already exists is rejected, so the stored id for
     * that name does not change.
     */
    public void addCurrentState(CurrentState states){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CURRENT_STATE_NAME,states.getCurrent_state_name());
        values.put(CURRENT_STATE_ID,states.getCurrent_state_id());
        db.insert(CURRENT_STATE_TABLE_NAME,null,values);
        db.close();

    }

    public void addUpdatedMigrationState(UpdatedState states){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(UPDATED_STATE_NAME,states.getUpdate_state_name());
        values.put(UPDATED_STATE_ID,states.getUpdate_state_id());
        db.insert(UPDATED_STATE_TABLE_NAME,null,values);
        db.close();

    }



    /**
     * Returns the number of rows changed: 0 if no card has this ref_url (nothing is inserted),
     * otherwise 1, since ref_url is the primary key. Writing KEY_REF sets the key to the value it
     * already has.
     */
    public int updateIDCard(EntryModel idcard) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_REF,idcard.getRef_url());
        values.put(KEY_NAME,idcard.getName());
        values.put(KEY_DESIGNATON,idcard.getDesignation());
        values.put(KEY_STATEID,idcard.getState_id());
        values.put(KEY_UPDATED_AT,idcard.getUpdated_at());

        int i = db.update(TABLE_NAME, values, KEY_REF + " = ?",
                new String[] { String.valueOf(idcard.getRef_url()) });
        db.close();
        return i;
    }

    /**
     * Same contract as updateIDCard, for syncTable: a result of 0 means no sync row with this
     * ref_url exists yet, and addSyncData would be needed to create one.
     */
    public int updateSync(SyncModel sync){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SYNC_REF,sync.getRef_url());
        values.put(SYNC_EVENT_TYPE,sync.getEventType());
        values.put(SYNC_ENTRY_TYPE,sync.getEntryType());
        values.put(SYNC_UPDATE,sync.getIsupdated());
        int i = db.update(SYNC_TABLE_NAME, values, SYNC_REF + " = ?",
                new String[] { String.valueOf(sync.getRef_url()) });
        db.close();

        return i;
    }


}
