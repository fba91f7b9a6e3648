/*
 * Loads banner ads into two slots, a primary one for showing now and a secondary one prepared
 * ahead, each with its own AdManager and stored ViewGroup. Both load methods build the request
 * through the subclass's createAdView with the matching callback. That callback either stores the
 * delivered view in its slot or, when the view's tag equals a decoded string, places it straight
 * into the last host container given. showBanner promotes a filled secondary slot before attaching
 * the primary view, and destroy empties both slots.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import listeners.AdViewListener;

import loaders.AdManager;

import app.params.AdInfo;
import app.params.TextValue;

import request.AdCallbackWrapper;

import app.settings.SettingsStore;

import app.strings.StringDecryptor;

public abstract class AbstractBannerAd {
    private AdManager primaryLoader;
    public ViewGroup primaryContainer;
    private AdManager secondaryLoader;
    public ViewGroup secondaryContainer;
    private Context context;
    private boolean isSecondaryRequest;
    private boolean isShown;
    private long lastShownTime;
    private OnBannerRefreshListener refreshListener;
    /**
     * Replaced by every load call, even one that then skips loading; the one-argument overloads
     * set it to null, and tagged views are then dropped.
     */
    private ViewGroup hostContainer;

    public interface OnBannerRefreshListener {
        void onRefresh();
    }
    /**
     * An untagged view, or one tagged with another value, waits in secondaryContainer for
     * showBanner; a matching tag replaces the host container's contents at once.
     */
    private AdViewListener secondaryCallback = new AdViewListener() {
        @Override
        public void onAdFailed(TextValue textValue) {
        }

        @Override
        public void onAdClicked(Context context, AdInfo adInfo) {
        }

        @Override
        public void onAdLoaded(Context context, View view, AdInfo adInfo) {
            String tag = (String) view.getTag();
            if (tag == null || !tag.equals(StringDecryptor.decode("", ""))) {
                AbstractBannerAd.this.secondaryContainer = (ViewGroup) view;
                return;
            }
            if (AbstractBannerAd.this.hostContainer != null) {
                AbstractBannerAd.this.hostContainer.removeAllViews();
                AbstractBannerAd.this.hostContainer.addView(view);
            }
        }
    };
    /**
     * Same split as secondaryCallback, except that a stored view fills primaryContainer and then
     * fires refreshListener when one is set.
     */
    private AdViewListener primaryCallback = new AdViewListener() {
        @Override
        public void onAdFailed(TextValue textValue) {
        }

        @Override
        public void onAdClicked(Context context, AdInfo adInfo) {
        }

        @Override
        public void onAdLoaded(Context context, View view, AdInfo adInfo) {
            String tag = (String) view.getTag();
            if (tag == null || !tag.equals(StringDecryptor.decode("", ""))) {
                AbstractBannerAd.this.primaryContainer = (ViewGroup) view;
                if (AbstractBannerAd.this.refreshListener != null) {
                    AbstractBannerAd.this.refreshListener.onRefresh();
                    return;
                }
                return;
            }
            if (AbstractBannerAd.this.hostContainer != null) {
                AbstractBannerAd.this.hostContainer.removeAllViews();
                AbstractBannerAd.this.hostContainer.addView(view);
            }
        }
    };

    /**
     * Leaves hostContainer as it is; with primaryLoader cleared, the next loadBanner may start a
     * new primary load.
     */
    public void destroy(Activity activity) {
        AdManager primaryManager = this.primaryLoader;
        if (primaryManager != null) {
            primaryManager.destroy(activity);
            this.primaryLoader = null;
        }
        AdManager secondaryManager = this.secondaryLoader;
        if (secondaryManager != null) {
            secondaryManager.destroy(activity);
            this.secondaryLoader = null;
        }
        setRefreshListener(null);
        this.primaryContainer = null;
        this.secondaryContainer = null;
    }

    /**
     * Clears every child of the banner's parent, so other views in that parent are removed too.
     */
    public void removeFromParent() {
        ViewGroup viewGroup = this.primaryContainer;
        if (viewGroup != null) {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    public synchronized boolean hasNoBanner() {
        return this.primaryContainer == null;
    }

    public synchronized void loadBanner(Activity activity) {
        loadBanner(activity, null);
    }

    /**
     * Starts a primary load only once: while primaryLoader exists, later calls just update
     * hostContainer. The activity must be non-null, the preference read with a decoded key must be
     * false, and the screen must be at least 480 pixels wide, so a 720-pixel screen loads and a
     * 320-pixel one returns.
     */
    public synchronized void loadBanner(Activity activity, ViewGroup viewGroup) {
        this.hostContainer = viewGroup;
        if (this.primaryLoader == null) {
            if (activity != null && !SettingsStore.getBooleanPref(activity, StringDecryptor.decode("", ""), false)) {
                if (activity.getResources().getDisplayMetrics().widthPixels < 480) {
                    return;
                }
                this.context = activity;
                this.primaryLoader = new AdManager();
                this.primaryLoader.load(activity, createAdView(activity, this.primaryCallback));
            }
        }
    }

    public synchronized void loadSecondaryBanner(Activity activity) {
        loadSecondaryBanner(activity, null);
    }

    /**
     * Unlike loadBanner, a null activity is not allowed, since the width check reads it first; an
     * existing secondary loader or a set preference also stops the load.
     */
    public synchronized void loadSecondaryBanner(Activity activity, ViewGroup viewGroup) {
        this.hostContainer = viewGroup;
        if (activity.getResources().getDisplayMetrics().widthPixels < 480) {
            return;
        }
        if (this.secondaryLoader == null && !SettingsStore.getBooleanPref(activity, StringDecryptor.decode("", ""), false)) {
            ViewGroup secondary = this.secondaryContainer;
            // A secondary banner is already waiting to be shown
            if (secondary != null && secondary.getChildCount() > 0) {
                return;
            }
            this.isSecondaryRequest = true;
            this.context = activity;
            this.secondaryLoader = new AdManager();
            this.secondaryLoader.load(activity, createAdView(activity, this.secondaryCallback));
        }
    }

    /**
     * Called with primaryCallback or secondaryCallback; the returned request is passed to
     * AdManager.load.
     */
    protected abstract AdCallbackWrapper createAdView(Context context, AdViewListener adViewListener);

    public void setRefreshListener(OnBannerRefreshListener onBannerRefreshListener) {
        this.refreshListener = onBannerRefreshListener;
    }

    public boolean showBanner(Activity activity, ViewGroup viewGroup) {
        if (activity.getResources().getDisplayMetrics().widthPixels < 480) {
            return false;
        }
        ViewGroup secondary = this.secondaryContainer;
        // Promote a loaded secondary banner to the primary slot
        if (secondary != null && secondary.getChildCount() > 0) {
            // The old primary loader is destroyed here because the swap below overwrites the only
            // field holding it.
            AdManager primaryManager = this.primaryLoader;
            if (primaryManager != null) {
                primaryManager.destroy(activity);
                this.primaryLoader = null;
            }
            this.primaryLoader = this.secondaryLoader;
            this.secondaryLoader = null;
            this.primaryContainer = this.secondaryContainer;
            this.secondaryContainer = null;
        }
        ViewGroup primary = this.primaryContainer;
        if (primary != null && primary.getChildCount() > 0) {
            this.isShown = true;
            // Clearing the target first makes getParent return null when the banner already sits
            // in it; a view with another parent must be freed before addView, which is why that
            // parent is cleared.
            viewGroup.removeAllViews();
            ViewGroup parent = (ViewGroup) this.primaryContainer.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            viewGroup.addView(this.primaryContainer);
            this.primaryContainer.setVisibility(View.VISIBLE);
            this.lastShownTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
