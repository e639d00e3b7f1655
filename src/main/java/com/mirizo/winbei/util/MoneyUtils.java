/*
 * Price formatting and rounding, plus TextUtils.join wrappers that call toString on each item and
 * give "" for an empty list.
 */
package com.mirizo.winbei.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;

/**
 * Prices (in yuan) and the comma lists shown beside them.
 */
public class MoneyUtils {

    public static String join(String separator, Collection<String> items) {
        return TextUtils.join(separator, items);
    }

    public static String join(String separator, String[] items) {
        return TextUtils.join(separator, items);
    }

    /** The price with two decimals, e.g. 12.5 gives "12.50". */
    public static String format(Double price) {
        // The pattern has no grouping, so 1234.5 gives "1234.50"; a null price throws.
        return new DecimalFormat("0.00").format(price);
    }

    /** The price rounded half up to cents. */
    public static Double convertPrice(Double price) {
        // valueOf goes through the double's decimal text, so 2.345 becomes 2.35; a null price
        // throws on unboxing.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
