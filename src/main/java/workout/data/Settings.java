package workout.data;

public class Settings {
    private int columnCount;
    private boolean enabled = true;
    private int index = 0;
    private int rowCount;
    private boolean selected = false;
    private String subtitle = "";
    private String title = "";
    private boolean visible = false;

    public String getSubtitle() {
        return subtitle;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setColumnCount(int i) {
        this.columnCount = i;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setRowCount(int i) {
        this.rowCount = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setIndex(int i) {
        this.index = i;
    }
}
