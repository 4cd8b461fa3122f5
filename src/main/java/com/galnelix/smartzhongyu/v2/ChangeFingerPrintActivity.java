/*
 * Shows the current box's three fingerprint entries in a plain TextView. The screen publishes
 * itself in HideService.fingerPrintActivity so that the static refresh can reach it.
 */
package com.galnelix.smartzhongyu.v2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galnelix.smartzhongyu.db.BoxInfo;
import com.galnelix.smartzhongyu.service.HideService;

// The current box's fingerprints, shown again when a box list reply comes in.
public class ChangeFingerPrintActivity extends Activity {
    TextView fingerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fingerText = new TextView(this);
        setContentView(this.fingerText);
        // Published before refresh is called, because refresh reaches the view through this static
        // field, not through this.
        HideService.fingerPrintActivity = this;
        refresh();
    }

    @Override
    protected void onDestroy() {
        HideService.fingerPrintActivity = null;
        super.onDestroy();
    }

    /**
     * Callers must make sure a screen is open in HideService.fingerPrintActivity; refresh reads
     * its view through that field without a null check.
     */
    static void refresh() {
        BoxInfo box = HideService.currentBox;
        if (box != null) {
            ((ChangeFingerPrintActivity) HideService.fingerPrintActivity).fingerText.setText(box.getFinger1() + "\n" + box.getFinger2() + "\n" + box.getFinger3());
        }
    }
}
