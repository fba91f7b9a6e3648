/*
 * Parcelable request naming exactly one of a DataType or a DataSource, plus a listener. The public
 * constructor enforces the one-of rule. The package-private constructor wraps the binder and
 * delegates to it, so a request with both or neither fails there. equals and hashCode use only the
 * type and the source, so two requests that differ only in listener are equal.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DataSource;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class DataTypeSourceRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DataTypeSourceRequest> CREATOR = new DataTypeSourceRequestCreator();
  private final DataType dataType;
  private final DataSource dataSource;
  private final zzcn listener;

  DataTypeSourceRequest(DataType dataType, DataSource dataSource, IBinder iBinder) {
    this(dataType, dataSource, zzcm.zzj(iBinder));
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DataTypeSourceRequest)) {
      return false;
    }
    DataTypeSourceRequest dataTypeSourceRequest = (DataTypeSourceRequest) obj;
    return Objects.equal(this.dataSource, dataTypeSourceRequest.dataSource) &&
        Objects.equal(this.dataType, dataTypeSourceRequest.dataType);
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(this.dataSource, this.dataType);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, this.dataType, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, this.dataSource, flags, false);
    // A null listener is written as a null binder for field 3.
    zzcn callback = this.listener;
    SafeParcelWriter.writeIBinder(parcel, 3, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public DataTypeSourceRequest(DataType dataType, DataSource dataSource, zzcn listener) {
    // Example: a type with a null source gives noDataType false and noDataSource true, which
    // differ, so the check passes. Both null, or both set, make the two flags equal, and
    // checkArgument fails with the message below.
    boolean noDataSource = true;
    boolean noDataType = dataType == null;
    if (dataSource != null) {
      noDataSource = false;
    }
    Preconditions.checkArgument(noDataType != noDataSource, "Must specify exactly one of dataType and dataSource.");
    this.dataType = dataType;
    this.dataSource = dataSource;
    this.listener = listener;
  }
}
