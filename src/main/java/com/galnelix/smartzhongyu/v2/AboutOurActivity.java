package com.galnelix.smartzhongyu.v2;

import android.app.Activity;

// What this screen holds is not in this code; it shows its title.
public class AboutOurActivity extends Activity {
}
