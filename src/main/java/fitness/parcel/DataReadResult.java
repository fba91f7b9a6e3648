/*
 * Holds a time range and one DataSet, plus an optional callback, and writes them as safe-parcel
 * fields 1 to 4. The callback is stored as a zzcn built from a binder by zzcm.zzj, and is turned
 * back into a binder with asBinder when written. equals, hashCode and toString use only the two
 * times and the data set, so the callback plays no part in identity.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public class DataReadResult extends ParcelableBase {
    @RecentlyNonNull
    public static final Parcelable.Creator<DataReadResult> CREATOR = new DataReadResultCreator();
    private final DataSet dataSet;
    private final long startTimeMillis;
    private final long endTimeMillis;
    /**
     * Null when no binder was given; writeToParcel then writes a null binder for field 4.
     */
    private final zzcn callback;

    public DataReadResult(long startTimeMillis, long endTimeMillis, @RecentlyNonNull DataSet dataSet, IBinder iBinder) {
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.dataSet = dataSet;
        // A null binder stays null instead of being handed to zzcm.zzj.
        this.callback = iBinder == null ? null : zzcm.zzj(iBinder);
    }

    @RecentlyNonNull
    public DataSet getDataSet() {
        return this.dataSet;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DataReadResult)) {
            return false;
        }
        DataReadResult other = (DataReadResult) obj;
        // The times compare as primitives, while the data sets go through Objects.equal, which
        // treats two nulls as equal.
        return this.startTimeMillis == other.startTimeMillis && this.endTimeMillis == other.endTimeMillis && Objects.equal(this.dataSet, other.dataSet);
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public final long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.startTimeMillis, this.endTimeMillis, this.dataSet);
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return Objects.toStringHelper(this).add("startTimeMillis", this.startTimeMillis).add("endTimeMillis", this.endTimeMillis).add("dataSet", this.dataSet).toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // The start value must be passed to finishObjectHeader after the last field, so the two
        // calls bracket every field write.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeLong(parcel, 1, this.startTimeMillis);
        ParcelWriter.writeLong(parcel, 2, this.endTimeMillis);
        ParcelWriter.writeParcelable(parcel, 3, getDataSet(), flags, false);
        IInterface callback = this.callback;
        ParcelWriter.writeIBinder(parcel, 4, callback == null ? null : callback.asBinder(), false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Takes the times and data set from another result but uses the new binder, which the main
     * constructor wraps again.
     */
    public DataReadResult(@RecentlyNonNull DataReadResult dataReadResult, @RecentlyNonNull IBinder iBinder) {
        this(dataReadResult.startTimeMillis, dataReadResult.endTimeMillis, dataReadResult.getDataSet(), iBinder);
    }
}
