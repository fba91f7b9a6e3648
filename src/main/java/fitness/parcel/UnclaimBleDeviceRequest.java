/*
 * Parcelable request naming a device address, with an optional listener binder. writeToParcel uses
 * field ids 2 and 3, not 1. UnclaimBleDeviceRequestCreator reads the same two ids before calling
 * the package-private constructor.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class UnclaimBleDeviceRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<UnclaimBleDeviceRequest> CREATOR = new UnclaimBleDeviceRequestCreator();
  private final String deviceAddress;
  private final zzcn listener;

  UnclaimBleDeviceRequest(String deviceAddress, IBinder iBinder) {
    this.deviceAddress = deviceAddress;
    // A null binder leaves the listener null, which is written back as a null binder for field 3.
    this.listener = iBinder == null ? null : zzcm.zzj(iBinder);
  }

  @Override
  public final String toString() {
    // Example: an address "abc" gives "UnclaimBleDeviceRequest{abc}", and a null address prints as
    // "null" inside the braces.
    return String.format("UnclaimBleDeviceRequest{%s}", this.deviceAddress);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 2, this.deviceAddress, false);
    zzcn callback = this.listener;
    SafeParcelWriter.writeIBinder(parcel, 3, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public UnclaimBleDeviceRequest(String deviceAddress, zzcn listener) {
    this.deviceAddress = deviceAddress;
    this.listener = listener;
  }
}
