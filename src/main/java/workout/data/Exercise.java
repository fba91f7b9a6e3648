package workout.data;

import java.io.Serializable;

public class Exercise implements Serializable {
    private String description = "";
    private String imageUrl = "";
    private ItemList items;
    private String name = "";
    private int id;
    private int restSeconds = 30;

    public ItemList getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getRestSeconds() {
        return restSeconds;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setItems(ItemList itemList) {
        this.items = itemList;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRestSeconds(int i) {
        this.restSeconds = i;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setDescription(String str) {
        this.description = str;
    }
}
