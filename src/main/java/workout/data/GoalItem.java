/*
 * An item whose layout type, 9, differs from ReportItem's 7 and AddGoalItem's 8.
 */
package workout.data;

public class GoalItem extends BaseItem {
    @Override
    public int getLayoutType() {
        return 9;
    }
}
