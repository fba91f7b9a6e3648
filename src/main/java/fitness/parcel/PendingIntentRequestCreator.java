/*
 * Reads a PendingIntentRequest from a parcel. Id 1 becomes the PendingIntent through its own
 * CREATOR, id 2 becomes the binder, and other ids are skipped until the object's end.
 */
package fitness.parcel;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class PendingIntentRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        PendingIntent pendingIntent = null;
        IBinder iBinder = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Any id other than 1 and 2 hits the skip. Absent fields stay null, so a parcel with
            // no fields gives a request with neither intent nor callback.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    iBinder = ParcelReader.readIBinder(parcel, header);
                }
            } else {
                pendingIntent = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new PendingIntentRequest(pendingIntent, iBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PendingIntentRequest[size];
    }
}
