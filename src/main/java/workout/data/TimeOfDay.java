/*
 * Hour and minute pair with a checked flag, rendered as text either in 24-hour form or in 12-hour
 * form with an AM or PM suffix.
 */
package workout.data;

import app.strings.StringDecryptor;

import java.util.Locale;

public class TimeOfDay {
    public int hour;
    public int minute;
    public boolean checked;

    public TimeOfDay() {
        this.checked = false;
    }

    // Formats the time in 12-hour form with an AM/PM suffix
    private String format12Hour(int hour, int minute) {
        boolean pm;
        // Hour 0 becomes 12 with AM, 12 stays 12 with PM, and 13 to 23 drop by 12, so 13:05 shows
        // hour 1 with PM and 0:30 shows hour 12 with AM.
        if (hour >= 12) {
            if (hour != 12) {
                hour -= 12;
            }
            pm = true;
        } else {
            if (hour == 0) {
                hour = 12;
            }
            pm = false;
        }
        // Locale.ENGLISH keeps the minute in ASCII digits whatever the device locale; the hour is
        // concatenated without formatting.
        return hour + StringDecryptor.decode("", "") + String.format(Locale.ENGLISH, StringDecryptor.decode("", ""), Integer.valueOf(minute)) + StringDecryptor.decode(pm ? "" : "", pm ? "" : "");
    }

    public String toDisplayString(boolean use24HourFormat) {
        if (use24HourFormat) {
            return this.hour + StringDecryptor.decode("", "") + String.format(Locale.ENGLISH, StringDecryptor.decode("", ""), Integer.valueOf(this.minute));
        }
        return format12Hour(this.hour, this.minute);
    }

    public TimeOfDay(int hour, int minute) {
        this.checked = false;
        this.hour = hour;
        this.minute = minute;
    }

    public TimeOfDay(int hour, int minute, boolean checked) {
        this.checked = false;
        this.hour = hour;
        this.minute = minute;
        this.checked = checked;
    }
}
