/*
 * Runs a five-round colour-word tutorial on the colour game layout: each round shows a colour name
 * whose text colour either matches it or is another listed colour, and the player taps yes or no.
 * Both buttons feed checkAnswer. On a correct answer it locks the buttons, then after a delay
 * either advances roundIndex and calls showNextColor or opens the completion dialog after the last
 * round. colorNames and colorValues are parallel lists, so index i of one must match index i of
 * the other.
 */
package com.dorsadex.tebakwarna;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tapadoo.alerter.Alerter;

import d.e.a.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/*
 * Handle Tutorial
 */
public class Tutorial extends Game {

    /**
     * Filled in onCreate and indexed together by roundIndex, so both lists must keep the same
     * length and order.
     */
    ArrayList<String> colorNames, colorValues;
    TextView disturbText, instructionText, noText, colorText;
    LinearLayout statLayout, mainLayout;
    /**
     * Expected reply for the current round, "yes" or "no", set by showNextColor and compared
     * case-insensitively in checkAnswer.
     */
    String answer;
    ImageView noButton, yesButton;
    /**
     * Index of the round on screen, from 0 up to colorNames.size() - 1.
     */
    int roundIndex = 0;

    public void disableButtons(){
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
    }

    public void enableButtons(){
        yesButton.setEnabled(true);
        noButton.setEnabled(true);
    }

    /**
     * A wrong answer only plays a sound and leaves the buttons enabled, so the player can try the
     * same round again.
     */
    private void checkAnswer(String value){
        if(answer.equalsIgnoreCase(value)){
            // The buttons stay disabled until showNextColor re-enables them, so repeated taps
            // cannot schedule several advances during the delay.
            disableButtons();
            playOrRestart(correctSound);
            Alerter.create(this)
                    .setDuration(2000L)
                    .setTitle(R.string.correct)
                    .setIcon(R.drawable.emot_nerd)
                    .setBackgroundColorInt(getResources().getColor(R.color.my_blue))
                    .show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // With five colours, rounds 0 to 3 advance, and a correct answer on round 4
                    // opens the completion dialog instead.
                    if (roundIndex < colorNames.size() - 1) {
                        roundIndex++;
                        showNextColor();
                    }
                    else {
                        showCompletedDialog();
                    }
                }
            },3000);
        }
        else{
            playOrRestart(wrongSound);
        }
    }

    private void bindViews() {
        disturbText = findViewById(R.id.txtDisturb);
        noText = findViewById(R.id.txtNo);
        instructionText = findViewById(R.id.txtInstruction);
        colorText = findViewById(R.id.txtColor);
        statLayout = findViewById(R.id.linearStat);
        timerView = findViewById(R.id.linearTimer);
        mainLayout = findViewById(R.id.linearMain);
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
    }

    private void showNextColor() {
        colorText.setText(colorNames.get(roundIndex));
        // A draw of 1 gives a matching text colour and the answer yes; otherwise the text takes
        // another listed colour and the answer is no.
        if(randomInt(2) == 1) {
            colorText.setTextColor(Color.parseColor(colorValues.get(roundIndex)));
            answer = "yes";
            instructionText.setText(getString(R.string.tuts_instruction_correct,
                    colorNames.get(roundIndex).toUpperCase(),
                    colorNames.get(roundIndex).toUpperCase()));
        }
        else {
            // pick a text color different from the shown name
            int i = randomInt(colorValues.size());
            // Redraws until the index differs from the round, so name and text colour never match
            // in a no round; e.g. on round 1 ("blue") a draw of 1 is rejected. The loop needs at
            // least two colours to end.
            while (i == roundIndex) {
                i = randomInt(colorValues.size());
            }
            colorText.setTextColor(Color.parseColor(colorValues.get(i)));
            answer = "no";
            instructionText.setText(getString(R.string.tuts_instruction_wrong,
                    colorNames.get(roundIndex).toUpperCase(),
                    colorNames.get(i).toUpperCase()));
        }
        // Re-enables the buttons that checkAnswer disabled after the previous correct answer.
        enableButtons();
    }

    private void showCompletedDialog() {
        completedSound.start();
        // Each of the three dialog buttons calls showAdThenNavigate with its own target: "retry",
        // "play" or "main".
        new d_2(this, R.style.myAlertDialog)
                .p(R.color.chestnut_rose)
                .j(R.drawable.emot_nerd)
                .n(styledText(getString(R.string.tuts_completed_title)))
                .l(styledText(getString(R.string.tuts_completed_message)))
                .q(R.color.chestnut_rose)
                .z(styledText(getString(R.string.retry)))
                .y(R.color.pastel_green)
                .A(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAdThenNavigate("retry");
                    }
                })
                .B(styledString(R.string.tuts_completed_play), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAdThenNavigate("play");
                    }
                })
                .D(R.color.chestnut_rose)
                .t(styledString(R.string.back), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAdThenNavigate("main");
                    }
                })
                .v(R.color.my_grey)
                .i(false)
                .r();
    }

    public void no(View view){
        checkAnswer("no");
        animateView(view, Techniques.Pulse, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        gameType = "tutorial";
        setContentView(R.layout.activity_color_game);

        bindViews();

        // The tutorial reuses the colour game layout, so it hides the distractor text, the first
        // and third stat views and the timer.
        hideView(disturbText);
        hideView(statLayout.getChildAt(0));
        hideView(statLayout.getChildAt(2));
        hideView(timerView);

        showView(instructionText);

        noText.setText(R.string.tuts);
        mainLayout.setGravity(Gravity.CENTER);

        final String language = Locale.getDefault().getLanguage();

        colorNames = new ArrayList<>();
        colorValues = new ArrayList<>();

        // The device language picks the names: "in" and "hi" get their own words, and any other
        // language falls back to the English list. The colorValues below serve all three.
        if (language.equalsIgnoreCase("in")) {
            colorNames.addAll(Arrays.asList("merah", "biru", "hijau"));
            colorNames.addAll(Arrays.asList("hitam", "kuning"));
        }
        else if (language.equalsIgnoreCase("hi")) {
            colorNames.addAll(Arrays.asList("laal", "neela", "hara"));
            colorNames.addAll(Arrays.asList("kaalee", "peela"));
        }
        else {
            colorNames.addAll(Arrays.asList("red", "blue", "green"));
            colorNames.addAll(Arrays.asList("black", "yellow"));
        }

        // hex colors in the same order as the names
        colorValues.addAll(Arrays.asList("#ba3030","#2c529b","#6ad802"));
        colorValues.addAll(Arrays.asList("#000000","#ffff19"));

        showNextColor();
        createSoundPlayers();

        setupAds();
        // When the draw is not 1, ads are switched off for this tutorial instead of being loaded.
        if(randomInt(2) != 1) {
            // randomly skip ads
            adsEnabled = false;
        }
        else {
            loadAd();
        }

        analytics = FirebaseAnalytics.getInstance(this);
    }

    public void yes(View view){
        checkAnswer("yes");
        animateView(view, Techniques.Pulse, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back releases the sound players before finishing, and returning true stops the
            // default back handling from also running.
            releaseSounds();
            ActivityCompat.finishAfterTransition(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
