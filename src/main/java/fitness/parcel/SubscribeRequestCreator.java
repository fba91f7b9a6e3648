/*
 * Rebuilds a SubscribeRequest from a parcel. Field 1 is a Subscription read through
 * Subscription.CREATOR, field 2 is the forceSync boolean and field 3 is the listener binder.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.createParcelable;
import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readBoolean;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.Subscription;

public final class SubscribeRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    Subscription subscription = null;
    IBinder iBinder = null;
    // forceSync stays false when field 2 is absent.
    boolean forceSync = false;
    // Headers are read until the end offset from the object header, in whatever order the fields
    // arrive. A missing subscription or binder stays null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        subscription = createParcelable(parcel, header, Subscription.CREATOR);
      } else if (fieldId == 2) {
        forceSync = readBoolean(parcel, header);
      } else if (fieldId != 3) {
        // Other ids are skipped.
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    // This uses the package-private constructor, which keeps the flag read here.
    return new SubscribeRequest(subscription, forceSync, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SubscribeRequest[size];
  }
}
