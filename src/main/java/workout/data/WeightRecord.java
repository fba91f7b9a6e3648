/*
 * A mutable record set once by its constructor; the units of height and weight and the meaning of
 * date are left to whoever creates it.
 */
package workout.data;

/** One body-measure entry: height, weight and the day it was taken. */
public class WeightRecord {
    public double height;
    public double weight;
    public long date;

    public WeightRecord(double height, double weight, long date) {
        this.height = height;
        this.weight = weight;
        this.date = date;
    }
}
