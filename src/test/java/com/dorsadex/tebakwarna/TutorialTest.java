/*
 * Drives the Tutorial activity by clicking yes or no and checks the sound each answer plays. A
 * wrong answer must leave the round index at 0 with the buttons enabled. Five right answers must
 * bring a completion dialog whose positive button starts ColorGame with level 1 and finishes the
 * tutorial.
 */
package com.dorsadex.tebakwarna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() {
        Play.setUpHost();
    }

    private static void answer(Tutorial tutorial, boolean right) {
        // Picks the button by comparing: with answer "no" and right false, equals gives false,
        // false == false is true, so yes is clicked, which is the wrong answer.
        boolean yes = tutorial.answer.equals("yes") == right;
        (yes ? tutorial.yesButton : tutorial.noButton).performClick();
    }

    @Test
    public void aWrongAnswerKeepsTheRound() {
        Tutorial tutorial = Play.start(Tutorial.class, 1);
        assertEquals(View.VISIBLE, tutorial.instructionText.getVisibility());
        String name = tutorial.colorText.getText().toString().toUpperCase();
        assertTrue(tutorial.instructionText.getText().toString().contains(name));

        answer(tutorial, false);
        assertTrue(tutorial.wrongSound.isPlaying());
        // The checks follow this wait so they see the state after the answer has been handled, not
        // just the click.
        Play.waitMs(3000);

        assertEquals(0, tutorial.roundIndex);
        assertTrue(tutorial.yesButton.isEnabled());
    }

    @Test
    public void fiveRightAnswersCompleteItAndPlayOpensTheColourGame() {
        Tutorial tutorial = Play.start(Tutorial.class, 1);
        for (int round = 0; round < 5; round++) {
            assertEquals(round, tutorial.roundIndex);
            answer(tutorial, true);
            assertTrue(tutorial.correctSound.isPlaying());
            Play.waitMs(3000);
        }

        Dialog dialog = Play.dialog();
        assertTrue(Play.shows(dialog, "Tutorial completed"));
        assertTrue(tutorial.completedSound.isPlaying());

        Play.tap(dialog, android.R.id.button1);
        Intent started = Play.next(tutorial);
        assertEquals(ColorGame.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("level", 0));
        assertTrue(tutorial.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
