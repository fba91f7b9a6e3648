/*
 * Read-only fields with no setters; min and max bound the exercise's duration and are 0 until
 * filled.
 */
package workout;

/** An exercise of a plan with its duration range. */
public class PlanItem {
    private int id;
    private int min;
    private int max;

    public int getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
