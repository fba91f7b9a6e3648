/*
 * Reads a StringPairRequest from a parcel. Fields 1 and 2 are strings and field 3 is a binder, and
 * all three are passed to the constructor in id order.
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

public final class StringPairRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    String first = null;
    String second = null;
    IBinder iBinder = null;
    // Each loop pass reads one field header and dispatches on its id until the end offset from the
    // object header. A missing string or binder stays null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        first = createString(parcel, header);
      } else if (fieldId == 2) {
        second = createString(parcel, header);
      } else if (fieldId != 3) {
        // Any other id is skipped.
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    // The strings keep their field order: field 1 comes first.
    return new StringPairRequest(first, second, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringPairRequest[size];
  }
}
