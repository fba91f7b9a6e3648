// Stand-in for the Google Fit connection manager. Google Fit is never connected here:
// connecting fails and disconnecting succeeds at once.
// Status codes on getStatus(): 0 connected, 1 connect failed, 2 disconnected, 3 disconnect failed.
package fit;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class GoogleFitManager {
    private static final MutableLiveData<Integer> status = new MutableLiveData<>();

    public GoogleFitManager(Activity activity) {
    }

    public static LiveData<Integer> getStatus() {
        return status;
    }

    public void connect(Fragment fragment) {
        status.postValue(1);
    }

    public void disconnect() {
        status.postValue(2);
    }

    public void handleActivityResult(int requestCode, int resultCode) {
    }
}
