/*
 * Serializable, so instances can be written with Java serialization, for example into a Bundle; id
 * and count default to 0 until set.
 */
package workout;

/** One exercise of a workout day: exercise id and its count (seconds or reps). */
public class ExerciseItem implements java.io.Serializable {
    private int id;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
