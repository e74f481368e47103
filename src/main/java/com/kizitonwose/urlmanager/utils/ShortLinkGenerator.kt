/*
 * Builds random short-link slugs from fixed vowel, consonant, letter and digit pools. The private
 * random* getters pick one character per read, and the public getters join those picks into one
 * slug per style. Each read of a public getter gives a new slug. setLinkLength changes how many
 * characters the length-based styles produce, but not the pronounceable ones.
 */
package com.kizitonwose.urlmanager.utils

import java.util.Random

class ShortLinkGenerator {
    /**
     * Used by randomLowerCase, randomUpperCase, randomNumbers and randomCustom only; with a value
     * of 0 or less their loops do not run and they return an empty string.
     */
    private var linkLength = 6
    private val random = Random()


    private val randomVowel: String
        get() = vowel.get(random.nextInt(vowel.length)).toString()


    private val randomConsonant: String
        get() = consonant.get(random.nextInt(consonant.length)).toString()

    private val randomLetter: String
        get() = letter.get(random.nextInt(letter.length)).toString()

    private val randomDigit: String
        get() = digit.get(random.nextInt(digit.length)).toString()

    private val randomMixedCaseLetter: String
        get() {
            var mixedCaseLetter = ""
            // The letter pool is lowercase, so cases 0 and 2 both give a lowercase letter. A
            // character is therefore lowercase half the time, a digit a quarter of the time and
            // uppercase a quarter of the time.
            when (random.nextInt(4)) {
                0 -> mixedCaseLetter = randomLetter
                1 -> mixedCaseLetter = randomDigit
                2 -> mixedCaseLetter = randomLetter.toLowerCase()
                3 -> mixedCaseLetter = randomLetter.toUpperCase()
            }
            return mixedCaseLetter
        }

    fun setLinkLength(linkLength: Int) {
        this.linkLength = linkLength
    }


    /**
     * Always six characters, alternating vowel and consonant and starting with either one at even
     * odds, e.g. "ebaruk" or "bukeda". linkLength is ignored.
     */
    val randomLowerCasePronounceable: String
        get() {
            var output = ""
            when (random.nextInt(2)) {
                0 -> output = "$randomVowel$randomConsonant$randomVowel$randomConsonant$randomVowel$randomConsonant"
                1 -> output = "$randomConsonant$randomVowel$randomConsonant$randomVowel$randomConsonant$randomVowel"
            }
            return output.toLowerCase()
        }


    /**
     * Same pattern as the lowercase form, upper-cased at the end.
     */
    val randomUpperCasePronounceable: String
        get() {
            var output = ""
            when (random.nextInt(2)) {
                0 -> output = "$randomVowel$randomConsonant$randomVowel$randomConsonant$randomVowel$randomConsonant"
                1 -> output = "$randomConsonant$randomVowel$randomConsonant$randomVowel$randomConsonant$randomVowel"
            }
            return output.toUpperCase()
        }

    /**
     * Draws linkLength letters, e.g. six gives something like "qzkfta"; letters may repeat.
     */
    val randomLowerCase: String
        get() {
            val sb = StringBuilder()

            for (i in 1..linkLength) {
                sb.append(randomLetter)
            }
            return sb.toString().toLowerCase()
        }

    val randomUpperCase: String
        get() {
            val sb = StringBuilder()

            for (i in 1..linkLength) {
                sb.append(randomLetter)
            }
            return sb.toString().toUpperCase()
        }

    val randomNumbers: String
        get() {
            val sb = StringBuilder()

            for (i in 1..linkLength) {
                sb.append(randomDigit)
            }

            return sb.toString()
        }

    /**
     * Each position is drawn on its own through randomMixedCaseLetter, so the result can mix
     * lowercase letters, uppercase letters and digits.
     */
    val randomCustom: String
        get() {
            val sb = StringBuilder()
            for (i in 1..linkLength) {
                sb.append(randomMixedCaseLetter)
            }

            return sb.toString()
        }


    companion object {
        private const val vowel = "aeiou"
        private const val consonant = "bcdfghjklmnpqrstvwxyz"
        private const val letter = "abcdefghijklmnopqrstuvwxyz"
        private const val digit = "0123456789"
    }
}
