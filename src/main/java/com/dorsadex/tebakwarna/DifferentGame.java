/*
 * Runs an odd-one-out color game in which each round paints four boxes one shared color, darkens
 * one of them, and the player must tap the darker box. onCreate binds views, reads settings,
 * colors and progress, paints an untimed round 1 and builds the timer. Taps arrive through
 * boxClicked and timeouts through timerTick, and both end in handleBoxClick. That method scores or
 * costs a life, then either ends the game with a dialog or advances roundNumber and calls
 * nextRound followed by animateLevel. The timer, timeLimit, roundNumber, colorIndex, alpha and
 * answerView are shared across these methods and must stay in step.
 */
package com.dorsadex.tebakwarna;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Lives, score, round limits, the timer fields and the sound, database and ad helpers come from
 * Game. This class supplies the round logic and is the listener for each timer it builds.
 */
public class DifferentGame extends Game implements LinearTimer.TimerListener {

    /**
     * Holds the four boxes. nextRound reshuffles this list every round, so index 0 names a
     * different box from round to round, and animateLevel's roles follow that order.
     */
    ArrayList<RelativeLayout> boxes;
    RelativeLayout boxA, boxB, boxC, boxD;
    TextView levelText, scoreText;
    ImageView life1View, life2View;

    /**
     * Shuffled palette from boxColorArray, walked by colorIndex. It needs at least one color, or
     * colors.get in nextRound throws.
     */
    ArrayList<Integer> colors;
    int colorIndex = 0;
    /**
     * Darkening factor for the odd box. Because it is a field, rounds not listed in nextRound's
     * switch keep the last value set: round 3 still uses .75 and round 5 uses .8.
     */
    float alpha;

    /**
     * The box painted with the darkened color this round. handleBoxClick compares the tapped view
     * against it by reference.
     */
    View answerView;

    String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();
        setContentView(R.layout.activity_different_game);
        bindViews();

        gameType = "different";
        language = Locale.getDefault().getLanguage();
        // Reads the level before anything uses lastRound or pointsPerAnswer.
        readLevelExtra();

        boxes = new ArrayList<>();

        boxes.addAll(Arrays.asList(
                boxA,
                boxB,
                boxC,
                boxD
        ));

        words = new ArrayList<>();
        loadWords();


        // Starting factor; the round-1 case in nextRound sets the same .7 again.
        alpha = .7f;

        loadColors();

        // nextRound runs before timer is built below, so this first call must stay off its
        // timer branches; that holds only while roundNumber is below 2 here. It also reads boxes
        // and colors, so the box list and loadColors must come first.
        nextRound();
        // Set after the first paint so that the first tap, right or wrong, moves to round 2, where
        // nextRound starts the timer.
        roundNumber = 1;
        levelText.setText(String.valueOf(roundNumber));

        // Built with the inherited timeLimit and this activity as listener. startTimer later
        // replaces this instance with a new one.
        timer = new LinearTimer.Builder()
                .linearTimerView(timerView)
                .timerListener(this)
                .duration(timeLimit)
                .build();

        // Hidden during the untimed round 1; nextRound shows it when round 2 begins.
        hideView(timerView);

        dbHelper = new GameDbHelper(this);
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();
        // Runs only after both database handles exist.
        loadProgress();
        createSoundPlayers();

        // Only when randomInt(2) returns 1 is an interstitial loaded; otherwise adsEnabled is
        // cleared.
        if (randomInt(2) == 1) {
            loadInterstitialAd();
        } else {
            adsEnabled = false;
        }

        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void animationComplete() {
    }

    @Override
    public void timerTick(long millis) {
        // timer ran out: treated as a wrong answer
        if (millis == timeLimit) {
            // The flag lets handleBoxClick skip its timer-state check. timerView is never the
            // answerView, so a timeout always takes the wrong-answer branch.
            isTimingOut = true;
            handleBoxClick(timerView);
            // Cleared straight after, so later taps and Back are handled normally again.
            isTimingOut = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while isTimingOut is set, which is during the timeout path.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isTimingOut) {
            // Any exception from reading or pausing the timer is only logged, so Back still
            // releases the sounds and closes the screen.
            try {
                if (timer.getState() == LinearTimerStates.ACTIVE) {
                    timer.pauseTimer();
                }
            } catch (Exception err) {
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
        // A finished game sets isGameOver, so the timer is left alone behind the win or lose
        // dialog.
        if (timer.getState() == LinearTimerStates.PAUSED && !isGameOver) {
            timer.resumeTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Works with onRestart: an active timer is paused when the screen stops and resumed on
        // return, unless the game has ended.
        if (timer.getState() == LinearTimerStates.ACTIVE) {
            timer.pauseTimer();
        }
    }

    private void readLevelExtra() {
        // A missing extra gives 0. Only level 2 overrides lastRound and pointsPerAnswer; any other
        // level keeps Game's values.
        level = getIntent().getIntExtra("level", 0);
        if (level == 2) {
            lastRound = 50;
            pointsPerAnswer = 20;
        }
    }

    protected void loadColors() {
        int[] rawColors = getApplicationContext().getResources().getIntArray(R.array.boxColorArray);
        colors = new ArrayList<>();
        for (int c : rawColors) {
            colors.add(c);
        }

        // Shuffled once here and again whenever nextRound wraps colorIndex, so the color order
        // differs between games and between cycles.
        Collections.shuffle(colors);
    }

    /**
     * Called first on each tap so that further taps are ignored until nextRound re-enables the
     * boxes. After a win or a loss the boxes stay disabled.
     */
    public void disableBoxes() {
        for (RelativeLayout m : boxes) {
            m.setEnabled(false);
        }
    }

    public void enableBoxes() {
        for (RelativeLayout m : boxes) {
            m.setEnabled(true);
        }
    }

    /**
     * Entry point for box taps. The check against answerView in handleBoxClick decides whether the
     * tap is right or wrong.
     */
    public void boxClicked(View v) {
        handleBoxClick(v);
    }

    private void loseLife() {
        View v = life2View;

        // Decrements before testing. The loss that brings lives to zero rolls out life1View; any
        // other loss rolls out life2View.
        if ((--lives) == 0) {
            v = life1View;
        }

        animateView(v, Techniques.RollOut, 300);
    }

    private void nextRound() {
        // Round 1 is untimed; round 2 resets and starts the timer, and later rounds restart it.
        if (roundNumber == 2) {
            showView(timerView);
            timer.startTimer();
        } else if (roundNumber > 2) {
            timer.restartTimer();
        }

        enableBoxes();
        levelText.setText(String.valueOf(roundNumber));
        // The color is read before colorIndex advances at the end of this method, so this round
        // uses the current index.
        int c = colors.get(colorIndex);
        Collections.shuffle(boxes);
        // The odd box is picked by index in the freshly shuffled list, so its screen position
        // changes from round to round.
        int oddBox = randomInt(4);

        for (int i = 0; i < boxes.size(); i++) {
            RelativeLayout m = boxes.get(i);
            int color = c;

            if (i == oddBox) {
                answerView = m;

                // factor moves toward 1 in later rounds, so the odd box gets harder to spot
                switch (roundNumber) {
                    case 1:
                        alpha = .7f;
                        break;
                    case 2:
                        alpha = .75f;
                        break;
                    case 4:
                        alpha = .8f;
                        break;
                    case 6:
                        alpha = .825f;
                        break;
                    case 8:
                        alpha = .85f;
                        break;
                    case 12:
                        alpha = .875f;
                        break;
                    case 16:
                        alpha = .9f;
                        break;
                    case 26:
                        alpha = .92f;
                        break;
                    case 45:
                        alpha = .94f;
                        break;
                }

                // Only the odd box is darkened; the other three keep c exactly.
                color = darkenColor(c, alpha);
            }

            m.setBackgroundColor(color);
        }

        // round colors
        if (colorIndex < colors.size() - 1) {
            colorIndex++;
        } else {
            colorIndex = 0;
            Collections.shuffle(colors);
        }
    }

    /**
     * Scales each RGB channel by factor and keeps the alpha. For example, red 200, green 100 and
     * blue 50 at .7 give 140, 70 and 35. The cap at 255 matters only when factor is above 1.
     */
    public static int darkenColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r,255),
                Math.min(g,255),
                Math.min(b,255));
    }

    /**
     * Must run right after setContentView. container and timerView are inherited fields filled in
     * here.
     */
    private void bindViews() {
        boxA = findViewById(R.id.boxA);
        boxB = findViewById(R.id.boxB);
        boxC = findViewById(R.id.boxC);
        boxD = findViewById(R.id.boxD);
        levelText = findViewById(R.id.txtNo);
        container = findViewById(R.id.container);
        timerView = findViewById(R.id.linearTimer);
        scoreText = findViewById(R.id.txtScore);
        life1View = findViewById(R.id.life1);
        life2View = findViewById(R.id.life2);
    }

    private void handleBoxClick(View v) {
        disableBoxes();

        // From round 2 a tap only counts while the timer reads ACTIVE; otherwise it returns with
        // the boxes still disabled. The timeout path sets isTimingOut to pass this check.
        if (roundNumber >= 2 && !isTimingOut) {
            // Pausing on a valid tap stops the clock from running out between the answer and the
            // restart in the next round.
            if (timer.getState() == LinearTimerStates.ACTIVE) {
                timer.pauseTimer();
            } else {
                return;
            }
        }

        if (v == answerView) {
            playOrRestart(correctSound);
            // Each correct answer adds pointsPerAnswer, so level 2 pays 20 points per round.
            scoreText.setText(String.valueOf(score += pointsPerAnswer));
            animateView(scoreText, Techniques.Pulse, 300);

            // The game is won by a correct answer in round lastRound or later. Wrong answers
            // also advance the round, so reaching it needs no streak, only enough lives.
            if (roundNumber >= lastRound) {
                if (timer.getState() == LinearTimerStates.ACTIVE) {
                    timer.pauseTimer();
                }

                // isGameOver is set before the dialog so that onRestart does not resume the timer
                // behind it.
                isGameOver = true;
                isWon = true;
                saveScore(true);
                playOrRestart(winSound);
                showWinDialog();
                logAnalyticsEvent("LEVEL_COMPLETED");
            } else {
                roundNumber++;
                nextRound();
                animateLevel();
            }
        } else {
            playOrRestart(wrongSound);
            loseLife();

            // The game ends when lives reach zero; otherwise play goes on with a new round, just
            // as after a correct answer.
            if (lives == 0) {
                isGameOver = true;
                saveScore(false);
                showLoseDialog();
                logAnalyticsEvent("LEVEL_OVER");
            } else {
                roundNumber++;
                nextRound();
                animateLevel();
            }
        }
    }

    /**
     * Runs after nextRound, so big and normal1 to normal3 are whichever boxes this round's shuffle
     * placed at indices 0 to 3. Rounds below 4 and above 50 fall to default and get no effect.
     */
    private void animateLevel() {
        RelativeLayout big = boxes.get(0),
                normal1 = boxes.get(1),
                normal2 = boxes.get(2),
                normal3 = boxes.get(3);

        switch (roundNumber) {
            case 4:
                animateView(big, Techniques.Wave, 1000);
                break;
            case 5:
                animateView(big, Techniques.Wave, 1000);
                animateView(normal1, Techniques.Wave, 1000);
                break;
            case 6:
                // startTimer overwrites the timeLimit field, so the cuts stack. With a limit of
                // 5000 ms, round 6 gets 4500 and round 15 gets 4300. The timeout check in timerTick
                // compares against the new value.
                startTimer(timeLimit - 500);

                animateView(big, Techniques.Wave, 1000);
                animateView(normal1, Techniques.Wave, 1000);
                animateView(normal2, Techniques.Wave, 1000);

                // Level 2 adds a container effect on top of the box animations in several round
                // bands.
                if (level == 2) {
                    animateView(container, Techniques.FadeIn, 1000);
                }

                break;
            case 7:
            case 8:
            case 9:
                animateView(big, Techniques.Shake, 1000);
                animateView(normal1, Techniques.Shake, 1000);
                animateView(normal2, Techniques.RubberBand, 1000);
                animateView(normal3, Techniques.RubberBand, 1000);

                // showBanner is called only in rounds 9 and 21.
                if (roundNumber == 9) {
                    showBanner();

                    if (level == 2) {
                        animateView(container, Techniques.BounceIn, 1000);
                    }
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // random background color
                container.setBackgroundColor(colors.get(randomInt(colors.size())));

                if (roundNumber >= 12) {
                    animateView(big, Techniques.Swing, 1000);
                    animateView(normal1, Techniques.Swing, 1000);
                    animateView(normal2, Techniques.Wobble, 1000);
                    animateView(normal3, Techniques.Wobble, 1000);
                }

                if (roundNumber == 13) {
                    // change background effect
                    switch (randomInt(3)) {
                        case 0:
                            animateViewRepeated(container, Techniques.Flash, 1500, 0);
                            break;
                        case 1:
                            animateViewRepeated(container, Techniques.Pulse, 1500, 2);
                            break;
                        default:
                            animateViewRepeated(container, Techniques.Bounce, 1500, 2);
                            break;
                    }
                }

                if (roundNumber == 14 && level == 2) {
                    animateViewRepeated(container, Techniques.Swing, 1500, 0);
                }

                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                if (roundNumber == 15) {
                    startTimer(timeLimit - 200);

                    // change background
                    container.setBackgroundColor(Color.parseColor("#d2bbb0"));
                }

                for (RelativeLayout l : boxes) {
                    animateView(l, Techniques.Flash, 1000);
                }

                if (level == 2) {
                    switch (randomInt(2)) {
                        case 0:
                            animateView(container, Techniques.BounceInDown, 600);
                            break;
                        case 1:
                            animateView(container, Techniques.BounceInLeft, 600);
                            break;
                        default:
                            animateView(container, Techniques.BounceIn, 600);
                            break;
                    }
                }
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // Level 1 slides the boxes in; any other level rotates them in.
                if (level == 1) {
                    animateView(big, Techniques.SlideInUp, 600);
                    animateView(normal1, Techniques.SlideInLeft, 600);
                    animateView(normal2, Techniques.SlideInDown, 600);
                    animateView(normal3, Techniques.SlideInRight, 600);
                } else {
                    animateView(big, Techniques.RotateInDownLeft, 600);
                    animateView(normal1, Techniques.RotateInUpLeft, 600);
                    animateView(normal2, Techniques.RotateInUpRight, 600);
                    animateView(normal3, Techniques.RotateInDownRight, 600);
                }

                if (roundNumber == 21) {
                    showBanner();
                }

                if (roundNumber == 22) {
                    if (randomInt(2) == 0) {
                        animateView(container, Techniques.Tada, 1500);
                    } else {
                        animateViewRepeated(container, Techniques.Shake, 1500, 2);
                    }
                }
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                if (level == 1) {
                    animateView(big, Techniques.FlipInX, 600);
                    animateView(normal1, Techniques.FlipInY, 600);
                    animateView(normal2, Techniques.StandUp, 600);
                } else {
                    animateView(big, Techniques.FlipInX, 600);
                    animateView(normal1, Techniques.Tada, 600);
                    animateView(normal2, Techniques.RollIn, 600);
                }

                animateView(normal3, Techniques.StandUp, 600);

                if (roundNumber == 28) {
                    switch (randomInt(2)) {
                        case 0:
                            animateView(container, Techniques.RubberBand, 2500);
                            break;
                        default:
                            animateView(container, Techniques.Wave, 2500);
                            break;
                    }
                }
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                // Every box gets the same RotateIn, unlike the mixed per-role effects of the other
                // bands.
                for (RelativeLayout l : boxes) {
                    animateView(l, Techniques.RotateIn, 600);
                }

                if (roundNumber >= 34) {
                    container.setBackgroundColor(colors.get(randomInt(colors.size())));
                }

                if (roundNumber == 35) {
                    animateViewRepeated(container, Techniques.Flash, 1500, 0);
                }

                if (level == 2) {
                    switch (randomInt(3)) {
                        case 0:
                            animateView(container, Techniques.FlipInX, 600);
                            break;
                        case 1:
                            animateView(container, Techniques.Tada, 600);
                            break;
                        case 2:
                            animateView(container, Techniques.RollIn, 600);
                            break;
                        default:
                            animateView(container, Techniques.StandUp, 600);
                            break;
                    }
                }
                break;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                animateView(big, Techniques.ZoomInDown, 600);
                animateView(normal1, Techniques.ZoomInLeft, 600);
                animateView(normal2, Techniques.ZoomInRight, 600);
                animateView(normal3, Techniques.ZoomInUp, 600);

                // random background color
                container.setBackgroundColor(colors.get(randomInt(colors.size())));

                if (roundNumber == 38) {
                    animateViewRepeated(container, Techniques.Flash, 500, 0);
                }

                if (level == 2 && (roundNumber == 36 || roundNumber == 40)) {
                    animateViewRepeated(container, Techniques.Flash, 500, 0);
                }

                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                animateView(big, Techniques.ZoomInDown, 600);
                animateView(normal1, Techniques.RotateInUpLeft, 600);
                animateView(normal2, Techniques.SlideInRight, 600);
                animateView(normal3, Techniques.BounceInUp, 600);

                // random background color
                container.setBackgroundColor(colors.get(randomInt(colors.size())));

                // Every round from 41 to 50 repeats a container effect: 43, 45 and 48 get their
                // own, and the others get RotateIn.
                if (roundNumber == 43) {
                    animateViewRepeated(container, Techniques.FlipInX, 500, 0);
                } else if (roundNumber == 45) {
                    animateViewRepeated(container, Techniques.Flash, 500, 0);
                } else if (roundNumber == 48) {
                    animateViewRepeated(container, Techniques.Shake, 500, 0);
                } else {
                    animateViewRepeated(container, Techniques.RotateIn, 500, 0);
                }

                break;
            default:
                break;
        }
    }

    private void showLoseDialog() {
        // Lose dialog. Its listeners share the score, open the rating dialog from the button
        // labelled retry, or show an ad before going to "main".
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
        // Win dialog with a share listener and an OK listener that goes to "main" through
        // showAdThenNavigate.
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
     * Pauses the current timer, builds a new listener and stores the limit in the field, which
     * later cuts and the timeout check read.
     */
    private void startTimer(int timeLimit) {
        this.timeLimit = timeLimit;
        // The old timer is paused before the field is replaced. After this, onStop, onRestart and
        // handleBoxClick all check the state of the new timer.
        timer.pauseTimer();
        timer = new LinearTimer.Builder()
                .linearTimerView(timerView)
                .duration(this.timeLimit)
                .timerListener(this)
                .build();
        // Called from animateLevel just after nextRound restarted the old timer, so this fresh
        // start applies the shortened limit to the current round.
        timer.startTimer();
    }
}
