package com.zendetro.firefly.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The form rules: name and money filters, ID date arithmetic, bank from card number.
 */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    private EditText field(InputFilter filter) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        return editText;
    }

    private Date date(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    @Test
    public void nameKeepsChineseAndMiddleDot() {
        EditText name = field(new NameInputFilter());
        name.setText("阿a依1·古丽 ");
        assertEquals("阿依·古丽", name.getText().toString());
    }

    @Test
    public void moneyTakesOneDotAndTwoDecimals() {
        EditText money = field(new CashierInputFilter());
        money.append("12.3");
        money.append("4");
        money.append("5");
        money.append(".");
        money.append("x");
        assertEquals("12.34", money.getText().toString());
    }

    @Test
    public void idDatesCountWholeYears() throws ParseException {
        Date start = date("2010-05-01");
        assertEquals(100, CalendarUtil.compare(start, CalendarUtil.after(start, Calendar.YEAR, 100), Calendar.YEAR));
        assertEquals(99, CalendarUtil.compare(start, date("2110-04-30"), Calendar.YEAR));
        assertEquals(-1, CalendarUtil.compare(start, date("2009-05-01"), Calendar.YEAR));
    }

    @Test
    public void bankFromCardPrefix() {
        assertEquals("中国工商银行", BankUtil.getNameOfBank("6222021234567890123"));
        assertEquals("招商银行", BankUtil.getNameOfBank("622588"));
        assertEquals("", BankUtil.getNameOfBank("99999912345"));
        assertEquals("", BankUtil.getNameOfBank("6222"));
    }
}
