/*
 * Query carrying data types, objective type codes and activity codes, plus an optional zzbn
 * callback, written as safe-parcel fields 1 to 4. Incoming binders are wrapped with zzbm.zzf. The
 * public copy constructor goes through a private constructor that turns a zzbn back into a binder,
 * so every path ends in the binder-taking constructor. getActivities maps activity codes to names
 * with zzko.getName; toString and hashCode use those names, while equals compares the raw codes.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzbm;
import com.google.android.gms.internal.fitness.zzbn;
import com.google.android.gms.internal.fitness.zzko;

import java.util.ArrayList;
import java.util.List;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public class DataTypeQuery extends ParcelableBase {
    @RecentlyNonNull
    public static final Parcelable.Creator<DataTypeQuery> CREATOR = new DataTypeQueryCreator();
    private final zzbn callback;
    private final List<Integer> activities;
    private final List<DataType> dataTypes;
    private final List<Integer> objectiveTypes;

    DataTypeQuery(IBinder iBinder, List<DataType> dataTypes, List<Integer> objectiveTypes, List<Integer> activities) {
        this.callback = iBinder == null ? null : zzbm.zzf(iBinder);
        this.dataTypes = dataTypes;
        this.objectiveTypes = objectiveTypes;
        this.activities = activities;
    }

    /**
     * Returns null, not an empty list, when there are no activity codes. Otherwise it returns a
     * new list with one name per code in the same order, so two codes give two names.
     */
    @RecentlyNullable
    public List<String> getActivities() {
        if (this.activities.isEmpty()) {
            return null;
        }

        List<String> names = new ArrayList<>();
        for (Integer code : this.activities) {
            names.add(zzko.getName(code.intValue()));
        }
        return names;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataTypeQuery)) {
            return false;
        }
        DataTypeQuery other = (DataTypeQuery) obj;
        // The callback is left out of the comparison, so two queries with equal lists are equal
        // whatever their callbacks.
        return Objects.equal(this.dataTypes, other.dataTypes) && Objects.equal(this.objectiveTypes, other.objectiveTypes) && Objects.equal(this.activities, other.activities);
    }

    @RecentlyNonNull
    public List<DataType> getDataTypes() {
        return this.dataTypes;
    }

    @Override
    public int hashCode() {
        // Hashes the mapped names from getActivities, which is null when there are no codes,
        // rather than the raw codes that equals compares.
        return Objects.hashCode(this.dataTypes, this.objectiveTypes, getActivities());
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return Objects.toStringHelper(this).add("dataTypes", this.dataTypes).add("objectiveTypes", this.objectiveTypes).add("activities", getActivities()).toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        IInterface callback = this.callback;
        ParcelWriter.writeIBinder(parcel, 1, callback == null ? null : callback.asBinder(), false);
        ParcelWriter.writeList(parcel, 2, getDataTypes(), false);
        ParcelWriter.writeList(parcel, 3, this.objectiveTypes, false);
        ParcelWriter.writeList(parcel, 4, this.activities, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Reuses the same three list objects from query and pairs them with a new callback.
     */
    public DataTypeQuery(DataTypeQuery query, zzbn callback) {
        this(callback, query.getDataTypes(), query.objectiveTypes, query.activities);
    }

    /**
     * Converts the zzbn to its binder, or to null, so that the package constructor can wrap it
     * again with zzbm.zzf.
     */
    private DataTypeQuery(zzbn callback, List<DataType> dataTypes, List<Integer> objectiveTypes, List<Integer> activities) {
        this(callback == null ? null : callback.asBinder(), dataTypes, objectiveTypes, activities);
    }
}
