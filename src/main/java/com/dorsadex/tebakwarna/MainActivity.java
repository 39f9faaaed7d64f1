/*
 * Builds the menu from four parallel arrays indexed together: button i opens screens[i] with
 * levels[i]. Its enabled state comes from the level table row for levels[i] and types[i]. onResume
 * repeats that check each time the menu returns to the front, so a level unlocked by a game opens
 * without restarting the app.
 */
package com.dorsadex.tebakwarna;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

/*
 * Main menu: the tutorial and the two levels of each game; a level opens once table level marks it
 * unlocked for its type.
 */
public class MainActivity extends Activity {

    /**
     * The four arrays must keep the same length and order; index i in each describes one button.
     */
    private final int[] buttons = {R.id.btnTutorial, R.id.btnColor1, R.id.btnColor2,
            R.id.btnDifferent1, R.id.btnDifferent2};
    private final Class<?>[] screens = {Tutorial.class, ColorGame.class, ColorGame.class,
            DifferentGame.class, DifferentGame.class};
    // The tutorial has no level row; it is always open.
    private final String[] types = {null, "color", "color", "different", "different"};
    private final int[] levels = {1, 1, 2, 1, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values.
            final int index = i;
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screens[index])
                            .putExtra("level", levels[index]));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SQLiteDatabase db = new GameDbHelper(this).getReadableDatabase();
        // Starts at 1 to skip the tutorial, whose type is null and which stays enabled.
        for (int i = 1; i < buttons.length; i++) {
            Cursor cursor = db.rawQuery("SELECT unlocked FROM level WHERE level=? AND type=?",
                    new String[]{String.valueOf(levels[i]), types[i]});
            // A missing row counts as locked.
            findViewById(buttons[i]).setEnabled(cursor.moveToFirst() && cursor.getInt(0) == 1);
            cursor.close();
        }
        db.close();
    }
}
