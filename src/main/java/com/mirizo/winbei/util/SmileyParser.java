package com.mirizo.winbei.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.mirizo.winbei.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces emoticon text codes in a CharSequence with inline 40x40 images. The constructor loads
 * the codes from R.array.smile_texts and pairs the i-th code with the i-th drawable in
 * emojiResIds. It then builds one alternation regex from all the codes. replaceWithEmojis finds
 * each match and covers it with an ImageSpan.
 */
public class SmileyParser {

    /**
     * Order matters: entry i is the image for the i-th string in R.array.smile_texts, and the two
     * lengths must be equal.
     */
    public final static int[] emojiResIds = new int[] {
            R.drawable.emoji_0x1f601 ,
            R.drawable.emoji_0x1f602,
            R.drawable.emoji_0x1f603,
            R.drawable.emoji_0x1f604,
            R.drawable.emoji_0x1f609,
            R.drawable.emoji_0x1f60a,
            R.drawable.emoji_0x1f60c,
            R.drawable.emoji_0x1f60d,
            R.drawable.emoji_0x1f60f,
            R.drawable.emoji_0x1f612,
            R.drawable.emoji_0x1f613,
            R.drawable.emoji_0x1f614,
            R.drawable.emoji_0x1f616,
            R.drawable.emoji_0x1f618,
            R.drawable.emoji_0x1f61a,
            R.drawable.emoji_0x1f61c,
            R.drawable.emoji_0x1f61d,
            R.drawable.emoji_0x1f61e,
            R.drawable.emoji_0x1f620,
            R.drawable.emoji_0x1f621,
            R.drawable.emoji_0x1f62a,
            R.drawable.emoji_0x1f62d,
            R.drawable.emoji_0x1f630,
            R.drawable.emoji_0x1f631,
            R.drawable.emoji_0x1f632,
            R.drawable.emoji_0x1f633,
            R.drawable.emoji_0x1f637,
            R.drawable.emoji_0x1f697,
            R.drawable.emoji_0x2600,
            R.drawable.emoji_0x2614,
            R.drawable.emoji_0x2615,
            R.drawable.emoji_0x26a1,
            R.drawable.emoji_0x270a,
            R.drawable.emoji_0x270c,
            R.drawable.emoji_0x2764,
            R.drawable.emoji_0x1f319,
            R.drawable.emoji_0x1f31f,
            R.drawable.emoji_0x1f339,
            R.drawable.emoji_0x1f33b,
            R.drawable.emoji_0x1f37a,

            R.drawable.emoji_0x1f444,
            R.drawable.emoji_0x1f44a,
            R.drawable.emoji_0x1f44c,
            R.drawable.emoji_0x1f44d,
            R.drawable.emoji_0x1f44e,
            R.drawable.emoji_0x1f44f,

            R.drawable.emoji_0x1f48e,
            R.drawable.emoji_0x1f4a3};

    private HashMap<String, Integer> emojiMap;
    private Pattern pattern;
    private String[] smileTexts;

    private Context context;

    public SmileyParser(Context context) {
        this.context = context;
        // smileTexts must be loaded before both builders run, since both read it.
        smileTexts = this.context.getResources().getStringArray(
                R.array.smile_texts);
        emojiMap = buildEmojiMap();
        pattern = buildPattern();
    }

    private HashMap<String, Integer> buildEmojiMap() {
        // Fails at construction, not at lookup, when the arrays differ in length.
        if (emojiResIds.length != smileTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> emojiMap = new HashMap<String, Integer>(
                smileTexts.length);
        for (int i = 0; i < smileTexts.length; i++) {
            emojiMap.put(smileTexts[i], Integer.valueOf(emojiResIds[i]));
        }
        return emojiMap;
    }

    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(smileTexts.length * 3);

        patternString.append('(');
        // Pattern.quote makes regex characters in a code match literally. Alternatives are tried
        // in array order, so when one code is a prefix of another at the same position, the
        // earlier one wins.
        for (String s : smileTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replaces the trailing '|' with ')'. Codes ":)" and ":(" give (\Q:)\E|\Q:(\E).
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Matches run against the original text while spans go on a copy with the same indices, so
     * positions line up. Spans already in the input are carried into the copy.
     */
    public CharSequence replaceWithEmojis(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Every match is a key in emojiMap because the pattern and the map come from the same
            // smileTexts.
            Integer resId = emojiMap.get(matcher.group());

            // Each match decodes its drawable again; nothing is cached between matches.
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), resId.intValue());

            // Every emoticon is scaled to 40x40 pixels, whatever the drawable's size.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            builder.setSpan(new ImageSpan(context, BitmapHelper.scaleBitmap(
                            bitmap, 40, 40)), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

}
