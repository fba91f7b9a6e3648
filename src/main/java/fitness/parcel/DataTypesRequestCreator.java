/*
 * Reads a DataTypeQuery from a parcel. Field 1 is a binder, field 2 a list of DataType, and fields
 * 3 and 4 lists of Integer. All four are passed to the constructor in id order.
 */
package fitness.parcel;

import static safeparcel.SafeParcelReader.ensureAtEnd;
import static safeparcel.SafeParcelReader.getFieldId;
import static safeparcel.SafeParcelReader.readHeader;
import static safeparcel.SafeParcelReader.readIBinder;
import static safeparcel.SafeParcelReader.readList;
import static safeparcel.SafeParcelReader.skipUnknownField;
import static safeparcel.SafeParcelReader.validateObjectHeader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class DataTypesRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    // The three lists start empty rather than null, so a parcel missing field 2, 3 or 4 still
    // yields empty, non-null lists.
    ArrayList<DataType> dataTypes = new ArrayList<>();
    ArrayList<Integer> firstIntegers = new ArrayList<>();
    ArrayList<Integer> secondIntegers = new ArrayList<>();
    IBinder iBinder = null;
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        iBinder = readIBinder(parcel, header);
      } else if (fieldId == 2) {
        // readList fills the list passed in rather than returning a new one, and uses this class's
        // class loader to load the element classes.
        readList(parcel, header, dataTypes, DataTypesRequestCreator.class.getClassLoader());
      } else if (fieldId == 3) {
        readList(parcel, header, firstIntegers, DataTypesRequestCreator.class.getClassLoader());
      } else if (fieldId != 4) {
        // Any id outside 1 to 4 is skipped instead of failing the read.
        skipUnknownField(parcel, header);
      } else {
        readList(parcel, header, secondIntegers, DataTypesRequestCreator.class.getClassLoader());
      }
    }
    ensureAtEnd(parcel, end);
    return new DataTypeQuery(iBinder, dataTypes, firstIntegers, secondIntegers);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DataTypeQuery[size];
  }
}
