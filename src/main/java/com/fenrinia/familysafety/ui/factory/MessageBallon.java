/*
 * Message bubble whose setters fill children looked up by id: an avatar image, an optional details
 * line and the main text. The constructors inflate nothing, so those children must come from the
 * XML that declares this view, and the setters can then be called independently in any order.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.ui.typeface.FontLoader;

public class MessageBallon extends RelativeLayout {

    public MessageBallon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageBallon(Context context) {
        super(context);
    }

    /**
     * A null user leaves the image as it is, and a user without a rounded avatar gets the
     * ic_device drawable. imgProfilePhoto must be present in the layout, since it is dereferenced
     * directly.
     */
    public final void setProfilePhoto(DeviceConfig user) {
        if (user != null) {
            ImageView profilePhotoImage = (ImageView) this.findViewById(R.id.imgProfilePhoto);

            Bitmap photo = user.getRoundedAvatar(this.getContext());
            if (photo == null) {
                photo = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_device);
            }
            profilePhotoImage.setImageBitmap(photo);
        }
    }

    public final void setDetails(String message) {
        TextView messageDetailsView = (TextView) this.findViewById(R.id.messageDetails);
        if (messageDetailsView != null) {
            // Null or empty text hides the line with GONE so it takes no space; any later
            // non-empty text makes it visible again, so a reused bubble recovers.
            if (message == null || message.equalsIgnoreCase("")) {
                messageDetailsView.setVisibility(View.GONE);
            } else {
                messageDetailsView.setVisibility(View.VISIBLE);
                messageDetailsView.setText(message);
            }
        }
    }

    public final void setMessage(String message) {
        TextView messageTextView = (TextView) this.findViewById(R.id.messageText);
        if (messageTextView != null) {
            // FontLoader typeface 5 is created anew on every call.
            Typeface tf = FontLoader.createTypeface(5, getContext());
            messageTextView.setText(message);
            messageTextView.setTypeface(tf);
        }
    }
}
