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

    public void setItems(ItemList items) {
        this.items = items;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
