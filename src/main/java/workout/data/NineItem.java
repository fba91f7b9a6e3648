package workout.data;

public class NineItem extends BaseItem {
    @Override
    public int getLayoutType() {
        return 9;
    }
}
