/*
 * Gets the media scanner to index one file. The constructor stores the file and connects at once.
 * Once the connection is up, the file's absolute path is queued for scanning, and the connection
 * is closed when the scan completes.
 */
package com.zenvodor.ghostcam;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScan implements MediaScannerConnection.MediaScannerConnectionClient{
    File fileF=null;

    String name1, name2;
    private MediaScannerConnection mMs1;

    MediaScan(Context con, File file){
        fileF=file;
        mMs1 = new MediaScannerConnection(con,this);
        mMs1.connect();
    }
    @Override
    public void onMediaScannerConnected(){
        mMs1.scanFile(fileF.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        mMs1.disconnect();
    }

}
