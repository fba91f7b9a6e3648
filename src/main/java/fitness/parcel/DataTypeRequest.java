/*
 * Parcelable request pairing a DataType with an optional listener binder. writeToParcel stores the
 * type as field 1 and the listener's binder as field 2. DataTypeRequestCreator reads the same ids
 * and calls the package-private constructor, which wraps the binder back into a listener.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzcc;
import com.google.android.gms.internal.fitness.zzcf;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class DataTypeRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DataTypeRequest> CREATOR = new DataTypeRequestCreator();
  private final DataType dataType;
  private final zzcc listener;

  DataTypeRequest(DataType dataType, IBinder iBinder) {
    this.dataType = dataType;
    // A null binder gives a null listener, which writeToParcel then writes as a null binder for
    // field 2.
    this.listener = iBinder == null ? null : zzcf.zzg(iBinder);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, this.dataType, flags, false);
    zzcc callback = this.listener;
    SafeParcelWriter.writeIBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public DataTypeRequest(DataType dataType, zzcc listener) {
    this.dataType = dataType;
    this.listener = listener;
  }
}
