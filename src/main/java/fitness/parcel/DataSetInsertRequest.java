/*
 * Carries a DataSet to insert, a replaceExisting flag and an optional callback, and writes them as
 * safe-parcel fields 1, 2 and 4, the same ids DataSetInsertRequestCreator reads back. The package
 * constructor, used by that creator, wraps a raw binder with zzcm.zzj; the public constructor
 * stores a zzcn as given.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class DataSetInsertRequest extends ParcelableBase {
    public static final Parcelable.Creator<DataSetInsertRequest> CREATOR = new DataSetInsertRequestCreator();
    private final DataSet dataSet;
    private final zzcn callback;
    private final boolean replaceExisting;

    DataSetInsertRequest(DataSet dataSet, IBinder iBinder, boolean replaceExisting) {
        this.dataSet = dataSet;
        this.callback = iBinder == null ? null : zzcm.zzj(iBinder);
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the data set decides equality, so two requests that differ only in replaceExisting
        // or callback are equal; hashCode hashes that same single field to stay consistent.
        return obj == this || ((obj instanceof DataSetInsertRequest) && Objects.equal(this.dataSet, ((DataSetInsertRequest) obj).dataSet));
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.dataSet);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("dataSet", this.dataSet).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.dataSet, flags, false);
        IInterface callback = this.callback;
        ParcelWriter.writeIBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
        // No field is written under id 3; the flag goes under id 4 to match the id the creator
        // checks.
        ParcelWriter.writeBoolean(parcel, 4, this.replaceExisting);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public DataSetInsertRequest(DataSet dataSet, zzcn callback, boolean replaceExisting) {
        this.dataSet = dataSet;
        this.callback = callback;
        this.replaceExisting = replaceExisting;
    }
}
