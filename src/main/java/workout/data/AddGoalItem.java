/*
 * An item whose layout type, 8, differs from ReportItem's 7 and GoalItem's 9.
 */
package workout.data;

public class AddGoalItem extends BaseItem {
    @Override
    public int getLayoutType() {
        return 8;
    }
}
