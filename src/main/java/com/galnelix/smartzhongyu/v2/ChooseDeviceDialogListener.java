/*
 * Handles both confirm callbacks of the version-notice dialog built in ChooseDeviceHandler. Each
 * one only dismisses the dialog, and any typed input is ignored.
 */
package com.galnelix.smartzhongyu.v2;

import android.app.Dialog;
import android.widget.EditText;

import com.galnelix.smartzhongyu.util.MyDialog;

class ChooseDeviceDialogListener implements MyDialog.OnDialogListener {
    final ChooseDeviceHandler handler;

    ChooseDeviceDialogListener(ChooseDeviceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onInputConfirm(Dialog dialog, EditText editText) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
