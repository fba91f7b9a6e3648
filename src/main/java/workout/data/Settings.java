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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
