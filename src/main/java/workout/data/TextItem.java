package workout.data;

import android.graphics.drawable.Drawable;

public class TextItem extends BaseItem {
    private Drawable image;
    private String description;
    private int level;
    private String name;

    public TextItem(int i, String str, String str2, int i2) {
        super(i);
        this.level = 1;
        this.name = "";
        this.description = "";
        setName(str);
        setDescription(str2);
        setLevel(i2);
    }

    /** A workout card: the workout type, its picture, its title and the level reached. */
    public TextItem(int type, Drawable image, String name, int level) {
        this(type, name, "", level);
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

    public void setName(String str) {
        this.name = str;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    @Override
    public int getLayoutType() {
        return 4;
    }
}
