package com.fenrinia.familysafety.ui.factory;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PhotoGalleryListener implements View.OnClickListener {
    final ChangePhoto photo;

    PhotoGalleryListener(ChangePhoto photo) {
        this.photo = photo;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_PICK on the external images collection lets the user choose an existing image
        // instead of taking a new one.
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's URI comes back to photo.activity under request code 102.
        photo.activity.startActivityForResult(pickPhotoIntent, 102);
    }
}
