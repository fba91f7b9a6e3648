/*
 * List row with a name, description, level and optional drawable, drawn with layout type 4; the
 * type passed to either constructor becomes BaseItem's view type, which getId reads back.
 */
package workout.data;

import android.graphics.drawable.Drawable;

public class TextItem extends BaseItem {
    private Drawable image;
    private String description;
    private int level;
    private String name;

    public TextItem(int type, String name, String description, int level) {
        super(type);
        // The setters below overwrite these defaults at once, so the stored values are always the
        // arguments, null included.
        this.level = 1;
        this.name = "";
        this.description = "";
        setName(name);
        setDescription(description);
        setLevel(level);
    }

    /** A workout card: the workout type, its picture, its title and the level reached. */
    public TextItem(int type, Drawable image, String name, int level) {
        this(type, name, "", level);
        // Only this constructor sets the image; the other leaves it null.
        this.image = image;
    }

    public Drawable getImage() {
        return image;
    }

    /** The workout type. */
    public int getId() {
        return getViewType();
    }

    public String getName() {
        return this.name;
    }

    public int getLevel() {
        return this.level;
    }

    public String getDescription() {
        return this.description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getLayoutType() {
        return 4;
    }
}
