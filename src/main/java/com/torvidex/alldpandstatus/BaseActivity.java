/*
 * Base for the app's activities: it applies the theme resource id saved under the "theme_change"
 * preference when created, and rebuilds itself on return if that stored id has changed.
 */
package com.torvidex.alldpandstatus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
  private SharedPreferences sp;
   private int theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
    }

    private void onPreCreate() {
         sp = PreferenceManager.getDefaultSharedPreferences(this);
         theme = sp.getInt("theme_change",R.style.Theme2);
        setTheme(theme);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Recreating reruns onCreate, which applies the newly stored theme.
        if(sp.getInt("theme_change", theme)!=theme)
            recreate();
    }
}
