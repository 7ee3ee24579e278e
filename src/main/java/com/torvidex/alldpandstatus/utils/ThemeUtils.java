/*
 * Static helpers for colouring the window: getPrimaryDarkColor reads a colour from a context's
 * theme, and initStatusBarColor applies a colour to an activity's status bar. Callers chain them,
 * reading the colour first and then applying it.
 */
package com.torvidex.alldpandstatus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

import com.torvidex.alldpandstatus.R;

public class ThemeUtils {

    /** The colorPrimaryDark of the context's theme. */
    public static int getPrimaryDarkColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a reference to a colour resource is followed to its final
        // value, so data holds the colour int itself.
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /** Colours the status bar; Android before 5.0 keeps its own. */
    public static void initStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has an effect only while the window draws the system bar
            // backgrounds, so this flag must be added first.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
