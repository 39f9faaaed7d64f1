/*
 * Runs one color-word quiz screen: each round shows a color name in an ink color, the player taps
 * yes or no, and the tap is checked, scored and followed by the next round. onCreate fills
 * parallel name and hex lists, shuffles an index order, builds the timer and asks the first
 * question. After that, the yes/no taps and timer timeouts all go through handleAnswer, which
 * calls nextQuestion unless the last life is gone. nextQuestion picks the next color and calls
 * scheduleAnimations, which, by level and round, shortens the timer, adds distracting animations,
 * swaps the meaning of the two buttons and recolors the background. Lives, roundNumber, lastRound,
 * timeLimit, score, the timer and the game-over flags are inherited state that all these methods
 * read and change.
 */
package com.dorsadex.tebakwarna;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.e.a.d_2;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerStates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * Color-word round: colorText shows a name in some ink color, and "yes" is the expected answer
 * only when the name matches the ink; two lives, win after lastRound rounds.
 */
public class ColorGame extends Game implements LinearTimer.TimerListener {

    TextView colorText, questionNumberText, scoreText, disturbText;
    ImageView life1View, life2View, yesButton, noButton;
    LinearLayout yesNoContainer;

    /**
     * False means the next setNextBackgroundColor call reloads the color array and reshuffles it;
     * rounds 26 and up clear it on purpose each round.
     */
    boolean backgroundReady = false;
    /**
     * True while yesButton shows the "no" image and answers "no", and noButton answers "yes";
     * placeYesOnYesButton and placeNoOnYesButton are the only writers.
     */
    boolean buttonsSwapped = false;

    /**
     * Kept because its length is the wrap bound for backgroundIndex in setNextBackgroundColor.
     */
    int[] backgroundColorValues;

    /**
     * Parallel lists: the name at index i is meant to be drawn in the hex at index i, so both must
     * keep the same size and order for "yes" rounds to be correct.
     */
    ArrayList<String> colorNames, colorHexes;
    /**
     * colorOrder is a shuffled permutation of indices into colorNames and colorHexes;
     * backgroundColors is a shuffled copy of the background color resource.
     */
    ArrayList<Integer> colorOrder, backgroundColors;

    int backgroundIndex = 0;
    /**
     * Position in colorOrder, not an index into the color lists themselves.
     */
    int colorIndex = 0;

    String expectedAnswer, language;

    public void disableButtons() {
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
    }

    /**
     * The lives counter is decremented before the test, so the miss that brings it to zero rolls
     * out life1View and ends the game, while any earlier miss rolls out life2View.
     */
    private void loseLife() {
        if (--lives == 0) {
            animateView(life1View, Techniques.RollOut, 300);
            disableButtons();
            // Set before the dialog is shown so onRestart will not resume the timer behind it.
            isGameOver = true;
            saveScore(false);
            showLoseDialog();
            logAnalyticsEvent("LEVEL_OVER");
        } else {
            animateView(life2View, Techniques.RollOut, 300);
        }
    }

    private void readLevelFromIntent() {
        level = getIntent().getIntExtra("level", 0);
        if (level == 2) {
            // On level 2 the game lasts 50 rounds and each correct answer is worth 20 points,
            // since score grows by pointsPerAnswer.
            lastRound = 50;
            pointsPerAnswer = 20;
        }
    }

    private void showLoseDialog() {
        // Lose dialog: share calls shareScore, retry calls showRatingDialog, and back goes through
        // showAdThenNavigate to "main".
        new d_2(this, R.style.myAlertDialog)
                .p(R.color.chestnut_rose)
                .j(getDialogIcon())
                .m(R.string.lose)
                .l(getString(R.string.score) + " : " + score + "\n" + getResultMessage())
                .q(R.color.chestnut_rose)
                .z(styledString(R.string.share))
                .y(R.color.pastel_green)
                .A(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareScore();
                    }
                })
                .B(styledString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRatingDialog();
                    }
                })
                .D(R.color.chestnut_rose)
                .t(styledString(R.string.back), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAdThenNavigate("main");
                    }
                })
                .v(R.color.my_grey)
                .i(false)
                .r();
    }

    private void showWinDialog() {
        // Win dialog with share and an OK button that returns to "main"; unlike the lose dialog it
        // offers no retry.
        new d_2(this, R.style.myAlertDialog)
                .p(R.color.chestnut_rose)
                .j(getDialogIcon())
                .n(styledText(getString(R.string.win)))
                .l(styledText(getString(R.string.score) + " : " + score + "\n" + getResultMessage()))
                .q(R.color.chestnut_rose)
                .z(styledText(getString(R.string.share)))
                .y(R.color.pastel_green)
                .A(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareScore();
                    }
                })
                .B(styledString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAdThenNavigate("main");
                    }
                })
                .D(R.color.my_grey)
                .i(false)
                .r();
    }

    /**
     * Changes only noButton's image, picking one emoticon or the other from buttonsSwapped; its
     * listener, and so its answer, stays as it was.
     */
    private void updateEmoticon() {
        if (!buttonsSwapped) {
            noButton.setImageResource(R.drawable.emot_tongue);
        } else {
            noButton.setImageResource(R.drawable.emot_cool);
        }
    }

    private void nextQuestion() {

        // Rounds run while roundNumber is below lastRound; reaching it wins the game instead
        // of asking again.
        if (roundNumber < lastRound) {

            roundNumber++;

            // Round 1 is untimed: the timer is first shown and started in round 2 and restarted
            // for each later round. On levels other than 1, scheduleAnimations then replaces this
            // round-2 timer through startTimer.
            if (roundNumber == 2) {
                showView(timerView);
                timer.startTimer();
            } else if (roundNumber > 2) {
                timer.restartTimer();
            }

            enableButtons();
            questionNumberText.setText(String.valueOf(roundNumber));

            // With 11 colors, colorIndex runs 1 to 10 and then wraps to 0 with a fresh shuffle, so
            // colors repeat only after a pass through the order.
            if (colorIndex == colorNames.size() - 1) {
                colorIndex = 0;
                Collections.shuffle(colorOrder);
            } else {
                colorIndex++;
            }
            // The "no" and "yes" branches both use the same ink, taken from
            // colorOrder[colorIndex]; they differ only in whether the shown name matches it.
            if (randomInt(2) == 0) {
                expectedAnswer = "no";
                colorText.setTextColor(Color.parseColor(colorHexes.get(colorOrder.get(colorIndex))));
                ArrayList<String> attempts = new ArrayList<>();
                attempts.addAll(colorNames);
                // The int cast selects ArrayList.remove(int index); passing the Integer would call
                // remove(Object), which removes nothing from a list of Strings. For example, if
                // colorOrder.get(colorIndex) is 3, the fourth name is dropped and the text is one
                // of the other 10, so it can never match the ink.
                attempts.remove((int) colorOrder.get(colorIndex));
                colorText.setText(attempts.get(randomInt(attempts.size())));
            } else {
                expectedAnswer = "yes";
                colorText.setTextColor(Color.parseColor(colorHexes.get(colorOrder.get(colorIndex))));
                colorText.setText(colorNames.get(colorOrder.get(colorIndex)));
            }

            // Runs after the text and color are set, since several stages animate colorText or
            // change the buttons for this same round.
            scheduleAnimations();

        } else {
            // Only an ACTIVE timer is paused, so a finish in round 1, before any timer has
            // started, skips the pause.
            if (timer.getState() == LinearTimerStates.ACTIVE) {
                timer.pauseTimer();
            }

            isGameOver = true;
            isWon = true;

            saveScore(true);
            showWinDialog();
            winSound.start();
            logAnalyticsEvent("LEVEL_COMPLETED");
        }
    }

    /**
     * Each call pauses the current timer and replaces it with a new one of duration mSecond, which
     * also becomes the new timeLimit. Because callers pass timeLimit minus some amount, the
     * reductions add up: starting from, say, 3000 ms, a non-level-1 game runs 2700 from round 2,
     * 2200 from 6, 2000 from 11, 1900 from 16 and 1700 from 21.
     */
    private void startTimer(int mSecond) {
        timeLimit = mSecond;
        timer.pauseTimer();
        timer = new LinearTimer.Builder()
                .linearTimerView(timerView)
                .duration(timeLimit)
                .timerListener(this)
                .build();
        timer.startTimer();
    }

    private void handleAnswer(String answer) {

        // Disabled first, so further taps are ignored while this answer is handled; nextQuestion
        // enables them again.
        disableButtons();

        // Round 1 and the timeout callback (isTimingOut) skip the timer check; otherwise an answer
        // arriving when the timer is not ACTIVE is dropped.
        if (roundNumber < 2 || isTimingOut) {
            // skip
        } else {
            if (timer.getState() == LinearTimerStates.ACTIVE) {
                timer.pauseTimer();
            } else {
                return;
            }
        }

        if (expectedAnswer.equalsIgnoreCase(answer)) {
            // correct
            playOrRestart(correctSound);
            score += pointsPerAnswer;
            scoreText.setText(String.valueOf(score));
            animateView(scoreText, Techniques.Pulse, 300);

        } else {
            // wrong
            playOrRestart(wrongSound);
            animateView(yesNoContainer, Techniques.Shake, 300);
            loseLife();

            // After the final life is lost, loseLife has already shown the lose dialog, so no new
            // question is asked.
            if (lives == 0) return;
        }

        nextQuestion();
    }

    private void scheduleAnimations() {

        // Level 1 and every other level follow separate schedules keyed on roundNumber ranges.
        // Only the non-level-1 schedule covers rounds 2 to 5 and reaches round 50, while level 1
        // adds nothing before round 6 and stops at round 40.
        if (level != 1) {

            if (roundNumber >= 2 && roundNumber <= 5) {

                if (roundNumber == 2) {
                    // Round 2 shortens the limit; rounds 3 to 5 only flash the word for the
                    // current timeLimit.
                    startTimer(timeLimit - 300);
                } else {
                    animateView(colorText, Techniques.Flash, timeLimit);
                }

            } else if (roundNumber >= 6 && roundNumber <= 10) {

                if (roundNumber == 6) startTimer(timeLimit - 500);
                animateViewRepeated(colorText, Techniques.DropOut, timeLimit, 0);
                if (roundNumber == 8) showBanner();
                if (roundNumber >= 9) {
                    // Here a swap happens only from the normal layout, so rounds 9 and 10 can swap
                    // the buttons but never swap them back.
                    if (!buttonsSwapped && randomInt(2) == 0) {
                        placeNoOnYesButton();
                    }
                }

            } else if (roundNumber >= 11 && roundNumber <= 15) {

                if (roundNumber == 11) startTimer(timeLimit - 200);
                setNextBackgroundColor();
                animateView(container, Techniques.RubberBand, timeLimit);
                animateView(container, Techniques.Flash, timeLimit);
                if (roundNumber >= 12) {
                    // From round 12 on, a random draw may toggle the layout in either direction,
                    // so the player cannot rely on the button positions.
                    if (randomInt(2) == 0) {
                        if (buttonsSwapped) placeYesOnYesButton();
                        else placeNoOnYesButton();
                    }
                    int index = randomInt(3);
                    if (index == 0) {
                        animateViewRepeated(container, Techniques.Swing, timeLimit, 0);
                    } else if (index == 1) {
                        animateViewRepeated(container, Techniques.Pulse, timeLimit, 0);
                    } else {
                        animateViewRepeated(container, Techniques.Bounce, timeLimit, 0);
                    }
                }
                if (roundNumber == 14) updateEmoticon();

            } else if (roundNumber >= 16 && roundNumber <= 20) {

                animateViewRepeated(colorText, Techniques.RubberBand, timeLimit, 0);

                if (roundNumber == 16) {
                    // Fixed background set once at round 16; later rounds in this range keep it.
                    container.setBackgroundColor(Color.parseColor("#8F4068"));
                    startTimer(timeLimit - 100);
                }

                if (randomInt(2) == 0) {
                    animateViewRepeated(container, Techniques.Wobble, timeLimit, 0);
                } else {
                    animateViewRepeated(container, Techniques.Landing, timeLimit, 0);
                }

                // Each round does one of two things: it updates the noButton emoticon or it
                // toggles the button layout.
                if (randomInt(2) == 1) {
                    updateEmoticon();
                } else {
                    if (buttonsSwapped) placeYesOnYesButton();
                    else placeNoOnYesButton();
                }

                if (roundNumber == 20) showBanner();

            } else if (roundNumber >= 21 && roundNumber <= 25) {

                if (roundNumber == 21) startTimer(timeLimit - 200);
                // disturbText shows a random name in a random ink, picked separately from the quiz
                // word, as a second word that slides out during the round.
                showView(disturbText);
                if (randomInt(2) == 0) {
                    animateView(container, Techniques.Tada, timeLimit);
                } else {
                    animateView(container, Techniques.Shake, timeLimit);
                }

                animateView(colorText, Techniques.Wobble, timeLimit);

                disturbText.setTextColor(Color.parseColor(colorHexes.get(randomInt(colorHexes.size()))));
                disturbText.setText(colorNames.get(randomInt(colorNames.size())));
                animateView(disturbText, Techniques.SlideOutRight, timeLimit);

                if (roundNumber >= 22) {
                    if (randomInt(2) == 0) {
                        if (buttonsSwapped) placeYesOnYesButton();
                        else placeNoOnYesButton();
                    }
                }

            } else if (roundNumber >= 26 && roundNumber <= 50) {

                if (roundNumber >= 35) {
                    // From round 35 the word uses a hinge animation lasting timeLimit + 1000 ms;
                    // before that it drops out over timeLimit - 500 ms.
                    animateView(colorText, Techniques.Hinge, timeLimit + 1000);
                } else {
                    animateView(colorText, Techniques.DropOut, timeLimit - 500);
                }
                disturbText.setTextColor(Color.parseColor(colorHexes.get(randomInt(colorHexes.size()))));
                disturbText.setText(colorNames.get(randomInt(colorNames.size())));
                animateView(disturbText, Techniques.SlideOutRight, timeLimit);

                // Clearing the flag reloads and reshuffles the background colors each round, while
                // backgroundIndex keeps counting from where it was.
                backgroundReady = false;
                setNextBackgroundColor();

                if (roundNumber >= 26) {
                    if (randomInt(2) == 0) {
                        if (buttonsSwapped) placeYesOnYesButton();
                        else placeNoOnYesButton();
                    }
                }

                if (roundNumber >= 28) {
                    if (randomInt(2) == 0) {
                        animateView(container, Techniques.RubberBand, timeLimit);
                    } else {
                        animateView(container, Techniques.Wave, timeLimit);
                    }
                }

                if (roundNumber >= 33) {
                    if (randomInt(2) == 1) {
                        updateEmoticon();
                    }
                }

                if (roundNumber == 33) showBanner();

                // Rounds 35 to 44 and rounds 45 and up each draw from their own pair of container
                // animations.
                if (roundNumber >= 35 && roundNumber < 45) {
                    if (randomInt(2) == 1) {
                        animateView(container, Techniques.Flash, timeLimit);
                    } else {
                        animateView(container, Techniques.Wobble, timeLimit);
                    }
                }

                if (roundNumber >= 45) {
                    if (randomInt(2) == 1) {
                        animateView(container, Techniques.Landing, timeLimit);
                    } else {
                        animateView(container, Techniques.Tada, timeLimit);
                    }
                }

            }

        } else { // level 1

            if (roundNumber >= 6 && roundNumber <= 10) {

                if (roundNumber == 6) startTimer(timeLimit - 500);
                // Level 1 uses fixed durations such as 1000, 1500 and 2000 ms in many places
                // instead of timeLimit.
                animateViewRepeated(colorText, Techniques.Swing, 1000, 0);
                if (roundNumber == 8) showBanner();
                if (roundNumber >= 9) {
                    if (!buttonsSwapped && randomInt(2) == 0) {
                        placeNoOnYesButton();
                    }
                }

            } else if (roundNumber >= 11 && roundNumber <= 15) {

                setNextBackgroundColor();
                if (roundNumber >= 13) {
                    if (randomInt(2) == 0) {
                        if (buttonsSwapped) placeYesOnYesButton();
                        else placeNoOnYesButton();
                    }
                }
                // The container animation is chosen only once, at round 14; Flash repeats with
                // count 0, while Pulse and Bounce use 2.
                if (roundNumber == 14) {
                    int animIndex = randomInt(3);
                    if (animIndex == 0) {
                        animateViewRepeated(container, Techniques.Flash, 1500, 0);
                    } else if (animIndex == 1) {
                        animateViewRepeated(container, Techniques.Pulse, 1500, 2);
                    } else {
                        animateViewRepeated(container, Techniques.Bounce, 1500, 2);
                    }
                }

            } else if (roundNumber >= 16 && roundNumber <= 20) {

                container.setBackgroundColor(Color.parseColor("#8F4068"));
                animateViewRepeated(colorText, Techniques.RubberBand, timeLimit, 0);
                if (roundNumber == 18) {
                    updateEmoticon();
                }
                if (roundNumber == 20) showBanner();

            } else if (roundNumber >= 21 && roundNumber <= 25) {

                // On level 1 the limit drop, the showing of disturbText and the container effect
                // all happen only at round 21; on the other levels they repeat every round of this
                // range.
                if (roundNumber == 21) {
                    startTimer(timeLimit - 200);
                    showView(disturbText);
                    if (randomInt(2) == 0) {
                        animateView(container, Techniques.Tada, 1500);
                    } else {
                        animateViewRepeated(container, Techniques.Shake, 1500, 2);
                    }
                }

                animateViewRepeated(colorText, Techniques.Wobble, timeLimit, 0);

                disturbText.setTextColor(Color.parseColor(colorHexes.get(randomInt(colorHexes.size()))));
                disturbText.setText(colorNames.get(randomInt(colorNames.size())));
                animateView(disturbText, Techniques.SlideOutRight, 2000);

                if (roundNumber >= 22) {
                    if (randomInt(2) == 0) {
                        if (buttonsSwapped) placeYesOnYesButton();
                        else placeNoOnYesButton();
                    }
                }

            } else if (roundNumber >= 26 && roundNumber <= 40) {

                animateViewRepeated(colorText, Techniques.Wobble, timeLimit/2, 1);
                disturbText.setTextColor(Color.parseColor(colorHexes.get(randomInt(colorHexes.size()))));
                disturbText.setText(colorNames.get(randomInt(colorNames.size())));
                animateView(disturbText, Techniques.SlideOutRight, 2000);

                backgroundReady = false;
                setNextBackgroundColor();

                if (roundNumber >= 26) {
                    if (randomInt(2) == 0) {
                        if (buttonsSwapped) placeYesOnYesButton();
                        else placeNoOnYesButton();
                    }
                }

                if (roundNumber == 28) {
                    if (randomInt(2) == 0) {
                        animateView(container, Techniques.RubberBand, 2500);
                    } else {
                        animateView(container, Techniques.Wave, 2500);
                    }
                }
                // The timer's last cut on level 1 comes at round 29, after the cuts at rounds 6
                // and 21.
                if (roundNumber == 29) startTimer(timeLimit - 200);
                if (roundNumber == 31) updateEmoticon();
                if (roundNumber == 33) showBanner();
                if (roundNumber == 34) animateViewRepeated(container, Techniques.Flash, 1500, 0);
                if (roundNumber == 38) {
                    animateViewRepeated(container, Techniques.Flash, 500, 0);
                }

            }

        }

    }

    /**
     * Must run before any other setup in onCreate, since every later step uses these views.
     */
    private void bindViews() {
        container = findViewById(R.id.container);
        colorText = findViewById(R.id.txtColor);
        questionNumberText = findViewById(R.id.txtNo);
        scoreText = findViewById(R.id.txtScore);
        disturbText = findViewById(R.id.txtDisturb);
        life1View = findViewById(R.id.life1);
        life2View = findViewById(R.id.life2);
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
        timerView = findViewById(R.id.linearTimer);
        yesNoContainer = findViewById(R.id.btnYesNoContainer);
    }

    public void enableButtons() {
        yesButton.setEnabled(true);
        noButton.setEnabled(true);
    }

    /**
     * Restores the normal layout: each button's image, listener and answer agree again.
     */
    public void placeYesOnYesButton() {
        yesButton.setImageResource(R.drawable.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes(yesButton);
            }
        });
        noButton.setImageResource(R.drawable.no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no(noButton);
            }
        });
        buttonsSwapped = false;
    }

    /**
     * Swaps both the image and the listener, so each button answers with the label it now shows,
     * whatever its position or view id.
     */
    public void placeNoOnYesButton() {
        yesButton.setImageResource(R.drawable.no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no(yesButton);
            }
        });
        noButton.setImageResource(R.drawable.yes);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes(noButton);
            }
        });
        buttonsSwapped = true;
    }

    @Override
    public void animationComplete() { }

    @Override
    public void timerTick(long millis) {
        // Timeouts are detected by comparing the reported millis with timeLimit.
        if (millis == timeLimit) {
            // isTimingOut makes handleAnswer skip the timer check; expectedAnswer is only ever
            // "yes" or "no", so this answer always counts as wrong and costs a life.
            isTimingOut = true;
            handleAnswer("timeoutbroh");
            isTimingOut = false;
        }
    }

    /**
     * The answer is processed before the pulse, and the pulse runs on the tapped view, which after
     * a swap may be yesButton.
     */
    public void no(View view) {
        handleAnswer("no");
        animateView(view, Techniques.Pulse, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();
        setContentView(R.layout.activity_color_game);
        // gameType is the inherited field that marks this screen as the color game.
        gameType = "color";

        bindViews();
        // Runs before nextQuestion so that lastRound and pointsPerAnswer already hold the level's
        // values.
        readLevelFromIntent();

        colorNames = new ArrayList<>();
        colorHexes = new ArrayList<>();
        words = new ArrayList<>();

        // words is created just before loadWords, which is given it to fill.
        loadWords();

        scoreText.setText("0");

        // Java's Locale reports Indonesian with the legacy code "in". Each language branch adds 11
        // names in the same order as colorHexes.
        language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("in")) {

            colorNames.addAll(Arrays.asList("merah", "biru", "hijau", "ungu", "jingga"));
            colorNames.addAll(Arrays.asList("putih", "hitam", "kuning", "abu-abu", "pink", "coklat"));

        } else if (language.equalsIgnoreCase("hi")) {

            colorNames.addAll(Arrays.asList("laal", "neela", "hara", "bainganee", "naarangee"));
            colorNames.addAll(Arrays.asList("saphed", "kaalee", "peela", "dhoosar", "gulaabee", "chokalet"));

        } else {

            colorNames.addAll(Arrays.asList("red", "blue", "green", "purple", "orange"));
            colorNames.addAll(Arrays.asList("white", "black", "yellow", "gray", "pink", "chocolate"));
        }

        colorHexes.addAll(Arrays.asList("#ba3030", "#2c529b", "#6ad802", "#5a2675", "#ffa500"));
        colorHexes.addAll(Arrays.asList("#ffffff", "#000000", "#ffff19", "#b2b2b2", "#ff77aa", "#934915"));

        // Holds indices 0 to 10, one per color, shuffled so the first pass through the colors is
        // in random order.
        colorOrder = new ArrayList<>();
        for (int i = 0; i < colorNames.size(); i++) {
            colorOrder.add(i);
        }
        Collections.shuffle(colorOrder);

        // Built before nextQuestion because later rounds call startTimer, restartTimer and
        // pauseTimer on it; it is hidden below and shown only in round 2.
        timer = new LinearTimer.Builder()
                .linearTimerView(timerView)
                .timerListener(this)
                .duration(timeLimit)
                .build();

        // readLevelFromIntent has already run, so the first comparison with lastRound uses the
        // level's value.
        nextQuestion();

        hideView(timerView);
        hideView(disturbText);

        dbHelper = new GameDbHelper(this);
        loadProgress();
        createSoundPlayers();

        // randomInt(2) decides per session whether an interstitial is loaded or ads are switched
        // off.
        if (randomInt(2) == 1) {
            loadInterstitialAd();
        } else {
            adsEnabled = false;
        }

        analytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while a timeout is being handled. Otherwise the timer is paused, the
        // sounds are released and the screen is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isTimingOut) {

            try {
                if (timer.getState() == LinearTimerStates.ACTIVE) {
                    timer.pauseTimer();
                }
            } catch (Exception e) {
                // Only logs the error, so an exception from the timer still lets the exit go
                // ahead.
                Log.d("LINEARTIMERERROR", "MAYBE LINEARTIMER IS NOT ACTIVE");
            }

            releaseSounds();
            ActivityCompat.finishAfterTransition(this);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Resumes only a PAUSED timer and only while the game is still open; after a win or loss
        // isGameOver stays true.
        if (timer.getState() == LinearTimerStates.PAUSED && !isGameOver) {
            timer.resumeTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pauses only an ACTIVE timer; onRestart resumes it only from PAUSED.
        if (timer.getState() == LinearTimerStates.ACTIVE) {
            timer.pauseTimer();
        }
    }

    /**
     * Loads and shuffles the colors the first time, and again whenever backgroundReady is cleared,
     * then sets the color at backgroundIndex and moves on. With, say, 8 colors the index goes 0 to
     * 7 and wraps to 0.
     */
    public void setNextBackgroundColor() {

        if (!backgroundReady) {
            backgroundColorValues = getApplicationContext().getResources().getIntArray(R.array.backgroundColorArray);
            backgroundColors = new ArrayList<>();
            for (int y : backgroundColorValues) {
                backgroundColors.add(y);
            }
            Collections.shuffle(backgroundColors);
            backgroundReady = true;
        }

        container.setBackgroundColor(backgroundColors.get(backgroundIndex));
        if (backgroundIndex != backgroundColorValues.length - 1) {
            backgroundIndex++;
        } else {
            backgroundIndex = 0;
        }
    }

    /**
     * Mirrors no(): records a "yes" answer and then pulses whichever button was tapped.
     */
    public void yes(View view) {
        handleAnswer("yes");
        animateView(view, Techniques.Pulse, 200);
    }
}
