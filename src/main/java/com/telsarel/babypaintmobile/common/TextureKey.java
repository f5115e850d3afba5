/*
 * Holds the asset file names of the app's textures as public, mutable static strings. Each is
 * either a bare file name or a file name placed after BabyPaintAty.texturePathPrefix. The prefixed
 * entries are set when the class initialises and are rebuilt by updatePrefixedPaths, which keeps
 * them in step with the prefix. Within this class the bare names are only set by their
 * initialisers. A prefix of "p/" turns box.png into "p/box.png". A null prefix makes Java string
 * concatenation produce names that begin with "null".
 */
package com.telsarel.babypaintmobile.common;

import com.telsarel.babypaintmobile.BabyPaintAty;

/**
 * Asset file names for textures. Entries built from BabyPaintAty.texturePathPrefix take the prefix
 * value current when this class is first loaded.
 */
public class TextureKey 
{
	/**
	 * Bare names like this one are the same whatever the prefix holds; they resolve directly
	 * against the asset folder.
	 */
	public static String splashImage                      = "splash.png";
	public static String mainBgImage                   = "mainbg.png";
	public static String picBgImage                   = "picbg.png";
	/**
	 * The prefix is read once, at class initialisation. A later change to texturePathPrefix is not
	 * seen here until updatePrefixedPaths runs.
	 */
	public static String mainBgFrontImage              = BabyPaintAty.texturePathPrefix + "mainbg_front.png";
	/**
	 * The three download button states are separate files, so a caller switches images by picking
	 * a field rather than by changing the view's state.
	 */
	public static String downloadNormalImage         = "btn_download_normal.png";
	public static String downloadPressedImage         = "btn_download_pressed.png";
	public static String downloadCompletedImage      = "btn_download_completed.png";
	public static String mainBgLaceImage               = "mainbg_lace.png";
	public static String loadingImage                    = "loading.png";
	public static String soundOnImage                 = "soundOn.png";
	public static String soundOffImage                 = "soundOff.png";
	
	public static String locomotiveGroupImage = "group_locomotive.png";
	public static String coachGroupImage = "group_coache.png";
	public static String weibaGroupImage = "group_weiba.png";
	public static String downloadImage     = "download.png";
	public static String moreImage         = "more.png";
	/**
	 * Every field built with the prefix must also be reassigned in updatePrefixedPaths, or it
	 * keeps the prefix that was current when the class loaded.
	 */
	public static String boxImage      = BabyPaintAty.texturePathPrefix + "box.png";
	public static String boxSelImage      = BabyPaintAty.texturePathPrefix + "box_sel.png";
	public static String backImage         = "back.png";
	public static String backSelImage         = "back_sel.png";
	public static String feedbackNormalImage		     = BabyPaintAty.texturePathPrefix + "feedback_normal.png";
	public static String feedbackPressedImage		     = BabyPaintAty.texturePathPrefix + "feedback_pressed.png";
	public static String aboutUsFrontImage		         = BabyPaintAty.texturePathPrefix + "aboutus_front.png";
	public static String moreTitleImage		            = BabyPaintAty.texturePathPrefix + "more_title.png";
	/**
	 * The bare entries from here on are never touched by updatePrefixedPaths.
	 */
	public static String pic0Image                        = "pic0.png";
	
	public static String paintPensImage                 = "paintPens.png";
	public static String paintBgImage                   = "paint_bg.png";
	/**
	 * The save, clean and show buttons each have a normal file and a _sel file, both under the
	 * prefix, so the two states always switch prefix together.
	 */
	public static String saveImage						 = BabyPaintAty.texturePathPrefix + "save.png";
	public static String saveSelImage					 = BabyPaintAty.texturePathPrefix + "save_sel.png";
	public static String cleanImage					     = BabyPaintAty.texturePathPrefix + "clean.png";
	public static String cleanSelImage				     = BabyPaintAty.texturePathPrefix + "clean_sel.png";
	public static String showImage					     = BabyPaintAty.texturePathPrefix + "show.png";
	public static String showSelImage					 = BabyPaintAty.texturePathPrefix + "show_sel.png";
	public static String starsGrayscaleImage			 = "stars_grayscale.png";
	public static String image12			             = "12.png";
	//paintPens
	public static String paintSandsImage		                 = "paintSands.png";
	public static String penselImage		                     = "pensel.png";
	public static String sandselImage		                     = "sandsel.png";
	/**
	 * This and the entries below are plain file names with no prefix.
	 */
	public static String noSdcardImage                           = "no_sdcard.png";
	//more
	public static String bookstackImage		                     = "bookstack.png";
	public static String bookbaseImage		                     = "bookbase.png";
	public static String weiboImage		                         = "weibo.png";
	public static String weiboSelImage		                     = "weibo_sel.png";
	public static String refreshGroupChassisImage = "refreshgroup_chassis.png";
	public static String netFailedImage = "net_failed.png";
	public static String loadingFailedImage = "loading_failed.png";
	

	// Rebuilds the paths that depend on the BabyPaintAty.texturePathPrefix prefix
	public static void updatePrefixedPaths() 
	{
		// Call this after BabyPaintAty.texturePathPrefix changes. Each field must use the same file
		// name as its initialiser.
		mainBgFrontImage              = BabyPaintAty.texturePathPrefix + "mainbg_front.png";
		// Each assignment reads the prefix again, so the order of these lines does not matter. A
		// field added with a prefix but left out of this list would go stale.
		boxImage      = BabyPaintAty.texturePathPrefix + "box.png";
		boxSelImage      = BabyPaintAty.texturePathPrefix + "box_sel.png";
		feedbackNormalImage		     = BabyPaintAty.texturePathPrefix + "feedback_normal.png";
		feedbackPressedImage		     = BabyPaintAty.texturePathPrefix + "feedback_pressed.png";
		aboutUsFrontImage		         = BabyPaintAty.texturePathPrefix + "aboutus_front.png";
		moreTitleImage		            = BabyPaintAty.texturePathPrefix + "more_title.png";
		saveImage						 = BabyPaintAty.texturePathPrefix + "save.png";
		saveSelImage					 = BabyPaintAty.texturePathPrefix + "save_sel.png";
		cleanImage					     = BabyPaintAty.texturePathPrefix + "clean.png";
		cleanSelImage				     = BabyPaintAty.texturePathPrefix + "clean_sel.png";
		showImage					     = BabyPaintAty.texturePathPrefix + "show.png";
		showSelImage					 = BabyPaintAty.texturePathPrefix + "show_sel.png";
	}
}
