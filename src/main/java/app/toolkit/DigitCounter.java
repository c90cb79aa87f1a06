/*
 * Counts decimal digits by growing a power of ten; 345 gives 3 and 0 gives 0.
 */
package app.toolkit;

public class DigitCounter {

    public static int countDigits(long number) {
        int digits = 0; long limit = 1;
        while (0 != number / limit) { limit *= 10; digits++; }
        return digits;
    }
}
