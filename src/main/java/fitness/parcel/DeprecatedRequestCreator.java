/*
 * Rebuilds a DeprecatedRequest from a parcel by reading field 1 as the listener binder.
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

public final class DeprecatedRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    IBinder iBinder = null;
    // Walks field headers up to the end offset from the object header. Every id but 1 is skipped,
    // and if field 1 never appears the binder passed to the constructor is null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      if (getFieldId(header) != 1) {
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    return new DeprecatedRequest(iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DeprecatedRequest[size];
  }
}
