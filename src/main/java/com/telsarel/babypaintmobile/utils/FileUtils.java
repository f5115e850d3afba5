package com.telsarel.babypaintmobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.telsarel.babypaintmobile.data.PictureData;
import com.telsarel.babypaintmobile.data.SplashData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2d.nodes.CCDirector;

/**
 * Paths with "assets_dir_flg_" are read from the app assets; all other paths are read from the
 * download directories under their hashed names.
 */
public class FileUtils {
	public static Bitmap loadResourceBitmap(String name) {
		Bitmap bitmap = null;
		// Returns null when the file is missing, larger than 1 MiB or unreadable. Read errors are
		// swallowed.
		if (name.contains("assets_dir_flg_")) {
			bitmap = loadAssetBitmap(stripAssetPrefix(name));
		} else {
			// The hashed name keeps two remote files with the same last segment from sharing one
			// local file.
			String path = "/sdcard/KidsColor/Res/" + hashedFileName(name);
			try {
				bitmap = loadBitmapFile(path);
			} catch (IOException e) {

			}
		}
		return bitmap;
	}

	public static File getKidsColorDir() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"KidsColor");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Opens a {@link FileOutputStream} for the specified file, checking and
	 * creating the parent directory if it does not exist.
	 * <p>
	 * At the end of the method either the stream will be successfully opened,
	 * or an exception will have been thrown.
	 * <p>
	 * The parent directory will be created if it does not exist. The file will
	 * be created if it does not exist. An exception is thrown if the file
	 * object exists but it is a directory. An exception is thrown if the file
	 * exists but cannot be written to. An exception is thrown if the parent
	 * directory cannot be created.
	 * 
	 * @param file
	 *            the file to open for output, must not be {@code null}
	 * @return a new {@link FileOutputStream} for the specified file
	 * @throws IOException
	 *             if the file object is a directory
	 * @throws IOException
	 *             if the file cannot be written to
	 * @throws IOException
	 *             if a parent directory needs creating but that fails
	 */
	public static FileOutputStream openOutputStream(File file)
			throws IOException {
		// The checks run only on an existing file; for a new one, only the parent directory is
		// created here.
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file
						+ "' exists but is a directory");
			}
			if (file.canWrite() == false) {
				throw new IOException("File '" + file
						+ "' cannot be written to");
			}
		} else {
			File parent = file.getParentFile();
			if (parent != null && parent.exists() == false) {
				if (parent.mkdirs() == false) {
					throw new IOException("File '" + file
							+ "' could not be created");
				}
			}
		}
		return new FileOutputStream(file);
	}

	private static String createTimestampName() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Builds a local file name from the hash of the given path and its last
	 * path segment.
	 */
	public static String hashedFileName(String name) {
		// An empty name stays empty.
		if ("".equals(name))
			return "";

		// lastIndexOf gives -1 when there is no slash, so the whole name is kept. For example,
		// "a/b/c.png" becomes "<hash of a/b/c.png>_c.png".
		String pureName = name.substring(name.lastIndexOf("/") + 1,
				name.length());

		return String.valueOf(name.hashCode()) + "_" + pureName;
	}

	public static String stripAssetPrefix(String name) {
		if (name.contains("assets_dir_flg_")) {
			// Removes as many leading characters as the marker has, so the marker must be a
			// prefix. A name without the marker gives "".
			return name.substring("assets_dir_flg_".length(), name.length());
		}
		return "";
	}

	/**
	 * Save bitmap into SDCard
	 * 
	 * @param b
	 *            the bitmap to save
	 * @return image path, or an empty string on failure
	 */
	public static String saveBitmap(Bitmap b) {
		// The name is the current time in milliseconds, so two saves in the same millisecond write
		// the same file.
		File imageFile = new File(getKidsColorDir(), createTimestampName()
				+ ".png");
		try {
			// The only effect of this call is an early "" on IOException, because saveBitmapToFile
			// deletes the file and rewrites it.
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		return saveBitmapToFile(imageFile, b);
	}

	public static String prepareSplashPath(SplashData item) {
		if (item == null) {
			return "";
		}
		// Side effect: item.url and item.imagePath are set on the caller's object.
		item.url = "/sdcard/KidsColor/MSplash/" + item.splashId;
		File path = new File(item.url);
		if (!path.exists()) {
			path.mkdirs();
		}

		item.imagePath = item.url + File.separator
				+ hashedFileName(item.name);

		return item.imagePath;
	}

	/**
	 * @param file
	 *            the save file; an empty string is returned for {@code null}
	 * @param b
	 *            the save bitmap; an empty string is returned for {@code null}
	 * @return image path, or an empty string if the file is neither png nor
	 *         jpg or writing failed
	 */
	public static String saveBitmapToFile(File file, Bitmap b) {
		if (file == null || b == null) {
			return "";
		}

		String path = "";

		Bitmap.CompressFormat format = null;
		// The extension match ignores case. Any other extension leaves format null, so nothing is
		// written and "" is returned.
		if (file.getName().toLowerCase().endsWith(".png")) {
			format = Bitmap.CompressFormat.PNG;
		} else if (file.getName().toLowerCase().endsWith(".jpg")) {
			format = Bitmap.CompressFormat.JPEG;
		}

		if (file.exists()) {
			file.delete();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (format != null) {
			// The whole image is compressed into memory before writing. PNG ignores the quality
			// value.
			b.compress(format, 100, bos);
			path = writeBytesToFile(file, bos.toByteArray());
		}

		return path;
	}

	/**
	 * @param file
	 *            the save file, must not be {@code null}
	 * @param data
	 *            the save data, must not be {@code null}
	 * @return absolute path of the file, or an empty string on failure
	 */
	public static String writeBytesToFile(File file, byte[] data) {
		String path = "";
		try {
			// Any exception, including one thrown for a null array, yields "".
			OutputStream output = openOutputStream(file);
			try {
				output.write(data, 0, data.length);
			} finally {
				output.close();
			}
			path = file.getAbsolutePath();
		} catch (Exception e) {
		}
		return path;
	}

	public static boolean ensurePictureFiles(PictureData item) {
		// Asset-backed pictures ship inside the app, so they are never extracted.
		if (item.imgUrl.contains("assets_dir_flg_")) {
			return true;
		} else {
			boolean exists = true;
			String fileName = FileUtils.hashedFileName(item.zipUrl);
			// Dropping the last 4 characters removes ".zip", which gives the directory unzipFile
			// creates. For example, "…/g1.zip" becomes "MGroup/<groupId>/<hash>_g1/".
			String basepath = "/sdcard/KidsColor/MGroup/" + item.groupId
					+ File.separator
					+ fileName.substring(0, fileName.length() - 4)
					+ File.separator;
			File thumbnailFile = new File(basepath
					+ FileUtils.getFileName(item.imgUrl));
			File line = new File(basepath
					+ FileUtils.getFileName(item.frontPic));
			File paintFile = new File(basepath
					+ FileUtils.getFileName(item.paintPic));
			// If any required file is missing, the whole archive is extracted again. The
			// background files are checked only when their paths are non-empty.
			if (!thumbnailFile.exists() || !line.exists()
					|| !paintFile.exists()) {
				exists = unzipPicture(item);
			} else {
				if (!"".equals(item.blinkPic1)
						&& !new File(basepath
								+ FileUtils.getFileName(item.blinkPic1))
								.exists()) {
					exists = unzipPicture(item);
				} else if (!"".equals(item.blinkPic2)
						&& !new File(basepath
								+ FileUtils
										.getFileName(item.blinkPic2))
								.exists()) {
					exists = unzipPicture(item);
				}
			}
			return exists;
		}
	}

	public static String getThumbnailPath(String path) {
		if (path.contains("assets_dir_flg_")) {
			return stripAssetPrefix(path);
		} else {
			// Returns only a file name, not a full path. Every ".zip" is replaced, so "x/y.zip"
			// becomes "<hash>_y.png".
			return hashedFileName(path).replace(".zip", ".png");
		}
	}

	public static boolean unzipPicture(PictureData item) {
		// getGroupZipPath also creates the group directory.
		File file = new File(FileUtils.getGroupZipPath(item));
		if (file.exists()) {
			try {
				FileUtils.unzipFile(file);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static Bitmap loadPictureBitmap(PictureData item, String path) {
		Bitmap bitmap = null;
		if (path.contains("assets_dir_flg_")) {
			bitmap = loadAssetBitmap(stripAssetPrefix(path));
		} else {
			String fileName = FileUtils.hashedFileName(item.zipUrl);
			String groupDirPath = "/sdcard/KidsColor/MGroup/" + item.groupId
					+ File.separator
					+ fileName.substring(0, fileName.length() - 4)
					+ File.separator;

			String filePath = groupDirPath + FileUtils.getFileName(path);
			try {
				bitmap = loadBitmapFile(filePath);
			} catch (IOException e) {

			}
		}
		return bitmap;
	}

	public static String getGroupDirPath(PictureData item) {
		if (item == null) {
			return "";
		}

		String fileName = FileUtils.hashedFileName(item.zipUrl);
		// Unlike the base path in loadPictureBitmap, this has no trailing separator.
		return "/sdcard/KidsColor/MGroup/" + item.groupId + "/"
				+ fileName.substring(0, fileName.length() - 4);
	}

	/**
	 * @param item
	 *            Group data
	 * @return file path
	 */
	public static String getGroupZipPath(PictureData item) {
		if (item == null) {
			return "";
		}

		String path = "/sdcard/KidsColor/MGroup/" + item.groupId;
		File groupDir = new File(path);
		if (!groupDir.exists()) {
			groupDir.mkdirs();
		}

		path = path + File.separator + FileUtils.hashedFileName(item.zipUrl);

		return path;
	}

	public static String getFileName(String name) {
		if ("".equals(name))
			return "";
		return name.substring(name.lastIndexOf("/") + 1, name.length());
	}

	public static void ensureResDir() {
		File file = new File("/sdcard/KidsColor/Res/");
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static void deleteRecursively(File file) {
		// Children are deleted first because File.delete fails on a directory that is not empty.
		// Failed deletions are ignored.
		if (file.isDirectory()) {
			File[] childs = file.listFiles();
			if (childs != null && childs.length > 0)
				for (File child : childs) {
					deleteRecursively(child);
				}
		}

		file.delete();
	}

	public static Bitmap loadBitmapFile(String path) throws IOException {
		Bitmap bitmap = null;
		if (new File(path).exists()) {
			InputStream is = new FileInputStream(path);
			// available() is taken as the file size. Files over 1048576 bytes return null without
			// being decoded.
			if (is.available() <= 1024 * 1024) {
				bitmap = BitmapFactory.decodeStream(is);
			}
			is.close();
		}
		return bitmap;
	}

	public static Bitmap loadAssetBitmap(String path) {
		Bitmap bitmap = null;
		try {
			// This needs the cocos2d director to have its activity set.
			InputStream is = CCDirector.sharedDirector().getActivity()
					.getAssets().open(path);
			if (is.available() <= 1024 * 1024) {
				bitmap = BitmapFactory.decodeStream(is);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Extracts the zip file into a directory named like the zip without its
	 * extension.
	 */
	public static void unzipFile(File file) throws IOException
	{
		// Drops a 4-character extension, so "/x/<hash>_g1.zip" extracts into "/x/<hash>_g1".
		String path = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 4);		
		File dir = new File(path);
		if(!dir.exists())
			dir.mkdirs();
		// The trailing separator stops a sibling such as "<hash>_g1X" from passing the prefix
		// check below.
		String dirPath = dir.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(file);
		InputStream in = null;
		OutputStream out = null;
		String fileName;
		for(Enumeration<? extends ZipEntry> en = zipFile.entries(); en.hasMoreElements();)
		{
			ZipEntry zipEntry = en.nextElement();
			in = zipFile.getInputStream(zipEntry);
			fileName = path + File.separator + zipEntry.getName();
			// The ISO-8859-1 bytes of the whole path are re-decoded as GB2312. ASCII text is the
			// same in both charsets, so only non-ASCII characters change.
			fileName = new String(fileName.getBytes("8859_1"), "GB2312");
			File f = new File(fileName);
			// Rejects entries that resolve outside the target, such as "../x". The check runs on
			// the re-decoded name that is actually written. Entries extracted before the failing
			// one are kept.
			if(!f.getCanonicalPath().startsWith(dirPath))
			{
				in.close();
				zipFile.close();
				throw new IOException("Entry '" + zipEntry.getName()
						+ "' is outside of the target directory");
			}
			if(!f.exists())
			{
				File parentFile = f.getParentFile();
				if(!parentFile.exists())
					parentFile.mkdirs();
				f.createNewFile();
			}
			out = new FileOutputStream(f);
			byte buffer[] = new byte[1024];
			// The loop stops when read returns -1 at end of stream.
			for(int len = -1; (len = in.read(buffer)) > 0;)
				out.write(buffer, 0, len);

			in.close();
			out.close();
		}
		zipFile.close();
	}

}
