/*
 * Holds an hour and a minute and formats them either as 24-hour text or as 12-hour text with a
 * suffix chosen by which half of the day it falls in.
 */
package app.model;

import java.util.Locale;

import app.strings.StringDecryptor;

public class TimeOfDay{
    public int hour;
    public int minute;
    public boolean is24Hour = false;

    public TimeOfDay() {

    }

    // 12-hour clock text with a day-half suffix
    private String formatTime(int hour, int minute) {
        boolean isPM = false;
        if (hour >= 12) {
            isPM = true;
            // Hours 13 to 23 drop by 12 while 12 stays as it is, so 13 becomes 1 and 12 stays 12;
            // both set isPM.
            hour = hour == 12 ? hour : hour - 12;
        }
        // Hour 0 becomes 12 and keeps isPM false.
        hour = hour == 0 ? 12 : hour;
        return hour + StringDecryptor.decode("", "") + String.format(Locale.ENGLISH,
            StringDecryptor.decode("", ""), minute) +
            (isPM ? StringDecryptor.decode("", "") : StringDecryptor.decode("", ""));
    }

    public String format(boolean is24){
        // The is24 argument, not the is24Hour field, picks the form, and the hour is printed
        // without padding.
        if (is24)
            return hour + StringDecryptor.decode("", "") + String.format(Locale.ENGLISH,
                    StringDecryptor.decode("", ""), minute);
        return formatTime(hour, minute);
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeOfDay(int hour, int minute, boolean is24Hour) {
        this.hour = hour;
        this.minute = minute;
        this.is24Hour = is24Hour;
    }
}
