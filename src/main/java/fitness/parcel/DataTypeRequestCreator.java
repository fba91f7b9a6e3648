/*
 * Rebuilds a DataTypeRequest from a parcel written by DataTypeRequest.writeToParcel. Field 1 is
 * read as a DataType through DataType.CREATOR and field 2 as the listener binder.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.createParcelable;
import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

public final class DataTypeRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    DataType dataType = null;
    IBinder iBinder = null;
    // Loops over field headers until the end offset from the object header. Missing fields leave
    // their values null, and a repeated id keeps the last value read.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        dataType = createParcelable(parcel, header, DataType.CREATOR);
      } else if (fieldId != 2) {
        // Other ids are skipped.
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    return new DataTypeRequest(dataType, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DataTypeRequest[size];
  }
}
