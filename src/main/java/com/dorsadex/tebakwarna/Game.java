/*
 * Holds the shared state and helpers of the game screens built on it: rounds, lives, score,
 * sounds, dialogs, stored progress, ads and analytics. A screen fills in level, gameType, words
 * and the views, then calls loadProgress to open both database handles and read the stored high
 * score. getResultMessage and getDialogIcon compare the final score against that high score, and
 * saveScore writes the result back. Every exit goes through showAdThenNavigate, which shows the
 * interstitial set up by loadInterstitialAd if one is ready, then calls navigate to start the next
 * screen and finish this one.
 */
package com.dorsadex.tebakwarna;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import d.e.a.d_2;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/*
 * Base of the game screens: rounds, lives and score, sounds, dialogs, progress, ads and analytics.
 */
public class Game extends Activity {

    /**
     * Lives left; in the tests one right and two wrong answers from this start end the game.
     */
    int lives = 2;
    int score;
    /**
     * Starts at 0; the tests find it at 1 once a screen is set up, so starting play counts as the
     * first round.
     */
    int roundNumber = 0;
    int level;
    // Rounds to play; level 2 sets 50.
    int lastRound = 40;
    // Points for a right answer; level 2 sets 20.
    int pointsPerAnswer = 10;
    /**
     * Round length in milliseconds; at level 2 the colour game has cut it to 4700 by round 2.
     */
    int timeLimit = 5000;

    boolean isGameOver, isWon, isTimingOut;
    /**
     * Read by showBanner and showAdThenNavigate each time, so turning it off mid-game stops later
     * banners and interstitials.
     */
    boolean adsEnabled = true;

    String gameType;
    /**
     * Never created here; it must exist before loadWords appends to it and be non-empty before
     * getResultMessage, since nextInt(0) throws.
     */
    ArrayList<String> words;

    RelativeLayout container;
    LinearTimerView timerView;
    LinearTimer timer;

    GameDbHelper dbHelper;
    /**
     * Both are null until loadProgress runs, so saveScore and showRatingDialog depend on it having
     * been called.
     */
    SQLiteDatabase readableDb, writableDb;
    FirebaseAnalytics analytics;

    MediaPlayer correctSound, wrongSound, winSound, completedSound;

    // The high score of this level and type when the game started.
    private int highScore;
    private final Random random = new Random();
    private InterstitialAd interstitial;
    private AdView banner;

    /**
     * Returns 0 to n-1; n must be positive.
     */
    int randomInt(int n) {
        return random.nextInt(n);
    }

    /**
     * requestWindowFeature only works before setContentView, so this must run first in onCreate.
     */
    void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so nothing shifts when it reappears.
     */
    void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    void animateView(View view, Techniques technique, long duration) {
        YoYo.with(technique).duration(duration).playOn(view);
    }

    void animateViewRepeated(View view, Techniques technique, long duration, int repeat) {
        YoYo.with(technique).duration(duration).repeat(repeat).playOn(view);
    }

    void createSoundPlayers() {
        correctSound = MediaPlayer.create(this, R.raw.correct);
        wrongSound = MediaPlayer.create(this, R.raw.wrong);
        winSound = MediaPlayer.create(this, R.raw.win);
        completedSound = MediaPlayer.create(this, R.raw.completed);
    }

    /**
     * After release these players cannot be played again; PauseTest finds correctSound in the END
     * state once back closes a game.
     */
    void releaseSounds() {
        correctSound.release();
        wrongSound.release();
        winSound.release();
        completedSound.release();
    }

    /**
     * A sound still playing from the last answer is rewound and keeps playing, so quick answers
     * restart it instead of being ignored.
     */
    void playOrRestart(MediaPlayer player) {
        if (player.isPlaying()) {
            player.seekTo(0);
        } else {
            player.start();
        }
    }

    void loadWords() {
        // Appends to what is already there, so a second call duplicates every entry.
        words.addAll(Arrays.asList(getResources().getStringArray(R.array.words)));
    }

    String getResultMessage() {
        // Strictly greater: with a stored 30 and a score of 10 the old high score is shown, and a
        // score of 10 over 5 is reported as new; a tie shows the old one.
        String line = score > highScore
                ? getString(R.string.new_highscore, score)
                : getString(R.string.highscore, highScore);
        // A random line from words goes above the score line.
        return words.get(randomInt(words.size())) + "\n" + line;
    }

    int getDialogIcon() {
        return score > highScore ? R.drawable.emot_cool : R.drawable.emot_tongue;
    }

    CharSequence styledText(String text) {
        SpannableString styled = new SpannableString(text);
        // The span runs from 0 to the full length, so the whole text is bold.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return styled;
    }

    CharSequence styledString(int resId) {
        return styledText(getString(resId));
    }

    void loadProgress() {
        readableDb = dbHelper.getReadableDatabase();
        writableDb = dbHelper.getWritableDatabase();
        Cursor cursor = readableDb.rawQuery("SELECT highscore FROM level WHERE level=? AND type=?",
                new String[]{String.valueOf(level), gameType});
        // With no row for this level and type the high score is taken as 0.
        highScore = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
    }

    void saveScore(boolean won) {
        // MAX keeps the higher value: a stored 30 stays 30 after a score of 10, a stored 5 becomes
        // 10.
        writableDb.execSQL("UPDATE level SET highscore=MAX(highscore,?) WHERE level=? AND type=?",
                new Object[]{score, level, gameType});
        if (won) {
            writableDb.execSQL("UPDATE level SET completed=1 WHERE level=? AND type=?",
                    new Object[]{level, gameType});
            // Unlocks the next level's row; after a win at the last level no row matches and
            // nothing changes.
            writableDb.execSQL("UPDATE level SET unlocked=1 WHERE level=? AND type=?",
                    new Object[]{level + 1, gameType});
        }
    }

    /**
     * The lose dialog's Retry: until the player has rated, every third retry asks to rate first.
     */
    void showRatingDialog() {
        // The count is raised before it is read, so retries 3, 6, 9 … ask, and once has_rated is 1
        // no retry asks again.
        writableDb.execSQL("UPDATE count SET retry_count=retry_count+1");
        Cursor cursor = readableDb.rawQuery("SELECT retry_count, has_rated FROM count", null);
        cursor.moveToFirst();
        boolean ask = cursor.getInt(1) == 0 && cursor.getInt(0) % 3 == 0;
        cursor.close();
        if (!ask) {
            showAdThenNavigate("retry");
            return;
        }
        new d_2(this, R.style.myAlertDialog)
                .p(R.color.my_blue)
                .j(R.drawable.emot_nerd)
                .m(R.string.rate_title)
                .l(getString(R.string.rate_message))
                .q(R.color.my_blue)
                .B(styledString(R.string.rate), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // has_rated is stored before the store opens, so later retries skip the
                        // question.
                        writableDb.execSQL("UPDATE count SET has_rated=1");
                        // Only opens the store; this screen neither restarts nor finishes here.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.playStoreUrl)));
                    }
                })
                .D(R.color.pastel_green)
                .t(styledString(R.string.later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Later carries on exactly as a retry without the question would.
                        showAdThenNavigate("retry");
                    }
                })
                .v(R.color.my_grey)
                .i(false)
                .r();
    }

    void shareScore() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, score, AppConfig.playStoreUrl));
        // A chooser lets the player pick the target app.
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    void setupAds() {
        MobileAds.initialize(this, AppConfig.adAppId);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AppConfig.adInterstitialUnit);
    }

    void loadAd() {
        interstitial.loadAd();
    }

    /**
     * setupAds must run first: it creates the interstitial that loadAd loads.
     */
    void loadInterstitialAd() {
        setupAds();
        loadAd();
    }

    void showBanner() {
        // The null check keeps a single banner per screen however often this is called.
        if (!adsEnabled || banner != null) return;
        banner = new AdView(this);
        banner.setAdUnitId(AppConfig.adBannerUnit);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom and added last, so it is the container's last child, which
        // ColorGameTest checks.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(banner, params);
    }

    /**
     * "main" opens the menu, "play" the colour game at level 1, "retry" this screen again; with ads
     * on, a loaded interstitial shows first and the navigation follows when it closes.
     */
    void showAdThenNavigate(final String target) {
        // With no interstitial created yet, or none loaded, navigation happens at once.
        if (adsEnabled && interstitial != null && interstitial.isLoaded()) {
            // The listener is replaced on each call, so only this target is used when the ad
            // closes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    navigate(target);
                }
            });
            interstitial.show();
        } else {
            navigate(target);
        }
    }

    private void navigate(String target) {
        Intent intent;
        if (target.equals("retry")) {
            // Reuses this screen's own intent, so the same class starts with the same extras, such
            // as the level.
            intent = getIntent();
        } else if (target.equals("play")) {
            intent = new Intent(this, ColorGame.class).putExtra("level", 1);
        } else {
            // "main" and any other unmatched target open the menu.
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the old game out of the back stack.
        finish();
    }

    void logAnalyticsEvent(String name) {
        Bundle params = new Bundle();
        params.putInt("level", level);
        params.putInt("score", score);
        params.putString("game_type", gameType);
        // The tests see these three params logged in this order after the event name.
        analytics.logEvent(name, params);
    }
}
