package workout.data;

public class TextItem extends BaseItem {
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
