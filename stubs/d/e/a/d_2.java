/*
 * Builds one Dialog in the constructor, and the chained setters change its views before r() shows
 * it. All three buttons start hidden, in the row order neutral, negative, positive. A button
 * becomes visible only when B, t or A passes it to setButton, whose click handler dismisses the
 * dialog first when asked and then calls the listener. Colour setters resolve resources through
 * Context.getColor, and z changes the neutral text without showing that button.
 */
package d.e.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the obfuscated dialog library: a dialog on the given theme with a coloured header
 * holding an icon, a title, a message and up to three buttons, positive (android.R.id.button1),
 * negative (button2) and neutral (button3). Setters chain; r() shows it.
 */
public class d_2 {

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout header;
    private final ImageView icon;
    private final TextView title, message;
    private final Button positive, negative, neutral;

    public d_2(Context context, int themeResId) {
        this.context = context;
        dialog = new Dialog(context, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(24, 24, 24, 24);
        icon = new ImageView(context);
        header.addView(icon);
        root.addView(header);

        title = new TextView(context);
        title.setTextSize(22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        message = new TextView(context);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(32, 16, 32, 16);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        neutral = addButton(buttons, android.R.id.button3);
        negative = addButton(buttons, android.R.id.button2);
        positive = addButton(buttons, android.R.id.button1);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    private Button addButton(LinearLayout row, int id) {
        Button button = new Button(context);
        button.setId(id);
        button.setTextColor(Color.WHITE);
        button.setVisibility(View.GONE);
        row.addView(button);
        return button;
    }

    private d_2 setButton(Button button, CharSequence text, final boolean dismiss,
                          final View.OnClickListener listener) {
        if (text != null) button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss) dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    private int color(int colorRes) {
        return context.getColor(colorRes);
    }

    /** Header colour. */
    public d_2 p(int colorRes) {
        header.setBackgroundColor(color(colorRes));
        return this;
    }

    /** Icon. */
    public d_2 j(int drawableRes) {
        icon.setImageResource(drawableRes);
        return this;
    }

    /** Title. */
    public d_2 m(int stringRes) {
        return n(context.getString(stringRes));
    }

    public d_2 n(CharSequence text) {
        title.setText(text);
        return this;
    }

    /** Title colour. */
    public d_2 q(int colorRes) {
        title.setTextColor(color(colorRes));
        return this;
    }

    /** Message. */
    public d_2 l(CharSequence text) {
        message.setText(text);
        return this;
    }

    /** Neutral button: text, colour, and whether a click closes the dialog. */
    public d_2 z(CharSequence text) {
        neutral.setText(text);
        return this;
    }

    public d_2 y(int colorRes) {
        neutral.setBackgroundColor(color(colorRes));
        return this;
    }

    public d_2 A(boolean dismiss, View.OnClickListener listener) {
        return setButton(neutral, null, dismiss, listener);
    }

    /** Positive button, which closes the dialog. */
    public d_2 B(CharSequence text, View.OnClickListener listener) {
        return setButton(positive, text, true, listener);
    }

    public d_2 D(int colorRes) {
        positive.setBackgroundColor(color(colorRes));
        return this;
    }

    /** Negative button, which closes the dialog. */
    public d_2 t(CharSequence text, View.OnClickListener listener) {
        return setButton(negative, text, true, listener);
    }

    public d_2 v(int colorRes) {
        negative.setBackgroundColor(color(colorRes));
        return this;
    }

    public d_2 i(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** Shows the dialog. */
    public Dialog r() {
        dialog.show();
        return dialog;
    }
}
