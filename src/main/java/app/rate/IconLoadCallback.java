/*
 * Puts a loaded icon into the held ImageView. A null bitmap, as a failed download gives, leaves
 * the view's current image untouched.
 */
package app.rate;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.rate.image.AsyncImageLoader;

/**
 * 图标加载完成后显示在 ImageView
 */
public final class IconLoadCallback implements AsyncImageLoader.ImageLoadCallback {
	public final ImageView imageView;

	public IconLoadCallback(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
