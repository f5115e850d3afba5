/*
 * Keeps the pixel buffer of the picture being colored and fills regions of it with the selected
 * palette color. loadPalette reads up to 12 colors from an asset image, selects the color in slot
 * 11 and registers a light, base and dark shade of each color with ImageTools. init, or
 * reloadFromFile, loads the pixels and the sprite that shows them. paintPixel flood-fills through
 * ImageTools and re-uploads the whole buffer as the sprite's texture. saveComposite draws the
 * painted pixels with the picture's front and blink layers and saves the result. One shared
 * instance holds all of this state, so these calls must run in that order on the same object.
 */
package com.telsarel.babypaintmobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.telsarel.babypaintmobile.Scenes.PaintScene;
import com.telsarel.babypaintmobile.data.PictureData;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.nodes.TouchableSprite;
import org.cocos2d.opengl.CCTexture2D;

public class DrawingImage {
	Handler handler;
	private CCTexture2D texture;
	TouchableSprite sprite=null;
	private int[] pixels;
	/**
	 * Empty slots hold 0. addPaletteColor fills the first zero slot, and paletteContains(0) is
	 * true while any slot is empty, so a pixel value of 0 is never added.
	 */
	private int[] palette=new int[12];
	private int width;
	private int height;
	private int currentColor;
	private static DrawingImage instance;
	private PictureData pictureData;
	private DrawingImage(){
		
	}
	
	public static DrawingImage getInstance(){
		if (instance == null)
			instance = new DrawingImage();
		return instance;
	}
	
	private void buildShadedPalette(int[] primaryPalette) {
		
		// The array has three entries per palette color: the light shade at i*3, the base at i*3+1
		// and the dark shade at i*3+2.
		int shadePalette[] = new int [36];
		
		int a = 0, r = 0, g = 0, b = 0;
		int bright = 100;
		
		for(int i = 0; i < palette.length; i++ ) 
		{
			// An alpha of 0xFF shifts to -1 here, but a << 24 below restores the top byte, so the
			// alpha stays correct.
			a = (palette[i] & 0xFF000000) >> 24;
			r = (palette[i] & 0x00FF0000) >> 16;
			g = (palette[i] & 0x0000FF00) >> 8;
			b = (palette[i] & 0x000000FF) >> 0;
			
			// A channel that would pass 255 becomes 245. For example, 200 becomes 245 and 50
			// becomes 150. In the dark shade, 50 - 100 becomes 10 and 200 becomes 100.
			int lightB = b + bright > 0xFF ? 0xFF - 10 : b + bright;
			int lightR = r + bright > 0xFF ? 0xFF - 10 : r + bright;
			int lightG = g + bright > 0xFF ? 0xFF - 10 : g + bright;
			
			shadePalette[i * 3] = a << 24 | lightR << 16 | lightG << 8 | lightB;
			
			shadePalette[i * 3 + 1] = palette[i];
			
			b = b - bright < 0 ? 0 + 10 : b - bright;
			r = r - bright < 0 ? 0 + 10 : r - bright;
			g = g - bright < 0 ? 0 + 10 : g - bright;
			
			shadePalette[i * 3 + 2] = a << 24 | r << 16 | g << 8 | b;
		}
		
		ImageTools.getInstance().setColorGroups(shadePalette);
	}

	private int pixelIndex(int x, int y)
	{
		// lets convert to y-up coordinate system
		int cy = (height - 1) - y; 
		// The row is read from the bottom up. With height 100 and width 10, the point (3, 0) maps
		// to row 99, so the index is 993.
		return (width * cy + x);
	}
	
	private int paletteColor(int index) {
		return palette != null ? palette[index] : 0;
	}
	
	private boolean paletteContains(int color) {
		boolean exists = false;
		for(int i = 0; i < 12; i++) {
			if(palette[i] == color) {
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	private void addPaletteColor(int color) {
		for (int i = 0; i < 12; i++) {
			if (palette[i] == 0) {
				palette[i] = color;
				break;
			}
		}
	}

	public void setCurrentColor(int color) {
		currentColor = color;
	}

	public void paintPixel(int x, int y) {
		// look up the actual pixel color
		if (PaintScene.sandMode)
		{
			int targetGroup[] = new int [3];
			// A white pixel is treated as its own region. Other pixels are matched to their shade
			// group, and the fill stops early if that group's base is already the current color.
			if (pixels[pixelIndex(x, y)] == 0xFFFFFFFF)
			{
				targetGroup[1] = 0xFFFFFFFF;
				targetGroup[0] = targetGroup[1];
				targetGroup[2] = targetGroup[1];
			}
			else {
				targetGroup = ImageTools.getInstance().findColorGroup(pixels[pixelIndex(x,y)]);
				if (targetGroup != null) {
					if (targetGroup[1] == currentColor) {
						return;
					}
				}
				else {
					// Normal-mode fills store the color minus 1, so the lookup adds 1 to find the
					// group. The target is then narrowed to the single stored value.
					targetGroup = ImageTools.getInstance().findColorGroupByMiddle(pixels[pixelIndex(x,y)] + 1);
					if (targetGroup != null) {
						targetGroup[1] = targetGroup[1] - 1;
						targetGroup[0] = targetGroup[1];
						targetGroup[2] = targetGroup[1];
					}
					else
					{
						return;
					}
				}
				
			}
			
			int fillGroup[] = ImageTools.getInstance().findColorGroupByMiddle(currentColor);
			if (ImageTools.getInstance().floodFillRandom(pixels, x, y, width, fillGroup, targetGroup))
			{
				// The whole buffer is rebuilt into a bitmap and cached under a fixed key, and that
				// texture replaces the sprite's texture.
				Bitmap btmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
				
		        if (btmp != null)
		        {
		        	texture = CCTextureCache.sharedTextureCache().addImage(btmp, "saveBitmap");
			        sprite.setTexture(texture);
		        }
			}
		}
		else {
			int orgcolor = pixels[pixelIndex(x, y)];
			
			// Normal mode writes currentColor - 1, so a region already holding that value is
			// skipped. Other regions are replaced along with the shades of their group.
			if(currentColor != orgcolor + 1) {
				int colorGroup[] = new int [3];
				if (pixels[pixelIndex(x, y)] == 0xFFFFFFFF) {
					colorGroup[0] = 0xFFFFFFFF;
					colorGroup[1] = 0xFFFFFFFF;
					colorGroup[2] = 0xFFFFFFFF;
				}
				else {
					colorGroup = ImageTools.getInstance().findColorGroup(pixels[pixelIndex(x,y)]);
					if (colorGroup == null) {
						colorGroup = new int [3];
						colorGroup[0] = pixels[pixelIndex(x,y)];
						colorGroup[1] = pixels[pixelIndex(x,y)];
						colorGroup[2] = pixels[pixelIndex(x,y)];
					}
				}
				
				if (ImageTools.getInstance().floodFill(pixels, x, y, width, currentColor - 1, colorGroup)) {
					
					Bitmap btmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
					
			        if (btmp != null)
			        {
			        	texture = CCTextureCache.sharedTextureCache().addImage(btmp, "saveBitmap");
				        sprite.setTexture(texture);
			        }
				}
			}
		}
	}
	
	public void loadPalette(Handler handler, String fname) throws IOException {
		this.handler=handler;
		InputStream is= CCDirector.theApp.getAssets().open(fname);
		
		Bitmap paletteBitmap= BitmapFactory.decodeStream(is);
		is.close();
		
		// Only column 0 of the palette image is scanned, from the bottom row up, with duplicate
		// colors skipped.
		for (int i = paletteBitmap.getHeight() - 1; i >= 0; i--)
		{
			int pix = paletteBitmap.getPixel(0, i);
			if(!paletteContains(pix)) {
				addPaletteColor(pix);
			}
		}
		
		// Slot 11 is the last slot. It is still 0 if the image gave fewer than 12 distinct colors.
		setCurrentColor(paletteColor(11));		
		buildShadedPalette(this.palette);
		
		paletteBitmap.recycle();
	}
	
	public void init(PictureData pictureData,TouchableSprite sprite,Bitmap bitmap){						
		this.sprite=sprite;
		
		this.pictureData=pictureData;
		
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		pixels = new int [bitmap.getWidth() * bitmap.getHeight()];

		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, 
				bitmap.getWidth(), bitmap.getHeight());
		// The caller's bitmap is recycled here, so it must not be used again after init.
		bitmap.recycle();
	}
	
	public Bitmap toBitmap() {
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	public void selectPaletteColor(int index) {
		if (index >= 0 && index < 12) {
			setCurrentColor(paletteColor(index));
		}
	}
	
	public boolean reloadFromFile() {
		
		// The pixels and texture are replaced with the stored paint layer, which is cached under
		// its own key.
		Bitmap btmp=FileUtils.loadPictureBitmap(pictureData, pictureData.paintPic);
		
		width = btmp.getWidth();
		height = btmp.getHeight();

		pixels = new int [btmp.getWidth() * btmp.getHeight()];

		btmp.getPixels(pixels, 0, btmp.getWidth(), 0, 0, 
				btmp.getWidth(), btmp.getHeight());
		
		texture = CCTextureCache.sharedTextureCache().addImage(btmp, "paintBitmap");
		btmp.recycle();
		
        sprite.setTexture(texture);
		return true;
	}
	
	public String saveComposite() {
        String savePath=null;
		Paint paint=new Paint();
		Bitmap btmp=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(btmp);
		
		Bitmap paintedBitmap= Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);                            
        canvas.drawBitmap(paintedBitmap, 0, 0, paint);
        
        Bitmap frontBitmap=FileUtils.loadPictureBitmap(pictureData, pictureData.frontPic);
        // The image is saved only when both the front layer and the blink layer load. Otherwise
        // the method returns null.
        if(frontBitmap!=null){
            canvas.drawBitmap(frontBitmap, 0, 0, paint);
            frontBitmap.recycle();
            
            Bitmap blinkBitmap=FileUtils.loadPictureBitmap(pictureData, pictureData.blinkPic1);
            if(blinkBitmap!=null){
                canvas.drawBitmap(blinkBitmap, 0, 0, paint);
                blinkBitmap.recycle();
                
                savePath=FileUtils.saveBitmap(btmp);
            }            
        }
		return savePath;
	}
}
