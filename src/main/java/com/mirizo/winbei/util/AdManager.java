/*
 * One shared instance whose methods keep no state and work only on the strings and maps passed in,
 * so the caller keeps track of which users and stocks were picked.
 */
package com.mirizo.winbei.util;

import java.util.Map;

/**
 * The @user and stock tags of article, comment and chat text. While typing the text shows
 * "@name " and "$name$"; before it is sent, replaceAtUsers and replaceStocks turn them into
 * <at uid="1">@name</at> and <stock code="600000">$name$</stock>, and formatContent turns such
 * text back into what is shown.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public String formatAtUser(String name) {
        return "@" + name + " ";
    }

    public String formatStock(String name, String code) {
        return "$" + name + "$";
    }

    /** Tags each "@name" of a user picked while typing with the user's id. */
    public CharSequence replaceAtUsers(String text, Map<String, Integer> users) {
        // String.replace tags every occurrence, e.g. {"Tom": 7} turns "hi @Tom " into "hi <at
        // uid="7">@Tom</at> "; an empty map returns the text unchanged.
        for (Map.Entry<String, Integer> user : users.entrySet()) {
            String shown = "@" + user.getKey();
            text = text.replace(shown, "<at uid=\"" + user.getValue() + "\">" + shown + "</at>");
        }
        return text;
    }

    /** Tags each "$name$" of a stock picked while typing with the stock's code. */
    public CharSequence replaceStocks(String text, Map<String, String> stocks) {
        for (Map.Entry<String, String> stock : stocks.entrySet()) {
            String shown = "$" + stock.getKey() + "$";
            text = text.replace(shown, "<stock code=\"" + stock.getValue() + "\">" + shown + "</stock>");
        }
        return text;
    }

    /** The text as shown, without the tags. */
    public CharSequence formatContent(String text) {
        if (text == null) {
            return "";
        }
        // The lazy group stops at the first closing tag, leaving only the inner text; at-tags
        // match only numeric uids, while stock tags match any code without a quote.
        return text.replaceAll("<at uid=\"\\d*\">(.*?)</at>", "$1")
                .replaceAll("<stock code=\"[^\"]*\">(.*?)</stock>", "$1");
    }
}
