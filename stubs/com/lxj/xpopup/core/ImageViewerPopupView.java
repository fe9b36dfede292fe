// Stand-in for XPopup's ImageViewerPopupView (com.github.li-xiaojun:XPopup, not served by any
// registry reachable here): a full-screen popup showing one image, with the subclass's layout
// (if any) laid over it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.SmartGlideImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    private ImageView srcView;
    private Object uri;
    private SmartGlideImageLoader imageLoader;
    private int bgColor = 0xFF131313;
    private boolean showPlaceholder = true;
    private ImageView imageView;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
    }

    /** The image to show (uri) and the view it was clicked in (srcView, may be null). */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object uri) {
        this.srcView = srcView;
        this.uri = uri;
        return this;
    }

    /** The loader that fetches the image. */
    public ImageViewerPopupView setXPopupImageLoader(SmartGlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The colour behind the image. */
    public ImageViewerPopupView setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Whether the clicked view's picture stands in for the image while it loads. */
    public ImageViewerPopupView isShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    /** The image view, full screen, under the subclass's layout. */
    @Override
    protected void addImplView(View implView) {
        // This stub shows one image in a plain ImageView, with no paging or zooming, unlike the
        // library's viewer.
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(bgColor);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (implView != null) {
            addView(implView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Drawable placeholder = showPlaceholder && srcView != null ? srcView.getDrawable() : null;
        if (imageLoader != null && uri != null) {
            imageLoader.loadImage(uri, imageView, placeholder);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }
}
