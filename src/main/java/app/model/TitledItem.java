/*
 * A list entry with a title, a subtitle and a numeric level that reports view type 4 and passes
 * its sort order up to TypedItem.
 */
package app.model;

public class TitledItem extends TypedItem {
    private String title = "";
    private int level = 1;
    private String subtitle = "";

    public TitledItem(int sortOrder, String title, String subtitle, int level) {
        super(sortOrder);
        // Values go through the setters, so any check added to a setter also applies at
        // construction, and a null argument replaces the empty default with null.
        setTitle(title);
        setSubtitle(subtitle);
        setLevel(level);
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
