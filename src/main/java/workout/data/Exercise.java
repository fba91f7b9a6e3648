/*
 * Serializable exercise entry with an id, name, category, image link, a count that starts at 30
 * and an optional ItemList, all set and read through plain accessors.
 */
package workout.data;

import java.io.Serializable;

public class Exercise implements Serializable {
    private String category = "";
    private String imageUrl = "";
    /**
     * Null until setItems is called; because the class is Serializable, any ItemList set here is
     * serialized with the exercise.
     */
    private ItemList items;
    private String name = "";
    private int id;
    private int count = 30;

    public ItemList getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
