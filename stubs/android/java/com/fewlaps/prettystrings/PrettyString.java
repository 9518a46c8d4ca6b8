// Stand-in for the PrettyStrings library (not served, and its last release lacks the roman-numeral rule): capitalisation helpers.
package com.fewlaps.prettystrings;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrettyString {

    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    /**
     * Upper-case roman numerals I to XXXIX, as used to number things ("Grado II"); L, C, D and M are
     * left out so that words such as "MI" or "DI" are not taken for numbers.
     */
    private static final Pattern ROMAN_NUMERAL = Pattern.compile("(?=[XVI])X{0,3}(IX|IV|V?I{0,3})");

    /** Trims, lower-cases and upper-cases the first character: " HELLO World" gives "Hello world". */
    public String capitalizeFirstChar(String text) {
        if (text == null) {
            return null;
        }
        return upperFirst(text.trim().toLowerCase());
    }

    /** Trims, lower-cases and upper-cases the first letter of every word: "JOHN SMITH" gives "John Smith". */
    public String capitalizeAllFirstChars(String text) {
        if (text == null) {
            return null;
        }
        return eachWord(text, word -> upperFirst(word.toLowerCase()));
    }

    /**
     * Like capitalizeFirstChar, but words written as upper-case roman numerals keep their case:
     * "PERMISO TIPO II" gives "Permiso tipo II".
     */
    public String capitalizeFirstCharIgnoringRomanNumerals(String text) {
        if (text == null) {
            return null;
        }
        return upperFirst(eachWord(text, word -> ROMAN_NUMERAL.matcher(word).matches() ? word : word.toLowerCase()));
    }

    /** Trims and lower-cases the text between words, and writes each word as the rule gives it. */
    private static String eachWord(String text, UnaryOperator<String> rule) {
        StringBuilder result = new StringBuilder();
        String trimmed = text.trim();
        Matcher words = WORD.matcher(trimmed);
        int end = 0;
        while (words.find()) {
            result.append(trimmed.substring(end, words.start()).toLowerCase());
            result.append(rule.apply(words.group()));
            end = words.end();
        }
        result.append(trimmed.substring(end).toLowerCase());
        return result.toString();
    }

    private static String upperFirst(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
