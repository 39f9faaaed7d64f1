/*
 * Plays DifferentGame through the activity's lifecycle. It checks that the round timer stops
 * counting while the screen is in the background and resumes where it left off. It also checks
 * that back pauses the timer, releases the sounds and finishes the screen.
 */
package com.dorsadex.tebakwarna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import io.github.krtkush.lineartimer.LinearTimerStates;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Before
    public void setUp() {
        Play.setUpHost();
    }

    @Test
    public void theTimerPausesWhileAwayAndBackClosesTheGame() {
        ActivityController<DifferentGame> controller =
                Robolectric.buildActivity(DifferentGame.class, new Intent().putExtra("level", 1)).setup();
        DifferentGame game = controller.get();
        // A right answer starts round 2 with its 5000 ms timer; 2000 ms of it is then spent.
        Play.answer(game, true);
        Play.waitMs(2000);

        controller.pause().stop();
        assertEquals(LinearTimerStates.PAUSED, game.timer.getState());
        // Ten seconds pass while stopped without costing a life.
        Play.waitMs(10000);
        assertEquals(2, game.lives);

        controller.restart().resume();
        assertEquals(LinearTimerStates.ACTIVE, game.timer.getState());
        // About 3000 ms remained: no loss at 2900 ms, a loss by 3100 ms, so time already spent was
        // kept.
        Play.waitMs(2900);
        assertEquals(2, game.lives);
        Play.waitMs(200);
        assertEquals(1, game.lives);

        // The back key is consumed by the game.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(LinearTimerStates.PAUSED, game.timer.getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.correctSound).getState());
        assertTrue(game.isFinishing());
    }
}
