package workout.data;

public class EightItem extends BaseItem {
    @Override
    public int getLayoutType() {
        return 8;
    }
}
