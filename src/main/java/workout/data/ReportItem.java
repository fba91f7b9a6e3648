/*
 * An item whose layout type, 7, differs from AddGoalItem's 8 and GoalItem's 9.
 */
package workout.data;

public class ReportItem extends BaseItem {
    @Override
    public int getLayoutType() {
        return 7;
    }
}
