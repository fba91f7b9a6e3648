/*
 * Rebuilds a BleScanRegistrationRequest from the fields its writeToParcel emits: field 1 is the
 * callback binder and field 2 is the listener binder.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class BleScanRegistrationRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    IBinder callbackBinder = null;
    IBinder listenerBinder = null;
    // Fields may arrive in any order. A field that never appears leaves its binder null, and a
    // repeated id keeps the last value read.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        callbackBinder = readIBinder(parcel, header);
      } else if (fieldId != 2) {
        // Ids other than 1 and 2 are skipped, so extra fields do not break reading.
        skipUnknownField(parcel, header);
      } else {
        listenerBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    return new BleScanRegistrationRequest(callbackBinder, listenerBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new BleScanRegistrationRequest[size];
  }
}
