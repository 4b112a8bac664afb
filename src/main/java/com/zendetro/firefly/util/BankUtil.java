/*
 * Looks up a bank name by the first six characters of a card number, in a table the static block
 * fills once; each put call maps every prefix it lists to one name.
 */
package com.zendetro.firefly.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank name from a card number's 6-digit BIN prefix (common Chinese banks only).
 */
public class BankUtil {
    private static final Map<String, String> BINS = new HashMap<>();

    static {
        put("中国工商银行", "622202", "622208", "621225", "621226");
        put("中国建设银行", "622700", "621700", "436742", "622280");
        put("中国农业银行", "622848", "622845", "622846");
        put("中国银行", "621661", "621663", "456351", "601382");
        put("招商银行", "622588", "622575", "621483", "621485", "621486");
        put("交通银行", "622262", "622260", "601428", "405512");
        put("中国邮政储蓄银行", "621799", "622188", "621098");
        put("中信银行", "622690", "622691", "622696");
        put("中国光大银行", "622666", "622660", "622662");
        put("中国民生银行", "622622", "415599");
        put("兴业银行", "622909", "622908", "438588");
        put("浦发银行", "622521", "622522", "622516");
        put("平安银行", "622155", "622156", "622986");
        put("华夏银行", "622630", "622631", "622632");
        put("广发银行", "622568");
    }

    /**
     * A later put of the same prefix would overwrite the earlier one; each prefix appears once in
     * the table above.
     */
    private static void put(String name, String... bins) {
        for (String bin : bins) {
            BINS.put(bin, name);
        }
    }

    /**
     * "" when the number is shorter than 6 digits or its prefix is not in the table.
     */
    public static String getNameOfBank(String cardNo) {
        if (cardNo.length() < 6) {
            return "";
        }
        // The prefix is taken as is, so a number with spaces or dashes in its first six characters
        // finds nothing; a null number throws at length().
        String name = BINS.get(cardNo.substring(0, 6));
        return name == null ? "" : name;
    }
}
