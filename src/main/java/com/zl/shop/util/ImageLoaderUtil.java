/*
 * Shows a picture from a URI in an ImageView through the shared Universal Image Loader instance,
 * and configures that instance and the display options again on every call. The three-argument
 * form passes a null listener to the four-argument form. That form builds a loader configuration
 * sized from the view, initializes the shared loader with it, builds the display options and then
 * starts the display.
 */
package com.zl.shop.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zl.shop.R;

public class ImageLoaderUtil {

    /**
     * Same as the four-argument form, with no listener to notify.
     */
    public void ImageLoader(Context context, String imageuri, ImageView imageview) {
        ImageLoader(context, imageuri, imageview, null);
    }

    /**
     * As above; listener hears when the picture is shown, which is after the disk cache holds it.
     */
    public void ImageLoader(Context context, String imageuri, ImageView imageview, ImageLoadingListener listener) {

        // The memory-cache size limit comes from the view's width and height at the moment of the
        // call, so a view not yet laid out gives 0 for both. LIFO order means the newest queued
        // request is processed first.
        ImageLoaderConfiguration cofing = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .memoryCacheExtraOptions(imageview.getWidth(),
                        imageview.getHeight()).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(1000)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(cofing);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                // 设置可以磁盘缓存
                .cacheOnDisc(true)
                // 设置显示URI是空的或显示图片被读取有错误时，显示默认图片
                .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // The picture loads asynchronously, so this returns before it appears. The listener may be
        // null.
        ImageLoader.getInstance().displayImage(imageuri, imageview, options,
                listener);

    }

}
