/*
 * Builds Universal Image Loader display options in which one drawable stands in while loading, for
 * an empty URI and after a failure, and loaded images are cached both in memory and on disk.
 */
package com.dalnovel.self_balancingscooters_alpha.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置（ImageLoader 在 SystemApplication 中初始化）
 */
public class EImageLoader {

    public EImageLoader(Context context) {
    }

    /**
     * @param defaultDrawableRes 加载中、地址为空和加载失败时显示的图片
     */
    public DisplayImageOptions getDisplayImageOptions(int defaultDrawableRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawableRes)
                .showImageForEmptyUri(defaultDrawableRes)
                .showImageOnFail(defaultDrawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
