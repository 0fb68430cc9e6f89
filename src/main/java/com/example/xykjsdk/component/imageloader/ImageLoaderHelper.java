/*
 * Wraps the Universal Image Loader singleton. Constructing a helper sets up the loader once with
 * the default configuration, and getOptions supplies caching display options for each image
 * request.
 */
package com.example.xykjsdk.component.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader：第一次用到时初始化，getOptions() 给出显示选项
 */
public class ImageLoaderHelper {

	public ImageLoaderHelper(Context context) {
		// The isInited check lets any number of helpers be created while the singleton is
		// configured only once; the application context is used, not the passed-in one.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public DisplayImageOptions getOptions() {
		// Builds a new options object on every call; RGB_565 stores each pixel in 2 bytes instead
		// of the 4 that ARGB_8888 uses.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
