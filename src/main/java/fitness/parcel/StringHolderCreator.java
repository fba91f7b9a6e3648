/*
 * Builds a j_2 from a parcel. Only field 1 is kept as a string, and every other id goes to K with
 * its header. If field 1 never arrives, the value passed on is null. If it arrives more than once,
 * the last one wins.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = s5.b_2.L(parcel);
      String value = null;

      while(parcel.dataPosition() < end) {
         int header = s5.b_2.D(parcel);
         if (s5.b_2.w(header) != 1) {
            s5.b_2.K(parcel, header);
         } else {
            value = s5.b_2.q(parcel, header);
         }
      }

      s5.b_2.v(parcel, end);
      return new j_2(value);
   }

   @Override
   public final Object[] newArray(int size) {
      return new j_2[size];
   }
}
