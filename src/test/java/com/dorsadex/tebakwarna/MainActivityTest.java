/*
 * Checks the menu against the level table. A fresh database opens only the tutorial and the two
 * first levels. Each button starts its screen with its level. A row unlocked while the menu is in
 * the background shows as enabled on the next resume.
 */
package com.dorsadex.tebakwarna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshInstallOpensOnlyTheTutorialAndTheFirstLevels() {
        // In a fresh database only the level 1 rows of each type are unlocked.
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);

        assertTrue(menu.findViewById(R.id.btnTutorial).isEnabled());
        assertTrue(menu.findViewById(R.id.btnColor1).isEnabled());
        assertFalse(menu.findViewById(R.id.btnColor2).isEnabled());
        assertTrue(menu.findViewById(R.id.btnDifferent1).isEnabled());
        assertFalse(menu.findViewById(R.id.btnDifferent2).isEnabled());
    }

    @Test
    public void eachButtonOpensItsScreenWithItsLevel() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);

        menu.findViewById(R.id.btnDifferent1).performClick();
        // getNextStartedActivity takes the intent started by the click.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(DifferentGame.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("level", 0));

        // Only the class is checked; the tutorial also receives level 1 from the levels array.
        menu.findViewById(R.id.btnTutorial).performClick();
        assertEquals(Tutorial.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLevelUnlockedWhileAwayOpensOnReturn() {
        // setup has already run onResume, so the update below is not seen yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        new GameDbHelper(controller.get()).getWritableDatabase()
                .execSQL("UPDATE level SET unlocked=1 WHERE level=2 AND type='color'");

        // Pausing and resuming reruns onResume, which reads the new row.
        controller.pause().resume();

        MainActivity menu = controller.get();
        assertTrue(menu.findViewById(R.id.btnColor2).isEnabled());
        // Only the colour row was changed, so the other level 2 stays locked.
        assertFalse(menu.findViewById(R.id.btnDifferent2).isEnabled());
        menu.findViewById(R.id.btnColor2).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ColorGame.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("level", 0));
    }
}
