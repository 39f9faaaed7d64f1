/*
 * Launches the main menu under Robolectric, draws its laid-out window into a PNG and walks its
 * view tree to print each button with its enabled state; Play.setUpHost runs before the activity
 * is created.
 */
package com.dorsadex.tebakwarna;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, under Robolectric: `mvn -B test -Dtest=Start` opens the
 * main menu, writes it to target/screen.png and prints its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Play.setUpHost();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);

        View screen = menu.getWindow().getDecorView();
        // createBitmap throws if the laid-out decor view has zero width or height, and the NATIVE
        // graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printButtons(screen);
    }

    /**
     * Depth first: a Button is printed and not searched inside, a ViewGroup's children are visited
     * in order, and any other view prints nothing.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            System.out.println("[" + (button.isEnabled() ? "enabled" : "disabled") + "] " + button.getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
