/*
 * Provides the static helpers the game tests share. They prepare media and animation under
 * Robolectric and start a screen with a level extra. They tap right or wrong answers, advance the
 * main looper's clock, and find and tap dialog buttons. They also read the next activity a screen
 * started.
 */
package com.dorsadex.tebakwarna;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Test helpers: the host's media set-up, and playing the screens as a player would. */
final class Play {

    private Play() {
    }

    /**
     * The host's set-up: under Robolectric MediaPlayer.create returns null unless the media is
     * known, and a running animation would carry the clock past the time a test waits for.
     */
    static void setUpHost() {
        // Every data source is reported as 200 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ValueAnimator.setDurationScale(0);
    }

    static <T extends Activity> T start(Class<T> screen, int level) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("level", level)).setup().get();
    }

    /** Taps the button that gives the right or the wrong answer, minding swapped buttons. */
    static void answer(ColorGame game, boolean right) {
        // Example: expectedAnswer "no" with right true gives yes false; if buttonsSwapped is true,
        // yes != swapped is true, so yesButton is tapped.
        boolean yes = game.expectedAnswer.equals("yes") == right;
        (yes != game.buttonsSwapped ? game.yesButton : game.noButton).performClick();
    }

    static void answer(DifferentGame game, boolean right) {
        if (right) {
            game.answerView.performClick();
        } else {
            // A wrong tap goes to box 0, or box 1 when box 0 is the answer.
            game.boxes.get(game.boxes.get(0) == game.answerView ? 1 : 0).performClick();
        }
    }

    static void waitMs(long ms) {
        // Moves the main looper's clock forward and runs what falls due, so round timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Dialog dialog() {
        // The latest dialog may already be dismissed; shows checks that.
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the showing dialog holds a text that starts with the given one. */
    static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
    }

    private static boolean holds(View view, String text) {
        // Searches the view tree depth first, matching by prefix.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void tap(Dialog dialog, int buttonId) {
        // The tests use the dialog ids button1 for Retry or Rate, button2 for leaving or Later,
        // and button3 for Share.
        dialog.findViewById(buttonId).performClick();
    }

    static Intent next(Activity activity) {
        // Each call takes the next started intent, so a second call returns the one after it.
        return shadowOf(activity).getNextStartedActivity();
    }
}
