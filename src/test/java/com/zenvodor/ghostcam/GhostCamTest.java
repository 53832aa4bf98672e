/*
 * Runs MainActivity, TouchdragActivity, Main2Activity and CaptureLayout on Robolectric and checks
 * the flow end to end: the start screen's taps, the camera and gallery intents and what their
 * results start, the photo on the drag screen, dragging the ghost and saving the frame. Helpers
 * register a handler app in the shadow package manager, build PNG bytes in memory and write them
 * as the capture file that TouchdragActivity and Main2Activity read. The file checks count entries
 * in the Pictures directory, so each test relies on starting with that directory empty.
 */
package com.zenvodor.ghostcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GhostCamTest {

    File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers an activity whose filter has the action, plus the MIME type when one is given, so
     * resolving that implicit intent finds a handler; the default category is added because
     * startActivity resolution only matches filters that carry it.
     */
    void installApp(String action, String type) {
        ComponentName app = new ComponentName("some.app", "some.app.Pick");
        IntentFilter filter = type == null ? new IntentFilter(action) : IntentFilter.create(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        packages.addIntentFilterForActivity(app, filter);
    }

    /**
     * Encodes a solid bitmap of the given size as PNG, so the size checks can read the dimensions
     * back after decoding.
     */
    byte[] png(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366AA);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the PNG under the name TouchdragActivity decodes when it has no "Image1" extra, as a
     * capture leaves it.
     */
    void writeCapture(int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(pictures(), "name2.png"))) {
            out.write(png(width, height));
        }
    }

    TouchdragActivity touchdrag(Intent intent) {
        return Robolectric.buildActivity(TouchdragActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsTitleAndBothTaps() {
        MainActivity main = main();
        assertEquals("GhostCam", main.getSupportActionBar().getTitle());
        assertTrue(main.findViewById(R.id.LLCap).hasOnClickListeners());
        assertTrue(main.findViewById(R.id.LLLoad).hasOnClickListeners());
    }

    @Test
    public void takePhotoAsksTheCameraForName2AndOpensTheDragScreenOnSuccess() {
        MainActivity main = main();
        main.findViewById(R.id.LLCap).performClick();
        // With no camera app registered, the click starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        installApp(MediaStore.ACTION_IMAGE_CAPTURE, null);
        main.findViewById(R.id.LLCap).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(pictures(), "name2.png").getPath(), output.getPath());

        // A cancelled result opens nothing; only RESULT_OK moves on to the drag screen.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TouchdragActivity.class.getName(), next.getComponent().getClassName());
        // An intent with no extras is what sends TouchdragActivity down its capture-file branch.
        assertNull(next.getExtras());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadPhotoHandsThePickedUriToTheDragScreen() {
        installApp(Intent.ACTION_GET_CONTENT, "image/*");
        MainActivity main = main();
        main.findViewById(R.id.LLLoad).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", picker.getType());

        Uri photo = Uri.parse("content://photos/1");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TouchdragActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo, next.getParcelableExtra("Image1"));
    }

    @Test
    public void dragScreenShowsTheLoadedPhoto() {
        Uri photo = Uri.parse("content://photos/1");
        // Registering the stream lets setImageURI open the content Uri, so the 40 by 30 size shows
        // through the drawable.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png(40, 30)));
        TouchdragActivity drag = touchdrag(new Intent().putExtra("Image1", photo));
        assertEquals(40, drag.IMG.getDrawable().getIntrinsicWidth());
        assertEquals(30, drag.IMG.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void capturedPhotoShowsOnTheDragScreenAndOnMain2() throws Exception {
        writeCapture(50, 20);
        TouchdragActivity drag = touchdrag(new Intent());
        assertEquals(50, ((BitmapDrawable) drag.IMG.getDrawable()).getBitmap().getWidth());
        // Main2Activity is expected to show the same capture file, checked here by its 20 pixel
        // height.
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)).setup().get();
        assertEquals(20, ((BitmapDrawable) main2.IMV.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void ghostFollowsTheFinger() {
        // No capture file exists in this test, so decodeFile returns null and IMG shows nothing,
        // which does not affect the drag.
        TouchdragActivity drag = touchdrag(new Intent());
        float x = drag.ghost.getX(), y = drag.ghost.getY();
        drag.ghost.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at 10,10 then a move to 70,45 shifts the ghost by 60 and 35, because the offset
        // kept from the down is added to the new raw point.
        drag.ghost.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 70, 45, 0));
        assertEquals(x + 60, drag.ghost.getX(), 0.01);
        assertEquals(y + 35, drag.ghost.getY(), 0.01);
    }

    @Test
    public void saveWritesTheFrameAsGhostPng() throws Exception {
        writeCapture(50, 20);
        TouchdragActivity drag = touchdrag(new Intent());
        drag.save.performClick();
        File[] saved = pictures().listFiles((dir, name) -> name.startsWith("ghost"));
        assertEquals(1, saved.length);
        // The name must be ghost, eight digits, a dash, six digits, then .png.
        assertTrue(saved[0].getName().matches("ghost\\d{8}-\\d{6}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture must have the frame's width and height.
        assertEquals(drag.FL.getWidth(), picture.getWidth());
        assertEquals(drag.FL.getHeight(), picture.getHeight());
        assertEquals("Saved in " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unmeasuredViewGivesNoScreenshotAndSavesNothing() {
        CaptureLayout cl = new CaptureLayout();
        // A fresh View has never been measured or laid out, so its size is zero and takeScreenshot
        // is expected to return null.
        Bitmap shot = cl.takeScreenshot(new View(RuntimeEnvironment.getApplication()));
        assertNull(shot);
        // Passing that null on must write no file and show the "Not saved" toast instead of
        // failing.
        cl.saveScreenShot(shot, RuntimeEnvironment.getApplication());
        assertEquals(0, pictures().listFiles().length);
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
    }
}
