package workout.data;

/** One body-measure entry: height, weight and the day it was taken. */
public class DataPoint2 {
    public double height;
    public double weight;
    public long date;

    public DataPoint2(double height, double weight, long date) {
        this.height = height;
        this.weight = weight;
        this.date = date;
    }
}
