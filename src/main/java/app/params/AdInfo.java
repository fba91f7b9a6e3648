package app.params;

/** What the ad SDK tells about a loaded or clicked ad; callers only pass it on. */
public class AdInfo {
}
