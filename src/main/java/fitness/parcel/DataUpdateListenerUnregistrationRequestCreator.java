/*
 * Rebuilds a DataUpdateListenerUnregistrationRequest from the fields its writeToParcel emits. Id 1
 * is read as a PendingIntent through PendingIntent.CREATOR and id 2 as the listener binder.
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

public final class DataUpdateListenerUnregistrationRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    PendingIntent pendingIntent = null;
    IBinder iBinder = null;
    // Reads field headers until the end offset returned for the object header. Fields may come in
    // any order, and any field that is missing stays null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        pendingIntent = createParcelable(parcel, header, PendingIntent.CREATOR);
      } else if (fieldId != 2) {
        // Unknown ids are skipped.
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    // The binder is passed on as is; the constructor turns it into a listener.
    return new DataUpdateListenerUnregistrationRequest(pendingIntent, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DataUpdateListenerUnregistrationRequest[size];
  }
}
