/*
 * Shows in the IMV view the image stored as name2.png in the public Pictures directory, which is
 * the path MainActivity gives the camera. If the file is missing or cannot be decoded, decodeFile
 * yields null and the view stays empty.
 */
package com.zenvodor.ghostcam;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.File;

public class Main2Activity extends AppCompatActivity {

    ImageView IMV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        IMV=findViewById(R.id.IMV);
        File ImageFile2 = new  File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "name2.png");
        Uri Ur=Uri.fromFile(ImageFile2);
        IMV.setImageBitmap(BitmapFactory.decodeFile(Ur.getPath()));

    }
}
