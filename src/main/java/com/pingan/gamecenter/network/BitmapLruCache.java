/*
 * Memory cache for Volley's ImageLoader: a single shared LruCache keyed by URL whose budget is one
 * eighth of the maximum heap, counted in bitmap bytes.
 */
package com.pingan.gamecenter.network;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BitmapLruCache implements ImageLoader.ImageCache
{

	private static BitmapLruCache instance;
	private final int cacheSize;
	private LruCache<String, Bitmap> cache;

	private BitmapLruCache()
	{
		// The budget is in bytes; a 256 MB heap limit gives 33554432 bytes (32 MB).
		cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String,Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				return measureSize(key,value);
			}
			
			protected int measureSize(String key, Bitmap value) 
			{
				// Bytes per row times rows; a 100x100 ARGB_8888 bitmap counts as 400 * 100 = 40000
				// bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static final BitmapLruCache getInstance()
	{
		if (instance == null)
		{
			instance = new BitmapLruCache();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url)
	{
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}
}
