package com.jalrafen.hrd365.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads employee pictures from SharePoint with the session cookies, on a pool of 5 threads, and
 * keeps them in memory by email. As in LocationLazyLoader, a result is shown only if its view
 * has not since been asked for another picture.
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static ImageLoader instance;
    private Context mContext;
    /**
     * Last key asked for each view; weak keys let finished views go.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Up to an eighth of the heap, counted in kilobytes.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };
    private final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * An empty URL leaves the view as it is. Otherwise the picture replaces what the view shows
     * once it has loaded; a failed load leaves the view as it is.
     */
    public void displayImage(String pictureUrl, ImageView view, String email) {
        if (TextUtils.isEmpty(pictureUrl)) {
            // A load still running for this view's earlier picture must not land on it.
            imageViews.remove(view);
            return;
        }
        String key = TextUtils.isEmpty(email) ? pictureUrl : email;
        imageViews.put(view, key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            executorService.submit(new PictureLoader(pictureUrl, key, view));
        }
    }

    private Bitmap download(String pictureUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(pictureUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Cookie", "FedAuth=" + Constant.getStringPreferences(mContext, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH)
                    + "; rtFa=" + Constant.getStringPreferences(mContext, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            LogUtil.displayException(TAG, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True when the view now waits for another picture than this one.
     */
    private boolean viewReused(ImageView view, String key) {
        String current = imageViews.get(view);
        return current == null || !current.equals(key);
    }

    private class PictureLoader implements Runnable {
        private final String pictureUrl;
        private final String key;
        private final ImageView view;

        PictureLoader(String pictureUrl, String key, ImageView view) {
            this.pictureUrl = pictureUrl;
            this.key = key;
            this.view = view;
        }

        @Override
        public void run() {
            if (viewReused(view, key))
                return;
            final Bitmap bitmap = download(pictureUrl);
            if (bitmap == null)
                return;
            memoryCache.put(key, bitmap);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!viewReused(view, key))
                        view.setImageBitmap(bitmap);
                }
            });
        }
    }
}
