/*
 * Reads a DataSourceIntentRequest from a parcel. Field 1 is a DataSource, 2 a DataType, 3 a
 * PendingIntent and 4 a binder, each built through its own CREATOR where it has one. All four are
 * passed to the constructor in id order.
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

import app.parcel.DataSource;

import com.google.android.gms.fitness.data.DataType;

public final class DataSourceIntentRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    DataSource dataSource = null;
    DataType dataType = null;
    PendingIntent pendingIntent = null;
    IBinder iBinder = null;
    // Each pass reads one field header and dispatches on its id until the end offset from the
    // object header. Field order in the parcel therefore does not matter, and absent fields stay
    // null.
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);
      int fieldId = getFieldId(header);
      if (fieldId == 1) {
        dataSource = createParcelable(parcel, header, DataSource.CREATOR);
      } else if (fieldId == 2) {
        dataType = createParcelable(parcel, header, DataType.CREATOR);
      } else if (fieldId == 3) {
        pendingIntent = createParcelable(parcel, header, PendingIntent.CREATOR);
      } else if (fieldId != 4) {
        // Unrecognized ids are skipped rather than rejected, so extra fields are tolerated.
        skipUnknownField(parcel, header);
      } else {
        iBinder = readIBinder(parcel, header);
      }
    }
    ensureAtEnd(parcel, end);
    return new DataSourceIntentRequest(dataSource, dataType, pendingIntent, iBinder);
  }

  @Override
  public final Object[] newArray(int size) {
    return new DataSourceIntentRequest[size];
  }
}
