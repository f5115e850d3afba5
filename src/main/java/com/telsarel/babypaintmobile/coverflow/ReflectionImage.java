package com.telsarel.babypaintmobile.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telsarel.babypaintmobile.ResLoader.ResLoadNotifier;
import com.telsarel.babypaintmobile.ResLoader.ResLoader;
import com.telsarel.babypaintmobile.utils.FileUtils;

import java.util.Hashtable;

/**
 * ImageView holding a picture with a faded mirror image beneath it.
 */
public class ReflectionImage extends ImageView 
{
    private boolean reflectionEnabled = true;
    /**
     * Static and keyed by picPath, so every view shares it. Entries are never removed here.
     */
    public static Hashtable bitmapCache = new Hashtable();
    
	public ReflectionImage(Context context) {
		super(context);
	}
	
	public ReflectionImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ReflectionImage(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
    public static Bitmap loadReflectedBitmap(String picPath, ResLoadNotifier resLoadNotifier)
    {
    	if(bitmapCache.containsKey(picPath)){
    		return (Bitmap) bitmapCache.get(picPath);
    	}else{
	        Bitmap originalImage = ResLoader.getInstance().getBitmap(picPath, resLoadNotifier);
	        boolean loaded = originalImage != null;
	        if(originalImage==null){
	        	// If the loader returns null, the asset "loading.png" is used in its place.
	        	originalImage = FileUtils.loadAssetBitmap("loading.png");
	        }
	        
			final int originalWidth = originalImage.getWidth();
			final int originalHeight = originalImage.getHeight();
			final int reflectionGap = 4;
			// For example, a 200×300 source gives a 75-pixel reflection band and a 200×375 result.
			final int reflectionHeight = originalHeight/4;
			
			//This will not scale but will flip on the Y axis
			final Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
	
			//Create a Bitmap with the flip matrix applied to it.
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, 0, originalWidth, originalHeight, matrix, false);
	
			//Create a new bitmap with same width but taller to fit reflection
			Bitmap bitmapWithReflection = Bitmap.createBitmap(originalWidth, originalHeight + reflectionHeight, Bitmap.Config.ARGB_8888);
	
			//Create a new Canvas with the bitmap that's big enough for
			//the image plus gap plus reflection
			Canvas canvas = new Canvas(bitmapWithReflection);
			
			//Draw in the original image
			canvas.drawBitmap(originalImage, 0, 0, null);
	
			//Draw in the reflection
			canvas.drawBitmap(reflectionImage, 0, originalHeight + reflectionGap, null);
	
			//Create a shader that is a linear gradient that covers the reflection
			Paint paint = new Paint();
			// Alpha fades from 0x80 at the bottom of the original to 0 past the bottom edge.
			LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + reflectionGap, 0x80ffffff,
										0x00ffffff, Shader.TileMode.CLAMP);
	
			//Set the paint to use this shader (linear gradient)
			paint.setShader(shader);
	
			//Set the Transfer mode to be porter duff and destination in
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	
			//Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, originalHeight, originalWidth, bitmapWithReflection.getHeight() + reflectionGap, paint);
			
	    	// Both sources are already drawn into bitmapWithReflection, so they are recycled
	    	// before the result is cached.
	    	reflectionImage.recycle();
	    	originalImage.recycle();
			if(loaded)
				bitmapCache.put(picPath, bitmapWithReflection);
			return bitmapWithReflection;
		}
    }
	

}
