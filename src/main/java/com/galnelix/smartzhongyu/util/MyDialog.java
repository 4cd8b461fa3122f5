/*
 * Builds a themed dialog from R.layout.my_dialog; its confirm button hands the dialog to the
 * caller's listener.
 */
package com.galnelix.smartzhongyu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelix.smartzhongyu.v2.R;

/**
 * A dialog with a title, a message when there is one, and a confirm button.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme, String title, String message, String confirmText, final OnDialogListener listener) {
        super(context, theme);
        setContentView(R.layout.my_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView messageText = (TextView) findViewById(R.id.dialog_message);
        messageText.setText(message);
        // Only an empty string hides the message; a null message leaves the view visible and
        // blank.
        messageText.setVisibility("".equals(message) ? View.GONE : View.VISIBLE);
        Button confirmButton = (Button) findViewById(R.id.dialog_confirm);
        confirmButton.setText(confirmText);
        // The click only calls onConfirm, and the dialog never closes itself, so the listener must
        // dismiss it. A null listener throws NullPointerException when the button is pressed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(MyDialog.this);
            }
        });
    }

    public interface OnDialogListener {
        void onInputConfirm(Dialog dialog, EditText editText);

        void onConfirm(Dialog dialog);
    }
}
