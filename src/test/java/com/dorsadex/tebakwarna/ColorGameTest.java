/*
 * Plays ColorGame under Robolectric with Play's helpers. The tests answer rounds and advance the
 * main looper's clock to let the round timer run out. They then check the score, lives and round
 * fields, the dialog shown, the level table and the Firebase log line a finished game leaves.
 */
package com.dorsadex.tebakwarna;

import static com.dorsadex.tebakwarna.Play.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerStates;

@RunWith(RobolectricTestRunner.class)
public class ColorGameTest {

    @Before
    public void setUp() {
        Play.setUpHost();
    }

    /**
     * Returns unlocked, completed and highscore, in that order, for the colour row of one level;
     * the row must exist.
     */
    private static int[] levelRow(Game game, int level) {
        Cursor c = game.readableDb.rawQuery(
                "SELECT unlocked, completed, highscore FROM level WHERE level=? AND type='color'",
                new String[]{String.valueOf(level)});
        c.moveToFirst();
        int[] row = {c.getInt(0), c.getInt(1), c.getInt(2)};
        c.close();
        return row;
    }

    @Test
    public void rightAnswerScoresAndWrongAnswerCostsALife() {
        ColorGame game = Play.start(ColorGame.class, 1);
        // Round 1 has no visible timer.
        assertEquals(View.INVISIBLE, game.timerView.getVisibility());

        // At level 1 a right answer pays 10 and moves to round 2.
        answer(game, true);
        assertEquals(10, game.score);
        assertEquals("10", game.scoreText.getText().toString());
        assertEquals(2, game.roundNumber);
        // The timer shows and runs from round 2.
        assertEquals(View.VISIBLE, game.timerView.getVisibility());
        assertEquals(LinearTimerStates.ACTIVE, game.timer.getState());

        // A wrong answer keeps the score, costs a life and still moves the round on.
        answer(game, false);
        assertEquals(1, game.lives);
        assertEquals(10, game.score);
        assertEquals(3, game.roundNumber);
        assertTrue(game.wrongSound.isPlaying());
    }

    @Test
    public void timerRunningOutCostsALifeAndStartsTheNextRound() {
        ColorGame game = Play.start(ColorGame.class, 1);
        answer(game, true);

        // Round 2's 5000 ms timer has not run out at 4900 ms but has by 5100 ms.
        Play.waitMs(4900);
        assertEquals(2, game.lives);
        Play.waitMs(200);
        assertEquals(1, game.lives);
        assertEquals(3, game.roundNumber);
        assertEquals(LinearTimerStates.ACTIVE, game.timer.getState());
    }

    @Test
    public void wrappingTheColorOrderAsksANewQuestion() {
        ColorGame game = Play.start(ColorGame.class, 1);
        // Nine right answers from round 1 leave colorIndex at 10, so the next answer wraps the
        // colour order.
        for (int round = 1; round < 10; round++) {
            answer(game, true);
        }
        assertEquals(10, game.colorIndex);
        // Blanked so the checks below can only pass if a new question was written.
        game.colorText.setText("");
        answer(game, true);

        assertEquals(0, game.colorIndex);
        // After the wrap the text colour comes from the first entry of colorOrder.
        assertEquals(Color.parseColor(game.colorHexes.get(game.colorOrder.get(0))), game.colorText.getCurrentTextColor());
        assertTrue(game.colorNames.contains(game.colorText.getText().toString()));
    }

    @Test
    public void noLivesLeftShowsTheLoseDialogSavesTheScoreAndLogsIt() {
        ColorGame game = Play.start(ColorGame.class, 1);
        answer(game, true);
        answer(game, false);
        // One right and two wrong answers: score 10 and no lives left.
        answer(game, false);

        Dialog dialog = Play.dialog();
        assertTrue(Play.shows(dialog, "Game over"));
        assertTrue(Play.shows(dialog, "Score : 10"));
        assertTrue(Play.shows(dialog, "Share"));
        // The answer button is disabled, so no answer counts after the game is over.
        assertFalse(game.yesButton.isEnabled());
        assertEquals(10, levelRow(game, 1)[2]);
        // A lost game saves the high score but leaves level 2 locked.
        assertEquals(0, levelRow(game, 2)[0]);
        assertEquals("LEVEL_OVER level=1 score=10 game_type=color",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void lastRoundWinsUnlocksLevelTwoAndShowsBannersWithAdsOn() {
        ColorGame game = Play.start(ColorGame.class, 1);
        // Turned on before play so showBanner adds the banner.
        game.adsEnabled = true;
        // Level 1 has 40 rounds; 40 right answers at 10 points make 400.
        for (int round = 1; round <= 40; round++) {
            assertEquals(round, game.roundNumber);
            answer(game, true);
        }

        assertEquals(400, game.score);
        assertTrue(game.isGameOver);
        assertTrue(Play.shows(Play.dialog(), "Level completed"));
        assertTrue(game.winSound.isPlaying());
        assertEquals(1, levelRow(game, 1)[1]);
        assertEquals(400, levelRow(game, 1)[2]);
        assertEquals(1, levelRow(game, 2)[0]);
        // The banner is the container's last child.
        assertTrue(game.container.getChildAt(game.container.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void noBannerWithAdsOff() {
        ColorGame game = Play.start(ColorGame.class, 1);
        game.adsEnabled = false;
        for (int round = 1; round <= 8; round++) {
            answer(game, true);
        }
        // With ads off showBanner returns at once, so no AdView is appended.
        assertFalse(game.container.getChildAt(game.container.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void levelTwoPaysTwentyAndCutsTheTimerFromRoundTwo() {
        ColorGame game = Play.start(ColorGame.class, 2);
        // Level 2 plays 50 rounds.
        assertEquals(50, game.lastRound);
        LinearTimer first = game.timer;
        answer(game, true);
        assertEquals(20, game.score);
        // Level 2 pays 20 and cuts the limit from 5000 to 4700 at round 2.
        assertEquals(4700, game.timeLimit);
        // The timer that round 2 replaces is paused, not left running beside the new one.
        assertEquals(LinearTimerStates.PAUSED, first.getState());

        // 4750 ms passes the 4700 ms limit, so one life is gone.
        Play.waitMs(4750);
        assertEquals(1, game.lives);
        // Nothing else runs out at the first timer's 5000 ms.
        Play.waitMs(400);
        assertEquals(1, game.lives);
    }
}
