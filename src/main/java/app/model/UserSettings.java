/*
 * Stores a user's streak, nickname, avatarUrl, sound and vibration flags, volume, dark mode and
 * pace, and exposes several of them through the Settings accessors so code that reads Settings
 * rows sees these values. The overrides fix the mapping: type is the streak, id is the volume,
 * title is the nickname, icon resource is the pace, subtitle is the avatarUrl and selection is the
 * sound flag.
 */
package app.model;

import workout.data.Settings;

/** A settings row as the other version names its parts; the program's list reads it as a Settings row. */
public class UserSettings extends Settings {

    private int streak = 0;
    private String nickname = "";
    private String avatarUrl = "";
    private boolean soundEnabled = false;
    private boolean vibrationEnabled = true;
    private int volume;
    private boolean darkMode = false;
    private int pace;


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getPace() {
        return pace;
    }

    public int getVolume() {
        return volume;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStreak() {
        return streak;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }


    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    @Override
    public int getType() {
        // Changing a setter changes the matching Settings value; for example, setStreak(5) makes
        // getType return 5.
        return streak;
    }

    @Override
    public int getId() {
        return volume;
    }

    @Override
    public String getTitle() {
        return nickname;
    }

    @Override
    public int getIconRes() {
        return pace;
    }

    @Override
    public String getSubtitle() {
        return avatarUrl;
    }

    @Override
    public boolean isSelected() {
        return soundEnabled;
    }
}
