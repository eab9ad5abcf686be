/*
 * Runs as a small picker screen with three choices: camera, gallery or cancel. onCreate names a
 * fresh target file in app-private storage. The camera writes straight into that file through a
 * FileProvider URI, while a gallery pick is streamed into it by copy. onActivityResult then keeps
 * the path only if the file holds data, and finishes in every case.
 */
package com.app.quraniq.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.app.quraniq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a picture (camera) or pick one (gallery). The picture is kept in a local file
 * whose path is left in AppData.imagePath for the caller's onResume; cancel leaves it unchanged.
 */
public class ChoosePictureDialog extends Activity implements View.OnClickListener {

    private static final int TAKE_PICTURE = 1, PICK_PICTURE = 2;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_picture);
        // The millisecond timestamp gives each opening of the picker its own file name.
        file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        findViewById(R.id.tv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_choose_picture).setOnClickListener(this);
        findViewById(R.id.btn_cancel_picture).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_picture) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app cannot reach the private files directory, so the file is handed over
            // as a FileProvider URI under this authority, with write permission granted on the
            // next line.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.app.quraniq.provider", file));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, TAKE_PICTURE);
        } else if (v.getId() == R.id.tv_choose_picture) {
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallery.setType("image/*");
            startActivityForResult(gallery, PICK_PICTURE);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery pick needs copying, since the camera already wrote into file. A pick that
        // comes back without a data URI is skipped.
        if (resultCode == RESULT_OK && requestCode == PICK_PICTURE && data != null && data.getData() != null) {
            copy(data.getData());
        }
        // A camera that saved nothing or a copy that failed leaves the file missing or empty
        // (length 0), so imagePath keeps its earlier value.
        if (resultCode == RESULT_OK && file.length() > 0) {
            AppData.imagePath = file.getAbsolutePath();
        }
        finish();
    }

    private void copy(Uri picture) {
        try {
            InputStream in = getContentResolver().openInputStream(picture);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
