/*
 * Click handler that launches the system camera through the ChangePhoto activity with request code
 * 101; the result returns to that activity's onActivityResult under the same code.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PhotoCaptureListener implements View.OnClickListener {
    final ChangePhoto photo;

    PhotoCaptureListener(ChangePhoto photo) {
        this.photo = photo;
    }

    @Override
    public final void onClick(View v) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photo.activity.startActivityForResult(takePictureIntent, 101);
    }
}
