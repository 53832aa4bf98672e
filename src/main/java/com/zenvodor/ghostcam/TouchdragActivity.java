/*
 * Loads a photo into IMG, either from the Uri in the "Image1" extra or, when that extra is absent,
 * by decoding the fixed capture file in the public Pictures directory. A touch listener moves the
 * ghost with the finger by keeping the offset between the view and the finger. The save button
 * hands a screenshot of the frame FL to CaptureLayout, which writes it out.
 */
package com.zenvodor.ghostcam;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the loaded or captured photo with the ghost over it. The ghost follows the finger, and
 * Save writes the frame that holds both to a PNG through CaptureLayout.
 */
public class TouchdragActivity extends AppCompatActivity {

    FrameLayout FL;
    ImageView IMG, ghost;
    Button save;
    /**
     * Offset from the finger's raw screen point to the ghost's position, fixed on ACTION_DOWN so
     * the ghost keeps the point where it was grabbed instead of jumping its top-left corner under
     * the finger.
     */
    float dX, dY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touchdrag);

        FL = findViewById(R.id.FL);
        IMG = findViewById(R.id.IMG);
        ghost = findViewById(R.id.ghost);
        save = findViewById(R.id.save);

        Uri SImage = getIntent().getParcelableExtra("Image1");
        if (SImage != null) {
            IMG.setImageURI(SImage);
        } else {
            // No extra means a capture: the camera wrote the photo to the fixed file MainActivity
            // gave it.
            File ImageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "name2.png");
            new MediaScan(this, ImageFile);
            IMG.setImageBitmap(BitmapFactory.decodeFile(ImageFile.getPath()));
        }

        ghost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // With the view at x and a down at raw 10, dX is x - 10, so a move to raw 70
                    // puts the view at x + 60.
                    view.setX(event.getRawX() + dX);
                    view.setY(event.getRawY() + dY);
                }
                // Returning true claims the gesture, so the MOVE events that follow the DOWN keep
                // arriving at this listener.
                return true;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CaptureLayout cl = new CaptureLayout();
                cl.saveScreenShot(cl.takeScreenshot(FL), TouchdragActivity.this);
            }
        });
    }
}
