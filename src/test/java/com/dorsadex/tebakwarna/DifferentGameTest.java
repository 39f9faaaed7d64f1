/*
 * Plays DifferentGame under Robolectric. It checks that exactly one box is darkened and alone
 * scores, and that a timeout costs the last life. It plays a whole level 2 and tests darkenColor
 * on its own.
 */
package com.dorsadex.tebakwarna;

import static com.dorsadex.tebakwarna.Play.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerStates;

@RunWith(RobolectricTestRunner.class)
public class DifferentGameTest {

    @Before
    public void setUp() {
        Play.setUpHost();
    }

    private static int color(RelativeLayout box) {
        // Box colours are read from their ColorDrawable backgrounds.
        return ((ColorDrawable) box.getBackground()).getColor();
    }

    @Test
    public void oneBoxIsDarkerAndItAloneScores() {
        DifferentGame game = Play.start(DifferentGame.class, 1);
        // The reference is box 0, or box 1 when box 0 is the answer.
        int plain = color(game.boxes.get(game.boxes.get(0) == game.answerView ? 1 : 0));
        for (RelativeLayout box : game.boxes) {
            // Only the answer box is darkened, by 0.7 of the plain colour.
            int expected = box == game.answerView ? DifferentGame.darkenColor(plain, .7f) : plain;
            assertEquals(expected, color(box));
        }

        answer(game, true);
        assertEquals(10, game.score);
        assertEquals(2, game.roundNumber);

        answer(game, false);
        assertEquals(1, game.lives);
        assertEquals(3, game.roundNumber);

        // The timer running out costs the last life.
        Play.waitMs(5100);
        // Round 3's 5000 ms timer runs out by 5100 ms, taking the last life.
        assertEquals(0, game.lives);
        assertTrue(Play.shows(Play.dialog(), "Game over"));
    }

    @Test
    public void levelTwoIsWonByARightAnswerAtRoundFifty() {
        DifferentGame game = Play.start(DifferentGame.class, 2);
        // 50 rounds at 20 points make the 1000 checked below.
        for (int round = 1; round <= 50; round++) {
            assertEquals(round, game.roundNumber);
            LinearTimer timer = game.timer;
            answer(game, true);
            // A timer that round 6 or 15 replaces is paused, not left running beside the new one.
            assertTrue(timer == game.timer || timer.getState() == LinearTimerStates.PAUSED);
        }

        assertEquals(1000, game.score);
        assertTrue(Play.shows(Play.dialog(), "Level completed"));
        Cursor c = game.readableDb.rawQuery(
                "SELECT completed, highscore FROM level WHERE level=2 AND type='different'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals(1000, c.getInt(1));
        c.close();
    }

    @Test
    public void darkenColorScalesEachChannelAndKeepsAlpha() {
        // Each channel is multiplied: 200 and 100 become 140 and 70, 0 stays 0, and alpha 0x80 is
        // kept.
        assertEquals(Color.argb(0x80, 140, 70, 0), DifferentGame.darkenColor(Color.argb(0x80, 200, 100, 0), .7f));
        // Results over 255 are clamped: 200 × 1.5 = 300 and 250 × 1.5 = 375 both give 255, while
        // 100 gives 150.
        assertEquals(Color.argb(255, 255, 150, 255), DifferentGame.darkenColor(Color.argb(255, 200, 100, 250), 1.5f));
    }
}
