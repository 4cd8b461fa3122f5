/*
 * Fills the screen with one button labeled with the download string, held in a static field that
 * always points at the most recently created screen's button.
 */
package com.galnelix.smartzhongyu.v2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

// A skin's details, with the button that downloads it and, once downloaded, uses it.
public class ThemeDetailsActivity extends Activity {
    static Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadButton = new Button(this);
        downloadButton.setText(R.string.download);
        setContentView(downloadButton);
    }
}
