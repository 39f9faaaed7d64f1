/*
 * Creates and migrates the SQLite database "gamedata" at schema version 4. It holds a level table
 * with per-level unlock, completion and high-score columns, and a count table with one row of
 * retry and rating counters. onCreate builds the current schema directly, and onUpgrade brings
 * older databases forward. Both paths end with addLevelType, which needs every colour-mode level
 * row to exist first.
 */
package com.dorsadex.tebakwarna;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
 * Manage everything related to SQLite
 */
public class GameDbHelper extends SQLiteOpenHelper {

    public GameDbHelper(Context context){
        // Version 4 makes SQLiteOpenHelper call onUpgrade with oldVersion 1, 2 or 3 for older
        // installs.
        super(context, "gamedata",null, 4);
    }

    private void insertLevelTwo(SQLiteDatabase db) {
        db.execSQL("INSERT INTO level (level,unlocked) VALUES (2,0)");
    }

    private void addLevelType(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE level ADD type VARCHAR");
        // The UPDATE runs before the INSERT so that only the rows already present are tagged
        // 'color', while the two new rows get 'different' with level 1 unlocked.
        db.execSQL("UPDATE level SET type='color'");
        db.execSQL("INSERT INTO level(level,type,unlocked) VALUES(1,'different',1),(2,'different',0)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String data = ""
                +"create table level("
                +"id INTEGER primary key,"
                +"level int not null,"
                +"unlocked int DEFAULT 0,"
                +"completed int DEFAULT 0,"
                +"highscore int default 0"
                +");";

        Log.d("Data", "onCreate : " + data);
        db.execSQL(data);

        db.execSQL("INSERT INTO level (level,unlocked) VALUES (1,1)");

        db.execSQL("create table count(id integer primary key,retry_count int default 0,has_rated int default 0)");

        db.execSQL("insert into count(retry_count) values (0)");

        insertLevelTwo(db);
        addLevelType(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                db.execSQL("create table count(id integer primary key,retry_count int default 0,has_rated int default 0)");
                Log.d("DB UPGRADE V1 TO 2", "Table Count Created");

                db.execSQL("insert into count(retry_count) values (0)");
                Log.d("DB UPGRADE V1 TO 2", "Table Count Inserted");

                insertLevelTwo(db);
                break;
            case 2:
                insertLevelTwo(db);
                break;
            case 3:
                break;
            default:
                throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
        }

        // Runs for every known oldVersion, since the cases break rather than fall through; e.g.
        // from version 2 the table ends with levels 1 and 2 as 'color' plus levels 1 and 2 as
        // 'different'.
        addLevelType(db);
    }
}
