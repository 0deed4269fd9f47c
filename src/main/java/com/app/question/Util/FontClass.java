/*
 * Loads typefaces from the assets folder, with one default file and a bold style derived from it.
 */
package com.app.question.Util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Fonts kept in the assets folder.
 */
public class FontClass {

    public static Typeface getNormal(Context context, String fontFile) {
        return Typeface.createFromAsset(context.getAssets(), fontFile);
    }

    public static Typeface getNormal(Context context) {
        return getNormal(context, "free.ttf");
    }

    public static Typeface getBold(Context context) {
        // Bold is a style applied to the regular face, not a separate font file.
        return Typeface.create(getNormal(context), Typeface.BOLD);
    }
}//*** Class End: FontClass ***//
