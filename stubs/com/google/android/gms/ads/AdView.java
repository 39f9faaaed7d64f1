package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner, not rebuilt: a plain box with the word "Ad". No network.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight(120);
    }

    public void setAdUnitId(String adUnitId) {
        // Kept as the content description; the real AdView requests ads with it.
        setContentDescription(adUnitId);
    }
}
