/*
 * Gson model mapping the JSON fields "id" and "time" to two ints; with no setters, the values stay
 * 0 unless Gson fills them.
 */
package workout.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdTimeRecord {
    @Expose
    @SerializedName("id")
    private int recordId;
    @Expose
    @SerializedName("time")
    private int recordTime;

    public int getId() {
        return recordId;
    }

    public int getTime() {
        return recordTime;
    }
}
