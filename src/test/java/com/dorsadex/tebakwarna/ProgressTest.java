/*
 * Checks the database kept by GameDbHelper. A fresh install and upgrades from versions 1, 2 and 3
 * must hold the same rows. An old version with no upgrade steps throws. A finished game keeps or
 * replaces the high score, and the result message and icon follow from that comparison.
 */
package com.dorsadex.tebakwarna;

import static com.dorsadex.tebakwarna.Play.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Play.setUpHost();
    }

    /**
     * Writes every row as its values, each followed by a space, with a newline per row: the sorted
     * level rows first, then the count row.
     */
    private static String dump(SQLiteDatabase db) {
        StringBuilder rows = new StringBuilder();
        for (String query : new String[]{
                "SELECT type, level, unlocked, completed, highscore FROM level ORDER BY type, level",
                "SELECT retry_count, has_rated FROM count"}) {
            Cursor c = db.rawQuery(query, null);
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) rows.append(c.getString(i)).append(' ');
                rows.append('\n');
            }
            c.close();
        }
        return rows.toString();
    }

    /** The database as an install of the given version left it. */
    private void installVersion(int version) {
        // gamedata is the file the helper opens, so the helper finds this database.
        File file = context.getDatabasePath("gamedata");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The older tables have no type column; the upgrade must add it and the rows for both
        // types.
        db.execSQL("create table level(id INTEGER primary key,level int not null,"
                + "unlocked int DEFAULT 0,completed int DEFAULT 0,highscore int default 0)");
        db.execSQL("INSERT INTO level (level,unlocked) VALUES (1,1)");
        if (version >= 2) {
            // From version 2 the count table and its single row exist.
            db.execSQL("create table count(id integer primary key,retry_count int default 0,has_rated int default 0)");
            db.execSQL("insert into count(retry_count) values (0)");
        }
        if (version >= 3) db.execSQL("INSERT INTO level (level,unlocked) VALUES (2,0)");
        // The stored version decides where the helper's onUpgrade starts.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void freshAndUpgradedDatabasesHoldTheSameRows() {
        String fresh = dump(new GameDbHelper(context).getReadableDatabase());
        // Both types have levels 1 and 2 with only level 1 unlocked, and the count row starts at 0
        // 0.
        assertEquals("color 1 1 0 0 \ncolor 2 0 0 0 \ndifferent 1 1 0 0 \ndifferent 2 0 0 0 \n0 0 \n", fresh);
        for (int version = 1; version <= 3; version++) {
            // Deleted so each pass starts from that version's file alone.
            context.deleteDatabase("gamedata");
            installVersion(version);
            assertEquals("from version " + version, fresh, dump(new GameDbHelper(context).getReadableDatabase()));
        }
    }

    @Test
    public void anUnknownOldVersionThrows() {
        SQLiteDatabase db = new GameDbHelper(context).getWritableDatabase();
        // onUpgrade is called directly with an old version it has no steps for.
        assertThrows(IllegalStateException.class, () -> new GameDbHelper(context).onUpgrade(db, 7, 4));
    }

    @Test
    public void aLowerScoreKeepsTheHighScoreAndTheMessageSaysSo() {
        // Stored before the game starts, so loadProgress reads 30.
        new GameDbHelper(context).getWritableDatabase()
                .execSQL("UPDATE level SET highscore=30 WHERE level=1 AND type='color'");
        ColorGame game = Play.start(ColorGame.class, 1);
        answer(game, true);
        answer(game, false);
        answer(game, false);

        assertTrue(Play.shows(Play.dialog(), "Score : 10"));
        // 10 is not above 30, so the message shows the stored score and the tongue icon is used.
        assertTrue(game.getResultMessage().endsWith("High score: 30"));
        assertEquals(R.drawable.emot_tongue, game.getDialogIcon());
        // MAX keeps 30 in the row.
        assertTrue(dump(game.readableDb).startsWith("color 1 1 0 30 \ncolor 2 0"));
    }

    @Test
    public void aHigherScoreIsSavedAndTheMessageTellsANewHighScore() {
        new GameDbHelper(context).getWritableDatabase()
                .execSQL("UPDATE level SET highscore=5 WHERE level=1 AND type='different'");
        DifferentGame game = Play.start(DifferentGame.class, 1);
        answer(game, true);
        answer(game, false);
        answer(game, false);

        assertTrue(game.getResultMessage().endsWith("New high score: 10!"));
        assertEquals(R.drawable.emot_cool, game.getDialogIcon());
        // The row now holds 10, and level 2 stays locked after a loss.
        assertTrue(dump(game.readableDb).contains("different 1 1 0 10 \ndifferent 2 0 0 0"));
    }
}
