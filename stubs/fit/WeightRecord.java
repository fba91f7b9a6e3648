// Stand-in for the Google Fit library's weight sample (kg, time in ms).
package fit;

public class WeightRecord {
    private float weight;
    private long time;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
