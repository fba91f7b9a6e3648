// Stand-in for the self-promotion server's config request: there is no such server here, so the
// request gets no config back ("") and DownloadService stops as it does on an empty answer.
package tools;

import android.content.Context;

public class ConfigRequest {

    public ConfigRequest(Context context) {
    }

    public String fetch() {
        return "";
    }
}
