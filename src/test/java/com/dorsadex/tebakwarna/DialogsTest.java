/*
 * Loses a colour game, then taps the lose dialog's buttons. It checks retry with its rating
 * question, sharing the score and leaving for the menu with or without an interstitial. Each test
 * reads the intent started next, and whether the game screen is finishing.
 */
package com.dorsadex.tebakwarna;

import static com.dorsadex.tebakwarna.Play.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Before
    public void setUp() {
        Play.setUpHost();
    }

    /** A colour game lost with a score of 10. */
    private static ColorGame lost() {
        ColorGame game = Play.start(ColorGame.class, 1);
        answer(game, true);
        answer(game, false);
        answer(game, false);
        return game;
    }

    @Test
    public void everyThirdRetryAsksToRateUntilThePlayerRates() {
        // Each pass loses a new game and taps Retry; retry_count stays in the database between
        // passes, so the question comes at 3 and 6, and rating at 6 keeps it away at 9.
        for (int retry = 1; retry <= 9; retry++) {
            ColorGame game = lost();
            Play.tap(Play.dialog(), android.R.id.button1);

            Dialog rating = Play.dialog();
            assertEquals("retry " + retry, retry == 3 || retry == 6, Play.shows(rating, "Enjoying the game?"));
            if (retry == 6) {
                // Rating opens the store and no retry follows, so the pass skips the restart
                // checks.
                Play.tap(rating, android.R.id.button1);
                Intent store = Play.next(game);
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals(AppConfig.playStoreUrl, store.getDataString());
                continue;
            }
            // At 3, Later goes on to the retry; other passes never see the question.
            if (retry == 3) Play.tap(rating, android.R.id.button2);
            Intent again = Play.next(game);
            // The retry reuses the game's own intent: same class, level 1.
            assertEquals(ColorGame.class.getName(), again.getComponent().getClassName());
            assertEquals(1, again.getIntExtra("level", 0));
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void shareSendsTheScoreAndTheStoreAddressAndTheDialogStays() {
        ColorGame game = lost();
        Dialog dialog = Play.dialog();
        // button3 is Share.
        Play.tap(dialog, android.R.id.button3);

        Intent chooser = Play.next(game);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("10") && text.contains(AppConfig.playStoreUrl));
        // Sharing leaves the lose dialog open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void leavingAFinishedGameShowsTheInterstitialOnlyWithAdsOn() {
        // Runs the same exit with ads on, then off; the log is cleared so each pass sees only its
        // own entries.
        for (boolean ads : new boolean[]{true, false}) {
            ShadowLog.clear();
            ColorGame game = lost();
            // The interstitial is loaded before the switch, so only adsEnabled decides whether it
            // shows.
            game.loadInterstitialAd();
            game.adsEnabled = ads;
            Play.tap(Play.dialog(), android.R.id.button2);

            assertEquals(MainActivity.class.getName(), Play.next(game).getComponent().getClassName());
            assertTrue(game.isFinishing());
            boolean shown = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
                // An Ads log line starting with "interstitial" counts as the ad having been shown.
                shown |= item.msg.startsWith("interstitial");
            }
            assertEquals(ads, shown);
        }
    }
}
