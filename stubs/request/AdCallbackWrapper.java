// Stand-in for the ad SDK's ad request: the listener to tell and the ad providers to try.
// The stand-in SDK has no providers and shows no ad.
package request;

import java.util.ArrayList;
import java.util.List;

public class AdCallbackWrapper {
    final Object listener;
    final List<Object> providers = new ArrayList<>();

    public AdCallbackWrapper(Object listener) {
        this.listener = listener;
    }

    public AdCallbackWrapper addAll(List<?> ads) {
        if (ads != null) providers.addAll(ads);
        return this;
    }
}
