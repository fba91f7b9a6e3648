package workout.data;

import app.strings.StringDecryptor;

import java.util.Locale;

public class TimeOfDay {
    public int hour;
    public int minute;
    public boolean use24Hour;

    public TimeOfDay() {
        this.use24Hour = false;
    }

    // Formats the time in 12-hour form with an AM/PM suffix
    private String convertPmTo12(int hour, int minute) {
        boolean pm;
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
        return hour + StringDecryptor.decode("", "") + String.format(Locale.ENGLISH, StringDecryptor.decode("", ""), Integer.valueOf(minute)) + StringDecryptor.decode(pm ? "" : "", pm ? "" : "");
    }

    public String toDisplayString(boolean z) {
        if (z) {
            return this.hour + StringDecryptor.decode("", "") + String.format(Locale.ENGLISH, StringDecryptor.decode("", ""), Integer.valueOf(this.minute));
        }
        return convertPmTo12(this.hour, this.minute);
    }

    public TimeOfDay(int i, int i2) {
        this.use24Hour = false;
        this.hour = i;
        this.minute = i2;
    }

    public TimeOfDay(int i, int i2, boolean z) {
        this.use24Hour = false;
        this.hour = i;
        this.minute = i2;
        this.use24Hour = z;
    }
}
