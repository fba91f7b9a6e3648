/*
 * Estimates calories burned from a workout's duration, the user's last entered weight, and a
 * birthday and gender read from settings under decoded keys. calculateCalories turns milliseconds
 * into seconds and calls estimateCalories, which applies an age-, weight- and gender-based
 * per-minute formula when a birthday and a weight are both stored. Otherwise it falls back to
 * estimateCaloriesByReps, assuming one rep per 1.5 seconds. Both paths clamp negative results to
 * zero and scale by 0.8.
 */
package galsatro.homeworkouts.noequipment.utils;

import android.content.Context;

import app.settings.SettingsStore;
import app.strings.StringDecryptor;

import java.math.BigDecimal;
import java.util.Calendar;

public class CalorieCalculator {
    /**
     * Public and mutable, so a change alters every later reps-based estimate.
     */
    public static int workoutFactor = 13;

    /**
     * Reads settings rather than arguments, so it picks the path in estimateCalories even when
     * other weight or birthday values are passed in.
     */
    public static boolean isCalorieDataReady(Context ctx) {
        double weight = SettingsStore.getLastInputWeight(ctx);
        long birthday = SettingsStore.getLongPref(ctx,
                StringDecryptor.decode("",
                        ""), 0L);
        return birthday > 0L && weight > 0.0D;
    }

    /**
     * Subtracts calendar years only: a late-December birth gives 1 in January of the next year,
     * and 0 millis gives 0.
     */
    private static int getAgeInYears(long birthdayMillis) {
        int age = 0;
        if (birthdayMillis != 0L) {
            Calendar dob = Calendar.getInstance();
            dob.setTimeInMillis(birthdayMillis);
            int birthYear = dob.get(Calendar.YEAR);
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            int currentYear = now.get(Calendar.YEAR);
            age = currentYear - birthYear;
        }

        return age;
    }

    /**
     * With 40 reps, minutes is 40*13*8/60 = 69.33; gender 1 gives 79.73, weight 70 takes off 14,
     * 65.73/3 rounds to 21.9, and ×0.8 returns 17.52, since rounding comes before the 0.8 factor.
     */
    private static double estimateCaloriesByReps(Context ctx, double durationSeconds, double weight,
                                                 int totalReps) {
        double calorieEstimated = 0.0D;
        int gender = SettingsStore.getIntPref(ctx,
                StringDecryptor.decode("",
                ""), 1);
        // minutes of work for the reps, the fraction kept
        double minutes = totalReps * workoutFactor * 8 / 60.0;
        double metMinutes;
        if (gender == 1) {
            metMinutes = minutes * 1.15;
        } else {
            // Any gender value other than 1 scales by 186/200, giving 0.93 of the gender-1 result.
            metMinutes = minutes * 1.15 * 186.0 / 200.0;
        }

        double basal = weight * 0.2;
        BigDecimal result = new BigDecimal((metMinutes - basal) / 3.0);
        result = result.setScale(1, BigDecimal.ROUND_HALF_EVEN);
        calorieEstimated = result.doubleValue();

        calorieEstimated *= 0.8D;

        if (calorieEstimated < 0.0D) {
            calorieEstimated = 0.0D;
        }
        return calorieEstimated;
    }

    public static double estimateCalories(Context ctx, double durationSeconds, double weight,
                                          long birthdayMillis) {
        if (isCalorieDataReady(ctx)) {
            double minute = durationSeconds / 60.0D;
            int gender = SettingsStore.getIntPref(ctx,
                    StringDecryptor.decode("",
                            ""), 1);
            double age = getAgeInYears(birthdayMillis);
            double calorie;
            // Age 0 comes from a birth year equal to the current year or a 0 birthday, and yields
            // 0 calories instead of running the formula.
            if (age > 0.0) {
                if (gender == 1) {
                    // For age 30, weight 70 and 60 seconds: the bracket is 63.37, divided by 4.184
                    // gives 15.15, doubled is 30.29, ×0.8 is 24.23, rounded to 24.2.
                    calorie = (0.2017 * age - 0.19036 * weight + (220.0 - age * 0.69) * 0.6309 - 55.0969)
                            * minute / 4.184;
                } else {
                    calorie = (0.074 * age - 0.19036 * weight + (220.0 - age * 0.69) * 0.4472 - 20.4022)
                            * minute / 4.184;
                }
            } else {
                calorie = 0.0;
            }

            calorie *= 2.0;
            if (calorie < 0.0) {
                calorie = 0.0;
            }

            calorie *= 0.8;
            BigDecimal rounded = new BigDecimal(calorie);
            rounded = rounded.setScale(1, BigDecimal.ROUND_HALF_EVEN);
            return rounded.doubleValue();
        }

        // Fallback when no birthday or weight is stored: 60 seconds become 40 reps.
        return estimateCaloriesByReps(ctx, durationSeconds, weight, (int) (durationSeconds / 1.5));
    }

    public static double calculateCalories(Context ctx, double duration) {
        double calories = 0.0;
        double weight = SettingsStore.getLastInputWeight(ctx);
        long birthday = SettingsStore.getLongPref(ctx,
                 StringDecryptor.decode("",
                         ""), 0L);
        // duration arrives in milliseconds; the birthday read here is what the age formula uses.
        calories = CalorieCalculator.estimateCalories(ctx, duration / 1000.0D, weight, birthday);
        return calories;
    }
}
