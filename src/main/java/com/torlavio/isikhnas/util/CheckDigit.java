/*
 * Verifies check digits of numeric identifiers, one static method per scheme, with validate
 * dispatching on a lowercased type string to the matching method. Each method treats the last
 * character as the check digit and compares it with a value derived from weighted sums of the
 * other digits, taken modulo 10, 9 or 11. All methods except mod10 first reject input of the wrong
 * length, and all except mod10 and imei accept '*' in the last position to test the data digits
 * alone. Characters become numbers through Character.getNumericValue, and no method writes any
 * shared state.
 */
package com.torlavio.isikhnas.util;

public class CheckDigit {

    /**
     * Type keys accepted by validate, which compares them against the trimmed, lowercased type
     * argument, so a key must stay lowercase to be reachable.
     */
    public static String TYPE_MOD10     = "mod10";
    public static String TYPE_USPSMO    = "uspsmo";
    public static String TYPE_UPC       = "upc";
    public static String TYPE_EAN       = "ean";
    public static String TYPE_ISBN_13   = "isbn_13";
    public static String TYPE_ISBN_10   = "isbn_10";
    public static String TYPE_ROUTING   = "routing";
    public static String TYPE_ISSN      = "issn";
    public static String TYPE_IMEI      = "imei";

    /**
     * validate(CheckDigit.TYPE_UPC, "123456789012");
     *
     * @param type
     *            - Refer to the Static variables of the class
     * @param number
     */
    public static boolean validate(String type, String number) {
        // Normalising lets " UPC " select upc; a null type throws NullPointerException here, and a
        // type matching no key falls through to false.
        type = type.trim().toLowerCase();

        if (type.equals(TYPE_MOD10)) {
            return mod10(number);
        }

        if (type.equals(TYPE_USPSMO)) {
            return uspsmo(number);
        }

        if (type.equals(TYPE_UPC)) {
            return upc(number);
        }

        if (type.equals(TYPE_EAN)) {
            return ean(number);
        }

        if (type.equals(TYPE_ISBN_10)) {
            return isbn_10(number);
        }

        if (type.equals(TYPE_ISBN_13)) {
            return isbn_13(number);
        }

        if (type.equals(TYPE_ROUTING)) {
            return routing(number);
        }

        if (type.equals(TYPE_ISSN)) {
            return issn(number);
        }

        if (type.equals(TYPE_IMEI)) {
            return imei(number);
        }

        return false;
    }

    /**
     * mod10, luhn
     */
    public static boolean mod10(String code) {
        // The last character is the check digit; with no length check, an empty string throws
        // ArrayIndexOutOfBoundsException when indexing arrlen - 1.
        char[] arr = code.toCharArray();
        int arrlen = arr.length;
        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        // Walking leftwards from the digit next to the check digit, weights alternate 2, 1, 2,
        // ...; a weighted digit of 10 or more contributes its digit sum, so 8 doubled gives 16 and
        // adds 7.
        int mul = 2;
        for (int i = (arrlen - 2); i >= 0; i--) {
            if ((Character.getNumericValue(arr[i]) * mul) >= 10) {
                sum += ((Character.getNumericValue(arr[i]) * mul / 10) + (Character
                        .getNumericValue(arr[i])
                        * mul % 10));
            } else {
                sum += (Character.getNumericValue(arr[i]) * mul);
            }
            if (mul == 2) {
                mul = 1;
            } else {
                mul = 2;
            }
        }
        // The expected check digit is 10 minus the last digit of the sum, or 0 when that is 0; for
        // "59", 5 doubled gives 10, which adds 1, and 10 - 1 = 9 matches.
        int m10 = sum % 10;
        if (m10 != 0) {
            m10 = (10 - m10);
        }

        return (m10 == chksum);
    }

    /**
     * USPS/Verification Computation
     */
    public static boolean uspsmo(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        // Eleven characters: ten data digits plus the check digit.
        if (arrlen != 11) {
            return false;
        }

        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            for (int i = 0; i < (arrlen - 1); i++) {
                sum += Character.getNumericValue(arr[i]);
            }
            return ((sum % 9) == 0);
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        for (int i = 0; i < (arrlen - 1); i++) {
            sum += Character.getNumericValue(arr[i]);
        }

        // The check digit is the plain digit sum modulo 9, so "12345678900" passes because 45 % 9
        // is 0.
        return ((sum % 9) == chksum);
    }

    /**
     * UPC/Verification Computation
     */
    public static boolean upc(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        if (arrlen != 12) {
            return false;
        }

        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            int mul = 3;
            for (int i = 0; i < (arrlen - 1); i++) {
                sum += (Character.getNumericValue(arr[i]) * mul);
                if (mul == 3) {
                    mul = 1;
                } else {
                    mul = 3;
                }
            }

            int m10 = sum % 10;

            return ((10 - m10) == 0);
        }

        // Unlike ean, the check digit is included in the weighted sum, with weight 1 at index 11,
        // and the whole sum must end in 0; for 036000291452 the weights 3, 1, 3, ... give 60.
        int sum = 0;
        int mul = 3;
        for (int i = 0; i < arrlen; i++) {
            sum += (Character.getNumericValue(arr[i]) * mul);
            if (mul == 3) {
                mul = 1;
            } else {
                mul = 3;
            }
        }

        return ((sum % 10) == 0);
    }

    /**
     * EAN/Verification Computation
     */
    public static boolean ean(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        // Thirteen characters: twelve data digits and the check digit.
        if (arrlen != 13) {
            return false;
        }

        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            int mul = 1;
            for (int i = 0; i < (arrlen - 1); i++) {
                sum += (Character.getNumericValue(arr[i]) * mul);
                if (mul == 1) {
                    mul = 3;
                } else {
                    mul = 1;
                }
            }

            int m10 = sum % 10;

            return ((10 - m10) == 0);
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        // Weights start at 1 for the leftmost digit and alternate with 3 across the twelve data
        // digits.
        int mul = 1;
        for (int i = 0; i < (arrlen - 1); i++) {
            sum += (Character.getNumericValue(arr[i]) * mul);
            if (mul == 1) {
                mul = 3;
            } else {
                mul = 1;
            }
        }

        int m10 = sum % 10;

        // The check digit is 10 minus the remainder, and 0 for no remainder, e.g. a sum of 87
        // needs 3.
        return ((10 - m10) % 10 == chksum);
    }

    /**
     * ISBN-10/Verification Computation
     */
    public static boolean isbn_10(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        if (arrlen != 10) {
            return false;
        }

        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            int mul = 1;
            for (int i = 0; i < (arrlen - 1); i++) {
                sum += (Character.getNumericValue(arr[i]) * mul);
                mul++;
            }

            // In the '*' form the nine data digits alone must give a weighted sum divisible by 11.
            int m11 = sum % 11;

            if (m11 == 0) {
                return true;
            } else {
                return false;
            }
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        // Weights rise from 1 to 9 left to right and the check digit is the remainder mod 11;
        // 030640615 sums to 145, and 145 % 11 = 2 matches 0306406152.
        int mul = 1;
        for (int i = 0; i < (arrlen - 1); i++) {
            sum += (Character.getNumericValue(arr[i]) * mul);
            mul++;
        }

        int m11 = sum % 11;

        if (m11 == chksum) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ISBN-13/Verification Computation
     */
    public static boolean isbn_13(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        if (arrlen != 13) {
            return false;
        }

        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            int mul = 1;
            for (int i = 0; i < (arrlen - 1); i++) {
                sum += (Character.getNumericValue(arr[i]) * mul);
                if (mul == 3) {
                    mul = 1;
                } else {
                    mul = 3;
                }
            }

            int m10 = sum % 10;

            return ((10 - m10) == 0);
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        // Same 1, 3 weighting as ean; 978030640615 sums to 93, so the check digit must be 10 - 3 =
        // 7.
        int mul = 1;
        for (int i = 0; i < (arrlen - 1); i++) {
            sum += (Character.getNumericValue(arr[i]) * mul);
            if (mul == 3) {
                mul = 1;
            } else {
                mul = 3;
            }
        }

        int m10 = sum % 10;

        return ((10 - m10) % 10 == chksum);
    }

    /**
     * Bank Routing Number/Verification Computation
     */
    public static boolean routing(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        if (arrlen != 9) {
            return false;
        }
        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            // Index 8 holds '*' and is never read; the eight data digits alone must give a
            // weighted sum ending in 0.
            sum =
                    (7 * ((Character.getNumericValue(arr[0])
                            + Character.getNumericValue(arr[3]) + Character
                            .getNumericValue(arr[6]))))
                            + (3 * ((Character.getNumericValue(arr[1])
                            + Character.getNumericValue(arr[4]) + Character
                            .getNumericValue(arr[7]))))
                            + (9 * ((Character.getNumericValue(arr[2]) + Character
                            .getNumericValue(arr[5]))));

            int m10 = sum % 10;

            return (m10 == 0);
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        // Digits at indices 0, 3 and 6 weigh 7, at 1, 4 and 7 weigh 3, and at 2 and 5 weigh 9; for
        // 011000015 the sum is 0 + 6 + 9 = 15, so the check digit must be 5.
        sum =
                (7 * ((Character.getNumericValue(arr[0])
                        + Character.getNumericValue(arr[3]) + Character
                        .getNumericValue(arr[6]))))
                        + (3 * ((Character.getNumericValue(arr[1])
                        + Character.getNumericValue(arr[4]) + Character
                        .getNumericValue(arr[7]))))
                        + (9 * ((Character.getNumericValue(arr[2]) + Character
                        .getNumericValue(arr[5]))));

        int m10 = sum % 10;

        return (m10 == chksum);
    }

    /**
     * ISSN/Verification Computation
     */
    public static boolean issn(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        if (arrlen != 8) {
            return false;
        }

        // '*' in place of the check digit
        if (arr[arrlen - 1] == '*') {
            int sum = 0;
            int mul = 8;
            for (int i = 0; i < (arrlen - 1); i++) {
                sum += (Character.getNumericValue(arr[i]) * mul);
                mul--;
            }

            int m11 = sum % 11;

            if (m11 != 0) {
                m11 = 11 - m11;
            }

            // After the adjustment above, m11 is 0 only when the sum of the weighted data digits
            // is divisible by 11.
            return (m11 == 0);
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        // Weights fall from 8 to 2 across the seven data digits; the check digit is 11 minus the
        // remainder, or 0; 0378595 sums to 160, 160 % 11 = 6, and 11 - 6 = 5.
        int mul = 8;
        for (int i = 0; i < (arrlen - 1); i++) {
            sum += (Character.getNumericValue(arr[i]) * mul);
            mul--;
        }

        int m11 = sum % 11;

        if (m11 != 0) {
            m11 = 11 - m11;
        }

        return (m11 == chksum);
    }

    /**
     * IMEI/Verification Computation
     */
    public static boolean imei(String code) {
        char[] arr = code.toCharArray();
        int arrlen = arr.length;

        // Fifteen characters with no '*' form; the Luhn steps below match those in mod10, doubling
        // every second digit leftwards from the check digit.
        if (arrlen != 15) {
            return false;
        }

        int chksum = Character.getNumericValue(arr[arrlen - 1]);

        int sum = 0;
        int mul = 2;
        for (int i = (arrlen - 2); i >= 0; i--) {
            if ((Character.getNumericValue(arr[i]) * mul) >= 10) {
                sum += ((Character.getNumericValue(arr[i]) * mul / 10) + (Character
                        .getNumericValue(arr[i])
                        * mul % 10));
            } else {
                sum += (Character.getNumericValue(arr[i]) * mul);
            }
            if (mul == 2) {
                mul = 1;
            } else {
                mul = 2;
            }
        }
        int m10 = sum % 10;
        if (m10 != 0) {
            m10 = 10 - m10;
        }

        return (m10 == chksum);
    }
}
