package com.jalrafen.hrd365.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes base64 images on a pool of 5 threads and shows each one in the ImageView it was
 * requested for. Views can be reused between requests, so each result is checked against the
 * view's latest id before it is shown.
 */
public class LocationLazyLoader {

	/**
	 * Holds the last id requested for each view. This is the only record of which result a view
	 * should still show.
	 */
	private Map<ImageView, String> imageViewHashMap = Collections
			.synchronizedMap(new HashMap<ImageView, String>());
	 /**
	  * Caches decoded bitmaps by id. A failed decode stores null here, so the same id is queued
	  * again next time.
	  */
	 private Map<String, Bitmap> addressHashMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	    ExecutorService executorService;
	    /**
	     * The no-argument Handler binds to the looper of the constructing thread. Construct this
	     * class on the UI thread so posted displays run there.
	     */
	    Handler handler = new Handler();// handler to display images in UI thread
	    private Context mContext;
	
	public LocationLazyLoader(Context context){
		 mContext=context;
		    executorService=Executors.newFixedThreadPool(5);
	}
	
	
	/**
	 * Null or empty input returns before the view is registered. No decode is queued, and any
	 * earlier binding of this view is dropped, so a decode still running for it is not shown.
	 */
	public void LocationLoader( final String id, String base64String,  ImageView imageView) {		
		if(TextUtils.isEmpty(base64String)){
			imageViewHashMap.remove(imageView);
			return;
		}
		 // The view must be bound to the new id before the cache lookup. Any task still running
		 // for the view's old id then sees a mismatch and drops its result.
		 imageViewHashMap.put(imageView, id);
	        Bitmap bitmap = addressHashMap.get(id);
	        if (bitmap != null)
	            imageView.setImageBitmap(bitmap);
	        else {
	            queueLatLong(id, base64String, imageView);
	            // The placeholder replaces what the view showed for its previous id, until the
	            // decoded bitmap is set with setImageBitmap.
	            imageView.setImageResource(R.drawable.photo_holder_list); // use this place holder if image is not in cache
	        }
	}
	
	/*
	 * Decode a base64 encoded image into a bitmap
	 */
	public Bitmap stringToBitMap(String base64String){
		// Returns null in two cases: the text is not valid base64, or the bytes are not an image
		// format BitmapFactory can read.
		try{
			byte[] imageAsBytes = Base64.decode(base64String, Base64.DEFAULT);
			  return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
			}catch(Exception e){
				LogUtil.displayException("StringToBitMap", e);
				return null; 
			}
	}

	
	 private void queueLatLong(String id, String base64String, ImageView imageView) {
	        // This ImageView might have been used for other id before. So there's big change some other image is associated with this imageview
	        LatLongToLoad p = new LatLongToLoad(id, base64String, imageView);
	        executorService.submit(new LocationLoader(p));
	 }
	 
	 class LocationLoader implements Runnable {
	        LatLongToLoad photoToLoad;

	        LocationLoader(LatLongToLoad photoToLoad) {
	            this.photoToLoad = photoToLoad;
	        }

	        @Override
	        public void run() {
	            // The first check skips the decode when the view has already moved on. The second
	            // runs after the slow decode, because the view may have been rebound meanwhile.
	            // The bitmap is cached either way.
	            try {
	                if (textViewReused(photoToLoad))
	                    return;
	                Bitmap bmp = stringToBitMap(photoToLoad.base64String);
	                addressHashMap.put(photoToLoad.id, bmp);
	                if (textViewReused(photoToLoad))
	                    return;
	                AddressDisplayer bd = new AddressDisplayer(bmp, photoToLoad);
	                handler.post(bd);
	            } catch (Throwable th) {
	                th.printStackTrace();
	            }
	        }
	    }
	 
	 /*
	     * Update the imagebitmap over the current imageview
	     */
	    class AddressDisplayer implements Runnable {
	        Bitmap bitmap;
	        LatLongToLoad photoToLoad;

	        public AddressDisplayer(Bitmap b, LatLongToLoad p) {
	            bitmap = b;
	            photoToLoad = p;
	        }

	        /**
	         * Runs on the handler's thread. The view is checked again because it can be rebound
	         * between post and run.
	         */
	        public void run() {
	            if (textViewReused(photoToLoad))
	                return;
	            if (bitmap != null)
	                photoToLoad.imageView.setImageBitmap(bitmap);
	        }
	    }
	
	
	 /*
     * Verify that the image view is still bound to the id this request was created for,
     * since list rows and their views are reused.
     */
    boolean textViewReused(LatLongToLoad photoToLoad) {
        // Returns true when the view has no id or a different one, meaning the result is stale.
        String currentTag = imageViewHashMap.get(photoToLoad.imageView);
        String tag = photoToLoad.id;
        if (currentTag == null || !currentTag.equals(tag))
            return true;
        return false;
    }
	  private class LatLongToLoad {
	        public String id;
	        public String base64String;
	        public ImageView imageView;

	        public LatLongToLoad(String id, String base64String, ImageView imageView) {
	            this.id = id;
	            this.base64String = base64String;
	            this.imageView = imageView;
	        }
	    }

	  
	  /*
	     * Return a short address from the given geo coordinates
	     */
	    public static String getAddressByLatituteLongitude(Context montext, double latitude, double longitude) {
	        String address = "";
	        try {
	            Geocoder geocoder;
	            List<Address> addresses;
	            geocoder = new Geocoder(montext, Locale.getDefault());
	            String city = "";
	            String state = "";
	            // getFromLocation blocks on a lookup. Any failure is caught, including an empty
	            // result list where get(0) throws, and the method then returns an empty string.
	            addresses = geocoder.getFromLocation(latitude, longitude, 1);

	            if (addresses.get(0).getLocality() != null) {
	                city = addresses.get(0).getLocality();
	            }
	            if (addresses.get(0).getAdminArea() != null) {
	                state = addresses.get(0).getAdminArea();
	            }
	            // Only a trailing comma is trimmed. For example, City plus null gives "City," and
	            // then "City". Both null gives "," and then "". Null plus State stays ",State".
	            address = city + "," + state;

	            if (!TextUtils.isEmpty(address)) {
	                if (address.endsWith(",")) {
	                    address = address.substring(0, address.length() - 1);
	                }
	            }

	        } catch (Exception e) {
	        	LogUtil.displayException("LocationLazyLoader", e);
	        }

	        return address;
	    }

}
