/*
 * Reads a DataTypeListRequest from a parcel. Field 1 is a typed list of DataType built through
 * DataType.CREATOR, fields 2 and 4 are binders, and field 3 is an int.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.createTypedList;
import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.readInt;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class DataTypeListRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    IBinder secondBinder = null;
    int end = validateObjectHeader(parcel);
    ArrayList<DataType> dataTypes = null;
    IBinder firstBinder = null;
    // Missing fields leave the list and both binders null and the int 0.
    int intValue = 0;
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        dataTypes = createTypedList(parcel, header, DataType.CREATOR);
      } else if (fieldId == 2) {
        firstBinder = readIBinder(parcel, header);
      } else if (fieldId == 3) {
        intValue = readInt(parcel, header);
      } else if (fieldId != 4) {
        // Any other id is skipped, so unknown fields are tolerated.
        skipUnknownField(parcel, header);
      } else {
        secondBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    // Argument order differs from field order: the field-2 binder comes second, then the field-3
    // int, and the field-4 binder comes last.
    return new DataTypeListRequest(dataTypes, firstBinder, intValue, secondBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DataTypeListRequest[size];
  }
}
