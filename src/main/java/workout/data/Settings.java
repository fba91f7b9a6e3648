/*
 * Mutable model for one settings row: id, type, icon resource, title, subtitle, and selected and
 * enabled flags, set through setters. Strings start empty, type starts at 0, enabled starts true
 * and selected starts false until a setter changes them.
 */
package workout.data;

public class Settings {
    /**
     * Has no initializer, so it reads 0 until setIconRes is called.
     */
    private int iconRes;
    private boolean enabled = true;
    private int type = 0;
    private int id;
    private boolean selected = false;
    private String subtitle = "";
    private String title = "";
    private boolean visible = false;

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
