/*
 * Shows the dialog_contract layout in the MyDialog style, and its constructor wires bt_confirm to
 * simply close the dialog.
 */
package com.zendetro.firefly.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zendetro.firefly.R;

import org.androidannotations.annotations.EBean;

/**
 * Asks the user to read every contract page before signing.
 */
@EBean
public class ContractDialog extends Dialog {

    public ContractDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_contract);
        // findViewById only finds the button after setContentView has run; before it, the lookup
        // returns null and setting the listener throws.
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
