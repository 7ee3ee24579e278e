/*
 * Shows one text item filling the screen as selectable text; setSmsValue must run before the
 * activity starts, because onCreate reads the static field.
 */
package com.torvidex.alldpandstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.torvidex.alldpandstatus.model.TextFeild;

/** Shows the whole text set by setSmsValue. */
public class OpenSmsActivity extends BaseActivity {

    private static TextFeild SMS_VALUE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setTextIsSelectable(true);
        // If setSmsValue never ran, SMS_VALUE is null and this call throws NullPointerException.
        textView.setText(SMS_VALUE.getValue());
        setContentView(textView);
    }

    public static void setSmsValue(TextFeild textFeild) {
        SMS_VALUE = textFeild;
    }
}
