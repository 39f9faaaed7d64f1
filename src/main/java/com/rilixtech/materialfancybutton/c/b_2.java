package com.rilixtech.materialfancybutton.c;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Icon font backed by a typeface, with a map from icon names to characters.
 */
public interface b_2 {

    String a();

    Typeface b(Context context);

    String c();

    String d();

    a_2 e(String name);

    HashMap<String, Character> f();
}
