/*
 * items is never assigned here, so it stays null until a deserializer fills it.
 */
package workout;

import java.util.List;

/** A workout day as stored in JSON: its exercise items. */
public class ExerciseDataList {
    private List<ExerciseItem> items;

    public List<ExerciseItem> getItems() {
        return items;
    }
}
