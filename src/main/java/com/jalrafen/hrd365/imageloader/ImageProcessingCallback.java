package com.jalrafen.hrd365.imageloader;

import android.graphics.Bitmap;

/**
 * Callback pair for one image job. The first call always comes before the second, and the second
 * may receive null.
 */
public interface ImageProcessingCallback {

	 /**
     * will be called before an images starts to process.
     *
     */
    public void onImagePreProcessing();

    /**
     * will be called after an image processing has finished.
     *
     * @param image - processed bitmap. Can be null.
     */
    public void onImageProcessing(final Bitmap image);
}
