/*
 * Builds image-loader display options: loadingRes while loading, failRes for an empty URI or a
 * failed load, and caching chosen per call.
 */
package com.quaralia.frame.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
	public static DisplayImageOptions getOptions(int loadingRes, int failRes, boolean cacheInMemory,
			boolean cacheOnDisk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(failRes)
				.showImageOnFail(failRes).cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).build();
	}
}
