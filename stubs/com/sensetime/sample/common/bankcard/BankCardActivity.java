// Stand-in for the SenseTime bank-card scanner screen. The camera is a device, so the screen is one
// field (android.R.id.edit) where the card number the camera would read is typed and a button
// (android.R.id.button1) that returns it: RESULT_OK with "extra_card_number" and "extra_bank_name",
// the bank the app's BankUtil names for the number. Back cancels.
package com.sensetime.sample.common.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendetro.firefly.util.BankUtil;

public class BankCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText number = new EditText(this);
        number.setId(android.R.id.edit);
        number.setHint("银行卡号");
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(v -> {
            String card = number.getText().toString();
            setResult(RESULT_OK, new Intent().putExtra("extra_card_number", card)
                    .putExtra("extra_bank_name", BankUtil.getNameOfBank(card)));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(number);
        root.addView(done);
        setContentView(root);
    }
}
