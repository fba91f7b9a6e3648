/*
 * A plain data holder with public mutable fields and no behaviour. Other code fills it and reads
 * it, as ExerciseActivity does with name and category.
 */
package exercise;

import java.util.List;

/** What the app knows of one exercise: name, how-to text, unit category, video link, frames. */
public class ExerciseInfo {
    public int id;
    public String name;
    public String description;
    public String category;
    public String link;
    public List<ExerciseSetInfo> sets;
    public List<String> tips;
    public boolean alternation;
}
