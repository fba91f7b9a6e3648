/*
 * Builds an i_2 from a parcel. Field ids 1 to 8 are read as int, boolean, float, String, Bundle,
 * int array, float array and byte array. They go to the constructor in that same order, and any
 * other id goes to K. A field the parcel lacks keeps its start value, so numbers are 0 or 0.0F,
 * the boolean is false and the objects are null. For example, a parcel that holds only field 3
 * gives a float set from the parcel with everything else at its default.
 */
package fitness.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ValueCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = s5.b_2.L(parcel);
      float floatValue = 0.0F;
      String stringValue = null;
      Bundle bundle = null;
      int[] intArray = null;
      float[] floatArray = null;
      byte[] byteArray = null;
      int intValue = 0;
      boolean booleanValue = false;

      // The loop stops at the value from L, which was read once before any field, and the cases
      // may come in any order.
      while(parcel.dataPosition() < end) {
         int header = s5.b_2.D(parcel);
         switch(s5.b_2.w(header)) {
           case 1:
              intValue = s5.b_2.F(parcel, header);
              break;
           case 2:
              booleanValue = s5.b_2.x(parcel, header);
              break;
           case 3:
              floatValue = s5.b_2.B(parcel, header);
              break;
           case 4:
              stringValue = s5.b_2.q(parcel, header);
              break;
           case 5:
              bundle = s5.b_2.f(parcel, header);
              break;
           case 6:
              intArray = s5.b_2.j(parcel, header);
              break;
           case 7:
              floatArray = s5.b_2.i(parcel, header);
              break;
           case 8:
              byteArray = s5.b_2.g(parcel, header);
              break;
           default:
              s5.b_2.K(parcel, header);
         }
      }

      s5.b_2.v(parcel, end);
      return new i_2(intValue, booleanValue, floatValue, stringValue, bundle, intArray, floatArray, byteArray);
   }

   @Override
   public final Object[] newArray(int size) {
      return new i_2[size];
   }
}
