package app.measure;

import java.math.BigDecimal;

import androidx.core.util.Pair;

/**
 * Converts from one unit to another.
 */
public class UnitConverter {

    private static final double METER_TO_CENTIMETER = 100.0;
    private static final double CENTIMETER_TO_INCHES = 2.54;
    private static final double INCHES_TO_FEET = 12.0;
    private static final double KILOGRAMS_TO_POUNDS = 2.2046226218488;

    // Convert from an imperial unit to a metric unit; unit 0 is already metric, unknown units give 0
    public static double poundsToKilograms(double value, int weightUnit) {
        double result = 0;
        switch (weightUnit) {
            case 0:
                result = value;
                break;
            case 1:
                result = value / KILOGRAMS_TO_POUNDS;
                break;
        }
        return result;
    }

    /* Convert from an imperial unit to a metric unit
    * @params: value - current value that should be converted to an another unit
    * @params: heightUnit - is the current unit */
    public static double convertLengthToMetric(double value, int heightUnit) {
        double result = 0;
        switch (heightUnit) {
            case 0:
                result = value;
                break;
            case 1:
                result = value / CENTIMETER_TO_INCHES;
                break;
            case 3:
                result = value / CENTIMETER_TO_INCHES;
                break;
            case 2:
                result = value / METER_TO_CENTIMETER;
                break;
        }
        return result;
    }

    public static double convertLengthFromMetric(double value, int heightUnit) {
        double result = 0;
        switch (heightUnit) {
            case 0:
                result = value;
                break;
            case 1:
                result = value * CENTIMETER_TO_INCHES;
                break;
            case 3:
                result = value * CENTIMETER_TO_INCHES;
                break;
            case 2:
                result = value * METER_TO_CENTIMETER;
                break;
        }
        return result;
    }

    public static double kilogramsToPounds(double value, int weightUnit) {
        double result = 0;
        switch (weightUnit) {
            case 0:
                result = value;
                break;
            case 1:
                result = value * KILOGRAMS_TO_POUNDS;
                break;
        }
        return result;
    }

    /** A weight from the weight dialog (lb, the stored unit), rounded to two decimals as the chart shows it. */
    public static double normalize(double weight) {
        return new BigDecimal(weight).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatDecimal(int places, double value) {
        String result = null;
        try {
            BigDecimal bigDecimal = new BigDecimal(value);
            bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP); // use round half-up
            result = bigDecimal.toString();
        } catch (Exception e) {
            e.printStackTrace();
            BigDecimal bigDecimal = BigDecimal.valueOf(0.0);
            bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP); // use round half-up
            result = bigDecimal.toString();
        }
        return result;
    }

    private static int getFeet(double totalInches) {
        return (int) (totalInches / INCHES_TO_FEET);
    }

    private static double getInchesRemainder(double totalInches) {
        BigDecimal inches = new BigDecimal(totalInches % INCHES_TO_FEET); // convert to foot-inches

        inches = inches.setScale(1, BigDecimal.ROUND_HALF_EVEN); // max one decimal place
        return inches.doubleValue();
    }

    public static Pair<Integer, Double> toFeetAndInches(double totalInches) {
        final int feet = getFeet(totalInches);
        double inches = getInchesRemainder(totalInches);
        // Handle the case when the inches is 12 after getting the remainder.
        if (Double.compare(inches, INCHES_TO_FEET) >= 0) {
            inches = inches - INCHES_TO_FEET;
            return new Pair<>(feet + 1, inches); // ex. 5'12" to 6'0" if inches is 11.95 to 11.99
        } else {
            return new Pair<>(feet, inches);
        }
    }

}
