/*
 * Robolectric tests for the screens that follow a pick: ImageSettingActivity uploading a still
 * image, VoideSettingActivity recording a photo movie, and WallpaperViodeActivity playing a video
 * and gating the live wallpaper. They borrow until, dialog, clickText, items, page and writePng
 * from CreationTest. A common sequence goes like this: a first tap while logged out uploads the
 * file but shows the login toast; the test then logs in and opens AddCreationActivity to see the
 * list empty; a second tap saves the creation, and reopening the list shows it. Upload failures
 * come from stopping the shared server, which is restarted on port 7595 before the test ends.
 */
package com.raltenia.xaasas.wallpaper;

import static com.raltenia.xaasas.wallpaper.CreationTest.FILES;
import static com.raltenia.xaasas.wallpaper.CreationTest.clickText;
import static com.raltenia.xaasas.wallpaper.CreationTest.dialog;
import static com.raltenia.xaasas.wallpaper.CreationTest.items;
import static com.raltenia.xaasas.wallpaper.CreationTest.page;
import static com.raltenia.xaasas.wallpaper.CreationTest.until;
import static com.raltenia.xaasas.wallpaper.CreationTest.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;
import android.widget.VideoView;

import com.hw.photomovie.PhotoMoviePlayer;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.response.CreationBean;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.server.WallpaperServer;
import com.raltenia.xaasas.wallpaper.ui.activity.AddCreationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.ImageSettingActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.OpenMembersActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PreviewActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PreviewVoideActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.VoideSettingActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperViodeActivity;
import com.raltenia.xaasas.wallpaper.ui.service.VideoWallpaper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** A creation's screens: ImageSettingActivity, VoideSettingActivity and WallpaperViodeActivity. */
public class CreationScreensTest extends AppTestCase {

    @Test
    public void stillCreationUploadsSavesAndTheStillListReloadsWithIt() {
        // photo writes an 8x8 PNG into the app's files directory, or reuses the one already there.
        File photo = photo("photo.png");
        // The picker's result is passed on as an ArrayList of paths under the "file" extra, built
        // here by files.
        ImageSettingActivity activity = Robolectric.buildActivity(ImageSettingActivity.class,
                files(photo)).setup().get();
        // When the screen is opened from a pick, its title is the picked file's name.
        assertEquals("photo.png", activity.getTitleBar().getTitleView().getText().toString());
        // Uploaded but not saved (logged out): a later tap saves it.
        click(activity.getTitleBar().getRightView());
        // until moves the looper while the upload's answer arrives, so it waits until the login
        // toast is the latest one.
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login();
        // The list is opened before the save so that it shows its empty state first. Its later
        // restart then has to reload to show the new row.
        ActivityController<AddCreationActivity> list = Robolectric.buildActivity(AddCreationActivity.class).setup();
        until(() -> shownTexts(list.get()).contains("暂无数据"));
        click(activity.getTitleBar().getRightView());
        // A progress dialog with this message must have been shown by the time of the tap's
        // return.
        assertNotNull(progress("上传中"));
        until(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        click(activity.getTitleBar().getRightView());
        assertEquals("文件已保存", ShadowToast.getTextOfLatestToast());

        // The list is cycled through pause, stop, restart, start and resume, as when the user
        // returns from the creation screen; that makes it load again.
        list.pause().stop().restart().start().resume();
        until(() -> items(list.get(), 0).size() == 1);
        CreationBean.CreationsBean saved = items(list.get(), 0).get(0);
        // A still creation is stored with its cover equal to its image. The image's URL is under
        // the server's upload/ folder and ends with the original file name.
        assertEquals(saved.getCover(), saved.getImg());
        assertTrue(saved.getImg(), saved.getImg().startsWith(FILES + "upload/") && saved.getImg().endsWith("photo.png"));
        // The reload clears the shared creationsChanged flag.
        assertFalse(AppApplication.creationsChanged);
    }

    @Test
    public void imageSettingPreviewsSetsSharesAndReportsAFailedUpload() throws Exception {
        // When opened with picture and name extras instead of a file list, the screen shows an
        // existing creation: it takes its title from name and hides the upload button.
        ImageSettingActivity opened = Robolectric.buildActivity(ImageSettingActivity.class, new Intent()
                .putExtra("picture", photo("p.png").getPath()).putExtra("name", "静态作品1")).setup().get();
        assertEquals("静态作品1", opened.getTitleBar().getTitleView().getText().toString());
        assertFalse(opened.getTitleBar().getRightView().isShown());
        click(opened.findViewById(R.id.wallpaper_preview_layout));
        Intent preview = shadowOf(opened).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // photo returns the same file for the same name, so the second call here refers to the
        // file that was opened.
        assertEquals(photo("p.png").getPath(), preview.getStringExtra("url"));
        click(opened.findViewById(R.id.setting_wallpaper_layout));
        WallpaperManager manager = WallpaperManager.getInstance(opened);
        // Setting the wallpaper does not finish synchronously, so the test waits until the shadow
        // WallpaperManager holds a system bitmap.
        until(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        click(opened.findViewById(R.id.share_layout));
        assertTrue(shownTexts(dialog()).contains("微信"));

        login();
        ImageSettingActivity upload = Robolectric.buildActivity(ImageSettingActivity.class,
                files(photo("q.png"))).setup().get();
        // The server is stopped only after the logged-in screen has been set up, so that just the
        // upload hits the failure.
        server.stop();
        click(upload.getTitleBar().getRightView());
        until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is dismissed and the screen stays open for another
        // try.
        assertFalse(progress("上传中").isShowing());
        assertFalse(upload.isFinishing());
        server = WallpaperServer.start(7595);
    }

    @Test
    public void photoMovieRecordsUploadsWithItsCoverAndTheLiveListShowsIt() throws Exception {
        File first = photo("first.png");
        File second = photo("second.png");
        // Left while the preview prepares and the movie records: the late answers find no screen.
        ActivityController<VoideSettingActivity> left = Robolectric.buildActivity(VoideSettingActivity.class, files(first)).setup();
        left.get().findViewById(R.id.wallpaper_preview_layout).performClick();
        left.get().getTitleBar().getRightView().performClick();
        left.pause().stop().destroy();
        until(() -> !ShadowLog.getLogsForTag("Record").isEmpty());

        VoideSettingActivity activity = Robolectric.buildActivity(VoideSettingActivity.class,
                files(first, second)).setup().get();
        // The player is reached by reflection; waiting until it plays means the two-photo preview
        // has been prepared.
        until(() -> player(activity).isPlaying());
        // Recorded and uploaded but not saved (logged out): a later tap saves it.
        click(activity.getTitleBar().getRightView());
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login();
        AddCreationActivity list = Robolectric.setupActivity(AddCreationActivity.class);
        // The second tab (index 1) holds the video creations, and it must show its empty
        // placeholder before the save.
        clickText(list.findViewById(R.id.dynamic_pager_indicator1), "动态壁纸");
        until(() -> shownTexts(page(list, 1).getView()).contains("暂无数据"));
        click(activity.getTitleBar().getRightView());
        // Recording the movie runs under its own progress message, which differs from the one used
        // for still images.
        assertNotNull(progress("生成中"));
        until(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Movies are written to Constant.VIODE_PATH under the photo_movie_ prefix. The assertion
        // requires at least one movie whose length is exactly the two photos' lengths added
        // together.
        File[] movies = new File(Constant.VIODE_PATH).listFiles((dir, name) -> name.startsWith("photo_movie_"));
        assertTrue(Arrays.stream(movies).anyMatch(f -> f.length() == first.length() + second.length()));

        // Back on the open screen, a tap on the tab that was empty reloads it.
        clickText(list.findViewById(R.id.dynamic_pager_indicator1), "动态壁纸");
        until(() -> items(list, 1).size() == 1);
        CreationBean.CreationsBean saved = items(list, 1).get(0);
        // A video creation keeps the first photo as its cover and the recorded .mp4 as its image.
        assertTrue(saved.getCover(), saved.getCover().endsWith("first.png"));
        assertTrue(saved.getImg(), saved.getImg().endsWith(".mp4"));
    }

    @Test
    public void videoCreationPlaysLoopingPreviewsSetsThroughTheVipDialogAndShares() throws Exception {
        login(); // appSwitch 1 (seed), not VIP
        String url = FILES + "clip_blue.mp4";
        WallpaperViodeActivity activity = Robolectric.buildActivity(WallpaperViodeActivity.class,
                new Intent().putExtra("url", url).putExtra("name", "动态作品1")).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.mp_video));
        // Once set up, the video view has been given the URL and asked to start.
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The shadow player can prepare a URL only after media info is registered for it. Here
        // that is 1000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // The test calls the view's prepared listener with its own prepared player, so the test
        // can see that the activity starts the player and turns looping on.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying() && player.isLooping());
        // Opened without like extras, the screen hides its like block.
        assertFalse(activity.findViewById(R.id.like_layout).isShown());

        click(activity.findViewById(R.id.wallpaper_preview_layout));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewVoideActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, preview.getStringExtra("url"));

        click(activity.findViewById(R.id.setting_wallpaper_layout));
        // For a logged-in user who is not a VIP, with the seed switch value, setting the wallpaper
        // first asks through a dialog.
        assertTrue(shownTexts(dialog()).contains("看视频设置壁纸"));
        clickText(dialog(), "观看视频");
        Intent chooser = assertChooser(activity);
        // The permission lets the shadow WallpaperManager accept setWallpaperComponent. The
        // component is set before RESULT_OK is delivered, so the activity finds its own service as
        // the current wallpaper and shows the success toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, VideoWallpaper.class));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        until(() -> "动态壁纸设置成功".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.share_layout));
        assertTrue(shownTexts(dialog()).contains("微信"));
    }

    @Test
    public void liveWallpaperGateByLoginSwitchAndVipAndLikeToggles() {
        // With like extras the screen shows the like count (64) for wallpaper 105 and lets the
        // user toggle it.
        Intent withLike = new Intent().putExtra("url", FILES + "clip_blue.mp4")
                .putExtra("isLike", 0).putExtra("likeCnt", 64).putExtra("wallpaperId", 105);
        WallpaperViodeActivity loggedOut = Robolectric.buildActivity(WallpaperViodeActivity.class, withLike).setup().get();
        click(loggedOut.findViewById(R.id.setting_wallpaper_layout));
        // A logged-out tap on the set button goes straight to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        String user = login();
        WallpaperViodeActivity activity = Robolectric.buildActivity(WallpaperViodeActivity.class, withLike).setup().get();
        TextView likes = activity.findViewById(R.id.like_number);
        assertEquals("64", likes.getText().toString());
        click(activity.findViewById(R.id.like_layout));
        // Each tap flips the like: 64 becomes 65, and the second tap returns it to 64.
        until(() -> "65".equals(likes.getText().toString()));
        click(activity.findViewById(R.id.like_layout));
        until(() -> "64".equals(likes.getText().toString()));

        click(activity.findViewById(R.id.setting_wallpaper_layout));
        // This dialog's other choice, for a user who is not a VIP, leads to the membership screen.
        clickText(dialog(), "高级功能");
        assertEquals(OpenMembersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The server's VIP flag is read again only on login, so login() follows every change. A
        // VIP goes straight to the live wallpaper chooser.
        server.setVip(user, true);
        login();
        click(activity.findViewById(R.id.setting_wallpaper_layout));
        assertChooser(activity);

        server.setVip(user, false);
        // With the app switch at 0, even a user who is not a VIP goes straight to the chooser.
        server.setAppSwitch(0);
        login();
        click(activity.findViewById(R.id.setting_wallpaper_layout));
        assertChooser(activity);
    }

    /**
     * This checks that the next started intent is the live wallpaper chooser naming
     * VideoWallpaper. It returns the intent so that a result can be delivered against it.
     */
    private static Intent assertChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, VideoWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        return chooser;
    }

    /** The last progress dialog shown with the message. */
    private static ProgressDialog progress(String message) {
        // This scans every dialog shown so far. reduce keeps the last matching ProgressDialog, and
        // the method returns null when none matches.
        return (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog && message.contentEquals(shadowOf((ProgressDialog) d).getMessage()))
                .reduce((a, b) -> b).orElse(null);
    }

    /**
     * This reads the private presenter field of the activity, then the player field on the
     * presenter's runtime class. Any reflection failure fails the test.
     */
    private static PhotoMoviePlayer player(VoideSettingActivity activity) {
        try {
            Field presenter = VoideSettingActivity.class.getDeclaredField("mDemoPresenter");
            presenter.setAccessible(true);
            Object value = presenter.get(activity);
            Field player = value.getClass().getDeclaredField("mPhotoMoviePlayer");
            player.setAccessible(true);
            return (PhotoMoviePlayer) player.get(value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An existing file is reused, so repeated calls with one name return the same path and its
     * content stays the same.
     */
    private static File photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        return file.isFile() ? file : writePng(file);
    }

    /**
     * The paths keep the order of the arguments, which is the order the screens receive them in.
     */
    private static Intent files(File... photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        return new Intent().putStringArrayListExtra("file", paths);
    }
}
