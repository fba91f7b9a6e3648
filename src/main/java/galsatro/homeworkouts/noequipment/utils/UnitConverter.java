/*
 * Converts weights to kilograms and lengths from centimeters by unit code, and splits a height in
 * inches into feet and inches with one-decimal rounding. Unknown unit codes give 0 rather than
 * throwing.
 */
package galsatro.homeworkouts.noequipment.utils;

import androidx.core.util.Pair;

import java.math.BigDecimal;

public class UnitConverter {

    public static double toKilograms(double weight, int fromUnit) {
        switch (fromUnit) {
            case 0:
                break;
            case 1:
                // Divides by pounds per kilogram, so 154.32 becomes about 70.0.
                weight /= 2.2046226218488;
                break;
            default:
                weight = 0;
        }

        return weight;
    }

    public static double convertLength(double cm, int toUnit) {
        switch (toUnit) {
            case 0:
                break;
            case 1:
            // Codes 1 and 3 both give inches and code 2 gives meters: 180 cm becomes about 70.87
            // or 1.8.
            case 3:
                cm /= 2.54;
                break;
            case 2:
                cm /= 100;
                break;
            default:
                cm = 0;
        }

        return cm;
    }

    private static double remainderOfTwelve(double inches) {
        // Rounds the remainder to one decimal, half to even, so the result can reach 12.0.
        BigDecimal bd = new BigDecimal(inches % 12);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_EVEN);
        return bd.doubleValue();
    }

    public static String formatDecimal(int scale, double decimal) {
        // BigDecimal(double) keeps the exact binary value before rounding half up, so
        // formatDecimal(1, 2.25) gives "2.3".
        BigDecimal bd = new BigDecimal(decimal);
        bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.toString();
    }

    public static Pair<Integer, Double> splitFeetInches(double heightInches) {
        int feet = getFeetPart(heightInches);
        double inches = UnitConverter.remainderOfTwelve(heightInches);

        // Carries a rounded 12 into feet: 71.96 gives 5 feet and 12.0 inches, which becomes 6 feet
        // and 0.0 inches.
        if (Double.compare(inches, 12) >= 0) {
            feet++;
            inches -= 12;
        }

        return new Pair<>(feet, inches);
    }

    private static int getFeetPart(double heightInches) {
        // The cast truncates toward zero.
        return (int) (heightInches / 12);
    }
}
