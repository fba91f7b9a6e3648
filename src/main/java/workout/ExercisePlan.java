/*
 * Has no setters, so items stays null and levelCount stays 0 until deserialization fills them.
 */
package workout;

import java.util.List;

/** A plan: its exercises and the number of levels their durations spread over. */
public class ExercisePlan {
    private List<PlanItem> items;
    private int levelCount;

    public List<PlanItem> getItems() {
        return items;
    }

    public int getLevelCount() {
        return levelCount;
    }
}
