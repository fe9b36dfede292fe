// Stand-in for XPopup's SmartGlideImageLoader (com.github.li-xiaojun:XPopup, not served by any
// registry reachable here): loads the image an ImageViewerPopupView shows, through Glide.
package com.lxj.xpopup.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

public class SmartGlideImageLoader {

    /** Load the image at its full size instead of the view's size. */
    public final boolean bigImage;
    /** Drawable shown when the image cannot be loaded. */
    public final int errImgRes;

    public SmartGlideImageLoader(boolean bigImage, int errImgRes) {
        this.bigImage = bigImage;
        this.errImgRes = errImgRes;
    }

    /** Loads uri (a path, Uri, File...) into imageView, showing placeholder (may be null) meanwhile. */
    public void loadImage(Object uri, ImageView imageView, Drawable placeholder) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(uri).placeholder(placeholder).error(errImgRes);
        if (bigImage) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        request.into(imageView);
    }
}
