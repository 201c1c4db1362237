// Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
// method signatures, and android-all 35 (the host's SDK) lacks it, so WallpaperManager could not
// load in the tests. The app never uses it; its presence is all the shadow needs.
package android.app.wallpaper;

public final class WallpaperDescription {
}
