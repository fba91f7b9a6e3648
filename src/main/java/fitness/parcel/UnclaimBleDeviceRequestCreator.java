/*
 * Rebuilds an UnclaimBleDeviceRequest from a parcel. Field 2 is the device address string and
 * field 3 is the listener binder.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.createString;
import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class UnclaimBleDeviceRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    String deviceAddress = null;
    IBinder iBinder = null;
    // Reads headers up to the end offset from the object header. A missing address or binder stays
    // null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      // This layout has no field 1. Id 1, like any id other than 2 and 3, falls through to
      // skipUnknownField.
      if (fieldId == 2) {
        deviceAddress = createString(parcel, header);
      } else if (fieldId != 3) {
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    return new UnclaimBleDeviceRequest(deviceAddress, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new UnclaimBleDeviceRequest[size];
  }
}
