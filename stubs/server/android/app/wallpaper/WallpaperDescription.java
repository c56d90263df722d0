package android.app.wallpaper;

/**
 * Stands in for Android 16's WallpaperDescription, which Robolectric's WallpaperManager shadow names
 * and the SDK 35 library lacks; without it the host can't set a wallpaper.
 */
public final class WallpaperDescription {
}
