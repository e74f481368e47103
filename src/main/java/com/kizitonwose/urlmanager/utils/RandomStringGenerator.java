/*
 * Draws characters uniformly from fixed alphabets, using one Random per instance. repeat joins
 * length draws, so with length 6 randomNumber returns six digits such as "402917". The
 * single-character methods ignore length.
 */
package com.kizitonwose.urlmanager.utils;

import java.util.Random;

/**
 * Random pieces of short link endings. length applies to the whole-string methods.
 */
public class RandomStringGenerator {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String VOWELS = "aeiou";
    private static final String CONSONANTS = "bcdfghjklmnpqrstvwxyz";
    private static final String DIGITS = "0123456789";

    /**
     * Read on every call, so a change affects later strings. Zero or a negative value yields an
     * empty string.
     */
    public int length = 6;
    private final Random random = new Random();

    private String pick(String from) {
        // nextInt(n) returns 0 to n-1, which is a valid index for every character.
        return String.valueOf(from.charAt(random.nextInt(from.length())));
    }

    private String repeat(String from) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) builder.append(pick(from));
        return builder.toString();
    }

    /**
     * Lower-case letters and digits.
     */
    public String randomString() {
        return repeat(LETTERS + DIGITS);
    }

    public String randomChar() {
        return pick(LETTERS);
    }

    public String randomVowel() {
        return pick(VOWELS);
    }

    public String randomConsonant() {
        return pick(CONSONANTS);
    }

    public String randomNumber() {
        return repeat(DIGITS);
    }

    public String randomLetters() {
        return repeat(LETTERS);
    }
}
