/*
 * Shows the image whose URL arrives in the user_image intent extra in a zoomable view, using a
 * placeholder while loading and on error; tapping the image closes the activity.
 */
package com.beldanix.views.activities;

import com.beldanix.R;
import com.beldanix.constants.JsonTags;
import com.beldanix.customViews.ZoomableImageView;
import com.beldanix.utils.PicassoTrustAll;
import com.beldanix.utils.Utilities;

public class ImagePreviewActivity extends BaseCompatActivity {
    Utilities utils;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_image_preview);
    }

    @Override
    protected void initVariable() {
        utils = Utilities.getInstance(this);
        ZoomableImageView imgPreview = (ZoomableImageView) findViewById(R.id.imgPreview);
        // Any tap on the preview finishes the activity and returns to the caller.
        imgPreview.setOnClickListener(v -> finish());
        String imageUrl = getIntent().getStringExtra(JsonTags.user_image.name());
        // Posted so that it runs once the view is laid out: the transformation scales to its width.
        imgPreview.post(() -> PicassoTrustAll.getInstance(this).load(imageUrl).transform(utils.getTransformation(imgPreview)).placeholder(R.drawable.ic_profile_photo_placeholder).error(R.drawable.ic_profile_photo_placeholder).into(imgPreview));
    }
}
