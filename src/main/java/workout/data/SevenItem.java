package workout.data;

public class SevenItem extends BaseItem {
    @Override
    public int getLayoutType() {
        return 7;
    }
}
