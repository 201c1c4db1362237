/*
 * Robolectric tests for my creations and for picking a new creation. AddCreationActivity shows two
 * CreationFragment pages: index 0 lists stills and index 1 lists videos, and the tests cover edit
 * mode, deleting, paging and retry. The tests also cover ImageSelectActivity, including its camera
 * entry. Creations are seeded straight through the server's save endpoint with saveCreation, and
 * photos are seeded as MediaStore rows with addImage. until drives every wait: it polls a
 * condition while moving the main looper 100 ms and sleeping 10 ms of real time, so both looper
 * callbacks and background network threads can progress. openPicker must come before handBack,
 * because handBack reads the picking and pickIntent fields that openPicker sets. The static
 * helpers are shared with CreationScreensTest.
 */
package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.response.CreationBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.activity.AddCreationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.CameraActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.ImageSelectActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.ImageSettingActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.VoideSettingActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperViodeActivity;
import com.raltenia.xaasas.wallpaper.ui.fragment.CreationFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** My creations (AddCreationActivity, CreationFragment) and a new creation's pick (ImageSelectActivity). */
public class CreationTest extends AppTestCase {

    /**
     * Creation and media URLs are served from here, and tests compare stored image and cover URLs
     * against it.
     */
    static final String FILES = BuildConfig.HOST_URL + "files/";

    @Before
    public void externalStorage() {
        ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager() needs one
        // DCIM and Pictures under the storage root, as on a device (FileProvider's external-path).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void myCreationsListBothKindsAndDeleteOne() {
        // login returns the user id that saveCreation stores creations under.
        String user = login();
        // A creation whose file and cover are the same image is a still. A creation with a video
        // file and a separate cover is a video, so the two land on different pages.
        saveCreation(user, FILES + "red.png", FILES + "red.png");
        saveCreation(user, FILES + "clip_blue.mp4", FILES + "blue.png");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.add_creation));
        AddCreationActivity add = Robolectric.buildActivity(AddCreationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> items(add, 0).size() == 1 && items(add, 1).size() == 1);
        assertEquals(FILES + "red.png", items(add, 0).get(0).getImg());
        assertEquals(FILES + "clip_blue.mp4", items(add, 1).get(0).getImg());

        TextView edit = add.getTitleBar().getRightView();
        assertEquals("编辑", edit.getText().toString());
        click(edit);
        assertEquals("取消", edit.getText().toString());
        // Edit mode reveals a close button on each row, but only after the rows have been rebound,
        // so the test waits for it.
        until(() -> close(add, 0).isShown());
        click(close(add, 0));
        assertTrue(shownTexts(dialog()).contains("是否确定删除该项目？"));
        clickText(dialog(), "确定");
        until(() -> items(add, 0).isEmpty());
        // The server forgot it too: a tab tap reloads the page, which is now empty.
        clickText(add.findViewById(R.id.dynamic_pager_indicator1), "动态壁纸");
        clickText(add.findViewById(R.id.dynamic_pager_indicator1), "静态壁纸");
        until(() -> shownTexts(page(add, 0).getView()).contains("暂无数据"));
    }

    @Test
    public void listFailureOffersRetryAndPullUpLoadsTheNextPage() {
        // Built while logged out, the first page's load fails, and the page shows its retry text
        // together with the login toast.
        ActivityController<AddCreationActivity> controller = Robolectric.buildActivity(AddCreationActivity.class).setup();
        AddCreationActivity add = controller.get();
        until(() -> shownTexts(page(add, 0).getView()).contains("网络错误，请点击重试"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The retry is tapped only after the failed refresh has settled, because a tap during the
        // refresh would not start a new load.
        until(() -> page(add, 0).smartRefreshLayout.getState() == RefreshState.None); // the failed refresh ended

        String user = login();
        // Seven creations are more than one page: the retry loads 6, and a pull-up brings the 7th.
        for (int i = 0; i < 7; i++) {
            saveCreation(user, FILES + "red.png", FILES + "red.png");
        }
        clickText(page(add, 0).getView(), "网络错误，请点击重试");
        until(() -> items(add, 0).size() == 6);
        assertFalse(shownTexts(page(add, 0).getView()).contains("网络错误，请点击重试"));
        // A pull-up once the refresh has settled loads the next page.
        until(() -> page(add, 0).smartRefreshLayout.autoLoadMore());
        until(() -> items(add, 0).size() == 7);

        // Back from a new creation, the list starts again at the first page.
        AppApplication.creationsChanged = true;
        controller.pause().resume();
        until(() -> items(add, 0).size() == 6);
        // One deleted, the next page comes back empty; the rows shown stay.
        click(add.getTitleBar().getRightView());
        click(close(add, 0));
        clickText(dialog(), "确定");
        // After the delete the server holds 6 creations. The pull-up asks for page two, which is
        // empty at 6 rows per page, and the 5 rows shown stay in place.
        until(() -> items(add, 0).size() == 5);
        until(() -> page(add, 0).smartRefreshLayout.autoLoadMore());
        until(() -> page(add, 0).smartRefreshLayout.getState() == RefreshState.None);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The empty placeholder must not appear just because a later page came back empty.
        assertFalse(shownTexts(page(add, 0).getView()).contains("暂无数据"));
    }

    @Test
    public void editLabelFollowsTheShownPageAndItemsOpenByKind() {
        String user = login();
        saveCreation(user, FILES + "red.png", FILES + "red.png");
        saveCreation(user, FILES + "clip_blue.mp4", FILES + "blue.png");
        AddCreationActivity add = Robolectric.setupActivity(AddCreationActivity.class);
        until(() -> items(add, 0).size() == 1 && items(add, 1).size() == 1);
        TextView edit = add.getTitleBar().getRightView();
        click(edit);
        // Edit mode belongs to the page: on the video page the label reads as not editing, and
        // going back to the still page restores the cancel label.
        clickText(add.findViewById(R.id.dynamic_pager_indicator1), "动态壁纸");
        assertEquals("编辑", edit.getText().toString());
        clickText(add.findViewById(R.id.dynamic_pager_indicator1), "静态壁纸");
        assertEquals("取消", edit.getText().toString());

        // cover equal to img: a still image
        click(item(add, 0, 0));
        Intent still = shadowOf(add).getNextStartedActivity();
        assertEquals(ImageSettingActivity.class.getName(), still.getComponent().getClassName());
        assertEquals(FILES + "red.png", still.getStringExtra("picture"));
        assertEquals(items(add, 0).get(0).getTitle(), still.getStringExtra("name"));
        // otherwise a video, whose URL the live wallpaper will play
        click(item(add, 1, 0));
        Intent video = shadowOf(add).getNextStartedActivity();
        assertEquals(WallpaperViodeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(FILES + "clip_blue.mp4", video.getStringExtra("url"));
        // The video's URL is also stored in shared preferences, where the live wallpaper will read
        // it.
        assertEquals(FILES + "clip_blue.mp4", SharedPreferenceHelper.getVideoWallpaperUrl(add));
    }

    @Test
    public void newStillCreationPicksTheNewestPhotoAndOpensImageSetting() {
        login();
        // A larger modified date makes a row newer. The grid lists the newest first, so the order
        // is [newer, older].
        String older = addImage("older.png", 100, true);
        String newer = addImage("newer.png", 200, true);
        ImageSelectActivity select = openPicker("创作静态壁纸");
        until(() -> grid(select).getItemCount() == 2);
        assertEquals(Arrays.asList(newer, older), grid(select).getData());
        click(cell(select, 0));
        click(select.getTitleBar().getRightView());
        Intent next = handBack(select);
        assertEquals(ImageSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(newer), next.getStringArrayListExtra("file"));
    }

    @Test
    public void pickerKeepsToItsMaximumAndHandsBackOnlyOnConfirm() {
        AddCreationActivity loggedOut = Robolectric.setupActivity(AddCreationActivity.class);
        click(loggedOut.findViewById(R.id.fab_image_select_floating));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login();
        String a = addImage("a.png", 100, true);
        String b = addImage("b.png", 200, true);
        // This row has no file behind it, so the grid shows only 2 of the 3 rows.
        addImage("gone.png", 300, false);
        ImageSelectActivity one = openPicker("创作静态壁纸");
        until(() -> grid(one).getItemCount() == 2);
        click(cell(one, 0));
        click(cell(one, 1));
        // The still picker allows one pick. A second tap is refused with a toast, and the first
        // pick stays.
        assertEquals("最多只能选择 1 张图片", ShadowToast.getTextOfLatestToast());
        click(cell(one, 0));
        click(one.getTitleBar().getRightView());
        // After the only pick is cleared, confirming is refused with a toast and the picker stays
        // open.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        one.onBackPressed();
        // Backing out without picking sends nothing on, so handBack finds no new start.
        assertNull(handBack(one));

        ImageSelectActivity nine = openPicker("创作动态壁纸");
        until(() -> grid(nine).getItemCount() == 2);
        // Cell 1 is a (older) and cell 0 is b. Tapping them in that order gives [a, b], so the
        // hand-back follows tap order, not grid order.
        click(cell(nine, 1));
        click(cell(nine, 0));
        click(nine.getTitleBar().getRightView());
        Intent next = handBack(nine);
        assertEquals(VoideSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(a, b), next.getStringArrayListExtra("file"));
        // A photo movie of one photo
        ImageSelectActivity single = openPicker("创作动态壁纸");
        until(() -> grid(single).getItemCount() == 2);
        // The movie picker also accepts a single photo and still goes to VoideSettingActivity.
        click(cell(single, 0));
        click(single.getTitleBar().getRightView());
        assertEquals(VoideSettingActivity.class.getName(), handBack(single).getComponent().getClassName());
    }

    @Test
    public void cameraEntryTakesAPhotoIntoThePicks() {
        login();
        // The camera permission and a resolvable capture intent let the picker's camera entry go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ImageSelectActivity select = openPicker("创作静态壁纸");
        click(select.findViewById(R.id.tv_image_select_camera));
        Intent start = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), start.getComponent().getClassName());
        // CameraActivity receives the target file in its "file" extra, and the picker later adds
        // that file's path.
        File photo = (File) start.getSerializableExtra("file");
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        Intent capture = shadowOf(cameraActivity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The image is written to the target file before RESULT_OK reaches CameraActivity, which
        // then finishes with its own result code.
        writePng(photo);
        shadowOf(cameraActivity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(cameraActivity.isFinishing());
        shadowOf(select).receiveResult(start, shadowOf(cameraActivity).getResultCode(), null);
        // The photo just taken becomes the first grid item and is already picked, so confirming
        // hands back only that path.
        assertEquals(photo.getPath(), grid(select).getItem(0));
        click(select.getTitleBar().getRightView());
        assertEquals(Arrays.asList(photo.getPath()), handBack(select).getStringArrayListExtra("file"));
    }

    // ---- helpers ----

    private AddCreationActivity picking;
    /**
     * These fields link openPicker to handBack: the list that started the picker and the intent it
     * used, which receiveResult must match.
     */
    private Intent pickIntent;

    /** Opens my creations, taps the floating button and the menu entry, and starts the picker. */
    private ImageSelectActivity openPicker(String entry) {
        // Each call builds a new creations list, so earlier picks and starts don't carry over.
        picking = Robolectric.setupActivity(AddCreationActivity.class);
        click(picking.findViewById(R.id.fab_image_select_floating));
        clickText(dialog(), entry);
        pickIntent = shadowOf(picking).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageSelectActivity.class, pickIntent).setup().get();
    }

    /** Delivers the picker's result to my creations and returns what that started (null: nothing). */
    private Intent handBack(ImageSelectActivity select) {
        // A picker that has not finished has no result to deliver, so this is asserted first.
        assertTrue(select.isFinishing());
        shadowOf(picking).receiveResult(pickIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Starts are kept newest last; the picker's own start on top means nothing new was started.
        Intent next = shadowOf(picking).getNextStartedActivity();
        // filterEquals compares the action, data, type, class and categories, not the extras. It
        // is enough to tell the picker's own start from a new one.
        return next.filterEquals(pickIntent) ? null : next;
    }

    @SuppressWarnings("unchecked")
    private static AppAdapter<String> grid(ImageSelectActivity select) {
        return (AppAdapter<String>) ((RecyclerView) select.findViewById(R.id.rv_image_select_list)).getAdapter();
    }

    private static View cell(ImageSelectActivity select, int position) {
        RecyclerView list = select.findViewById(R.id.rv_image_select_list);
        // Rows are bound after a layout pass, so the test waits until a view holder exists at the
        // position.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A MediaStore image row, newer with a larger date; with a real file behind it when exists. */
    static String addImage(String name, long modified, boolean exists) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The row's DATA column gives the file path it was assigned. The file is written only when
        // exists is true, so a row can point at a missing file.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            File file = new File(cursor.getString(0));
            if (exists) {
                writePng(file);
            }
            return file.getPath();
        }
    }

    static File writePng(File file) {
        // Parent folders are created first, because MediaStore paths and camera targets may point
        // into folders that don't exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The result is an 8x8 single-colour PNG at full quality, and any I/O error fails the
            // test.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Stores a creation for the user as the app's creation/save request does. */
    static void saveCreation(String userId, String file, String cover) {
        // The parameters go through the same ParamUtil and RUtil encryption that the app applies
        // before posting.
        Map<String, Object> map = new HashMap<>();
        map.put("filePath", file);
        map.put("cover", cover);
        map.put("userId", userId);
        Request request = new Request.Builder().url(BuildConfig.HOST_URL + "api/wallpaper/creation/save")
                .post(RequestBody.create(RUtil.publicEncrypt(ParamUtil.getParam(map)), MediaType.parse("text/html;charset=UTF-8")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The save counts only if the server's JSON answer carries code 200.
            assertTrue(response.body().string().contains("\"code\":200"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static CreationFragment page(AddCreationActivity add, int index) {
        ViewPager pager = add.findViewById(R.id.vp_home_pager);
        // getItem(index) returns the adapter's page at that index, whether or not it is the page
        // currently shown.
        return (CreationFragment) ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(AddCreationActivity add, int index) {
        return page(add, index).getView().findViewById(R.id.home_data_list);
    }

    @SuppressWarnings("unchecked")
    static List<CreationBean.CreationsBean> items(AddCreationActivity add, int index) {
        return ((AppAdapter<CreationBean.CreationsBean>) list(add, index).getAdapter()).getData();
    }

    static View item(AddCreationActivity add, int index, int position) {
        // This waits until the row at the position is bound, then returns its view.
        until(() -> list(add, index).findViewHolderForAdapterPosition(position) != null);
        return list(add, index).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View close(AddCreationActivity add, int index) {
        // This is the first row's delete button, shown only in edit mode.
        return item(add, index, 0).findViewById(R.id.item_close);
    }

    static View dialog() {
        // Idling first lets a dialog posted by a tap show before the latest one is read; the
        // method then fails if no dialog has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the shown text, through the nearest view that takes taps. */
    static void clickText(View root, String text) {
        // A missing text fails with the list of texts that are shown, which makes the cause
        // visible.
        View view = find(root, text);
        assertNotNull(text + " not in " + shownTexts(root), view);
        // Labels often sit inside the clickable row, so the search walks up the parents until it
        // reaches a view with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
        // Only visible TextViews with exactly this text match, and the search is depth-first, so
        // the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Like waitFor, but moves the clock on too (refresh animations, delayed list updates). */
    static void until(BooleanSupplier condition) {
        // The deadline is in wall-clock time (15 s), because network answers arrive on real
        // threads.
        long end = System.currentTimeMillis() + 15_000;
        // The condition is checked before the clock moves, so a condition that already holds
        // returns without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Each pass moves the looper 100 ms for animations and delayed posts, then sleeps 10
            // ms so background threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
