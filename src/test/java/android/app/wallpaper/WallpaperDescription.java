package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18's ShadowWallpaperManager names this API 36 type in its
 * method signatures, so without it WallpaperManager cannot load on the SDK 35 the tests run on
 * (NoClassDefFoundError: android/app/wallpaper/WallpaperDescription). Nothing uses it.
 */
public final class WallpaperDescription {
}
