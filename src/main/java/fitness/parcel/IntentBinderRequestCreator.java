/*
 * Reads an IntentBinderRequest from a parcel. Field 1 is a PendingIntent built through
 * PendingIntent.CREATOR and field 2 is a binder; both are passed to the constructor.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.createParcelable;
import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentBinderRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    PendingIntent pendingIntent = null;
    IBinder iBinder = null;
    // Loops over field headers until the end offset from the object header, so field order does
    // not matter. Absent fields stay null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        pendingIntent = createParcelable(parcel, header, PendingIntent.CREATOR);
      } else if (fieldId != 2) {
        // Ids other than 1 and 2 are skipped.
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    return new IntentBinderRequest(pendingIntent, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new IntentBinderRequest[size];
  }
}
