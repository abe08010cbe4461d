/*
 * A lazily created singleton wrapping one ICU Transliterator, which maps Han to Latin as names and
 * then strips accents down to ASCII.
 */
package com.cmcc.andmusic.common.pinyin;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin, read as names and without tones or spaces ("张三"
 * gives "zhangsan"), so names can be sorted by letter and found by typing their pinyin. Other
 * characters are kept.
 */
public final class PinyinConverter {
    private static PinyinConverter instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");

    private PinyinConverter() {
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin;
        // Calls on the shared transliterator are serialized by locking it.
        synchronized (transliterator) {
            latin = transliterator.transliterate(text);
        }
        // All spaces are removed, including ones already in the input: "a b" gives "ab".
        return latin.replace(" ", "");
    }
}
