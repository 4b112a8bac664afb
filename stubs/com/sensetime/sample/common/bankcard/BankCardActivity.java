// Stand-in for the SenseTime bank-card scanner screen (the extra "extra_card_orientation" only
// turns the camera frame there). The camera scan is a device, so the card
// number comes from the intent extra "extra_card_number" or from nextCardNumber; the bank name
// from "extra_bank_name", nextBankName, or the issuer prefix of the number. It answers RESULT_OK
// with both extras, or RESULT_CANCELED when no number is at hand.
package com.sensetime.sample.common.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BankCardActivity extends Activity {
    public static final String EXTRA_CARD_NUMBER = "extra_card_number";
    public static final String EXTRA_BANK_NAME = "extra_bank_name";

    /** The card the next scan reads when the intent carries none. */
    public static String nextCardNumber;
    /** The bank name the next scan reports when the intent carries none. */
    public static String nextBankName;

    private static final String[][] ISSUERS = {
            {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"621226", "中国工商银行"},
            {"622848", "中国农业银行"}, {"622845", "中国农业银行"}, {"623052", "中国农业银行"},
            {"621700", "中国建设银行"}, {"622700", "中国建设银行"}, {"436742", "中国建设银行"},
            {"621661", "中国银行"}, {"621660", "中国银行"}, {"456351", "中国银行"},
            {"622262", "交通银行"}, {"622260", "交通银行"},
            {"622588", "招商银行"}, {"621483", "招商银行"}, {"621286", "招商银行"},
            {"621799", "中国邮政储蓄银行"}, {"622188", "中国邮政储蓄银行"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String number = in.hasExtra(EXTRA_CARD_NUMBER) ? in.getStringExtra(EXTRA_CARD_NUMBER) : nextCardNumber;
        if (number == null) {
            setResult(RESULT_CANCELED);
        } else {
            String bank = in.hasExtra(EXTRA_BANK_NAME) ? in.getStringExtra(EXTRA_BANK_NAME) : nextBankName;
            Intent data = new Intent();
            data.putExtra(EXTRA_CARD_NUMBER, number);
            data.putExtra(EXTRA_BANK_NAME, bank != null ? bank : bankOf(number));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static String bankOf(String number) {
        String digits = number.replaceAll("\\D", "");
        for (String[] issuer : ISSUERS) {
            if (digits.startsWith(issuer[0])) {
                return issuer[1];
            }
        }
        return "";
    }
}
