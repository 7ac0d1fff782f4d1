/*
 * Process-wide bitmap cache keyed by URL and bounded by the total bytes of the bitmaps it holds.
 * init must run before addImgIntoCache or getImage, because cache stays null until then.
 */
package com.aliyun.iot.ilop.demo.video.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {

    static public ImageCache getInstance(){
        return ImageCacheHolder.getImageCache();
    }

    private LruCache<String,Bitmap> cache;

    /**
     * Keeps the first bitmap stored for a URL; later adds for the same key are ignored.
     */
    public void addImgIntoCache(String url, Bitmap bitmap){
        if (null ==getImage(url)){
            cache.put(url,bitmap);
        }
    }

    public Bitmap getImage(String url){
        return cache.get(url);
    }

    public void init(){
        // The cast happens before the division, so a maxMemory of 256 MB gives a budget of 64 MB
        // of pixel bytes.
        int maxSize = (int) Runtime.getRuntime().maxMemory() / 4;
        cache = new LruCache<String,Bitmap>(maxSize){
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    private ImageCache(){

    }

    public static class ImageCacheHolder{
        private static final ImageCache IMAGE_CACHE = new ImageCache();

        public static ImageCache getImageCache() {
            return IMAGE_CACHE;
        }

        private ImageCacheHolder() {
        }
    }

}
