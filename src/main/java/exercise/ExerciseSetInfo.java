/*
 * A plain data holder with two public mutable fields and no behaviour.
 */
package exercise;

/** One animation frame of an exercise: image label and how long it shows (ms). */
public class ExerciseSetInfo {
    public String label;
    public int count;
}
