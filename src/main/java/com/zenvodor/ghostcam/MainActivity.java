/*
 * Entry screen with two tappable layouts. LLCap launches a camera app that writes to name2.png in
 * the public Pictures directory, and LLLoad opens an image picker. onActivityResult tells the two
 * results apart by request code and opens TouchdragActivity either way. Only the picker path
 * forwards extras, the chosen Uri among them. loadValue records which path ran last: 1 for the
 * camera and 2 for the picker. Each launch happens only when resolveActivity finds an app that can
 * handle the intent.
 */
package com.zenvodor.ghostcam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    public static int k1 = 0;
    ImageButton cam1;
    LinearLayout LLCap, LLLoad;
    String mCurrentPhotoPath;
    /**
     * The two request codes must differ, because onActivityResult uses them to route each result.
     */
    int REQUEST_IMAGE = 1;
    int LOAD_IMAGE = 0;
    public int loadValue = 0;
    File ImageFile;
    Uri Ur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LLCap = findViewById(R.id.LLCap);
        LLLoad = findViewById(R.id.LLLoad);
        cam1 = findViewById(R.id.camm12);
        LLCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picturing();
            }
        });
        LLLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Loading();
            }
        });
    }

    private void Picturing(){
        Intent taking = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // This local hides the field of the same name, so the ImageFile field is not set here.
        // Only Ur keeps the output location.
        File ImageFile = new  File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "name2.png");
        Ur=Uri.fromFile(ImageFile);
        taking.putExtra(MediaStore.EXTRA_OUTPUT, Ur);
        taking.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        loadValue=1;
        // resolveActivity returns null when no installed app handles the intent. In that case
        // nothing is launched and the user gets no message.
        if (taking.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(taking, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled capture or pick does nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            loadValue=1;
            // No extras are attached here, so the next screen has to find the photo at the fixed
            // name2.png path.
            Intent touchdragScreen = new Intent(MainActivity.this, TouchdragActivity.class);
            startActivity(touchdragScreen);
            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == LOAD_IMAGE && resultCode == RESULT_OK) {
            loadValue=2;
            // The picker returns the chosen item as a content Uri in the result intent.
            Uri SImage=data.getData();
            Intent touchdragScreen = new Intent(MainActivity.this, TouchdragActivity.class);
            // A Uri is Parcelable, so it can travel as an intent extra.
            touchdragScreen.putExtra("Image1", SImage);
            touchdragScreen.putExtra("ilg", "Hello");
            touchdragScreen.putExtra("Value", 10);
            startActivity(touchdragScreen);
        }
    }

    private void Loading() {
        loadValue=2;
        Intent SelectPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        // setDataAndType sets both values at once, because setData and setType each clear the
        // other.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath());
        SelectPhoto.setDataAndType(uri, "image/*");
        if (SelectPhoto.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(SelectPhoto, LOAD_IMAGE);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts generated characters between the prefix and ".jpg", so the name
        // is unique within the app-specific Pictures folder.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void uriToBitmap(Uri selectedFileUri) {
        try {
            // The descriptor is opened read-only through the content resolver, so content Uris
            // work too. It is closed after decoding, and an IOException is printed.
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(selectedFileUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.decodeFileDescriptor(fileDescriptor);

            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
