/*
 * Draws a View into an ARGB bitmap, saves it as a timestamped PNG in the public Pictures
 * directory, and then asks the media scanner to index that file. saveScreenShot sets the shared
 * fields file and mMs before it connects. The scanner later calls back onMediaScannerConnected,
 * which reads both fields to start the scan, and onScanCompleted closes the connection. Errors in
 * either public method are caught and printed, so takeScreenshot returns null on failure and
 * saveScreenShot shows a "Not saved" toast.
 */
package com.zenvodor.ghostcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CaptureLayout implements MediaScannerConnection.MediaScannerConnectionClient{

    File file=null;

    String fileName, name2;
    String dateStamp;
    private MediaScannerConnection mMs;

    public Bitmap takeScreenshot(View v) {
        Bitmap screenShot = null;
        try {
            // Uses the measured size, so the view must already have been measured. A zero width or
            // height makes createBitmap throw, which is caught, and the method returns null.
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            screenShot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenShot);
            v.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenShot;
    }

    public void saveScreenShot(Bitmap bm, Context con) {
        try {
            // Must run first, because fileName is built from dateStamp. The pattern
            // yyyyMMdd-HHmmss gives names like ghost<stamp>.png, so two saves in the same second
            // share a name and the second one truncates the first file.
            DateNew();
            fileName = "ghost" + dateStamp + ".png";

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 is ignored by compress.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bao);

            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bao.toByteArray());
            } finally {
                // Closing in finally releases the stream even when the write throws.
                fos.close();
            }

            Toast.makeText(con, "Saved in "+file.getPath(), Toast.LENGTH_SHORT).show();

            // Each save opens a new connection with this object as the client. A second save
            // before the callback arrives replaces both file and mMs.
            mMs = new MediaScannerConnection(con, this);
            mMs.connect();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(con, "Not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMediaScannerConnected(){
        // A null MIME type lets the scanner infer the type from the file extension.
        mMs.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        mMs.disconnect();
    }

    private void  DateNew(){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
        Calendar c = Calendar.getInstance();
        dateStamp=df.format(c.getTime());
    }

}
