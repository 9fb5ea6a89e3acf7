/*
 * Resolves app-specific directories on external or internal storage and creates, reads, writes,
 * copies and deletes files under them. getAppDirectory picks the storage base from the mount
 * state. getDirectoryPath, getPathWithChild, getFileInDirectory and the icon-cache helpers all
 * build their paths on top of it, while getAppDir builds on the context cache directories instead.
 * The string readers pass their streams to readStreamAsString, which closes them. closeAll handles
 * stream cleanup everywhere and turns a close IOException into a RuntimeException. Methods without
 * a Context parameter take their context from the AppInitializer singleton.
 */
package com.quarinex.freshlegend.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quarinex.freshlegend.app.AppInitializer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Random;

/**
 * 文件工具类
 *
 */
public class FileUtils2 {

	public final static String LOG_TAG = "Log";
	/**
	 * Relative directory for icons; getIconCacheDir and clearIconCache both resolve it through
	 * getPathWithName, so it ends up under the non-SD-card base.
	 */
	public final static String ICON_DIR = "freshlegend/icon";
	public final static String TEMP_DIR = "bbs_temp";

	/**
	 * Subdirectory name appended to the cache directory in getAppDir, and to the storage root when
	 * getAppDirectory is called with isSDCard true.
	 */
	private final static String APP_DIR = "freshlegend";
	private final static String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	private static final String AVATAR_FILE_NAME = "avatar.jpg";

	/**
	 * 是否有sd卡写权限.
	 *
	 * @param context
	 * @return 有权限返回<code>true</code>
	 */
	private static boolean hasStoragePermission(Context context) {
		// Passes if either the calling process or this app holds the permission.
		return context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 获取app的cache文件夹
	 *
	 * @return File cache文件夹
	 */
	public static File getInternalCacheDir(Context context) {
		return context.getCacheDir();
	}

	/**
	 * 获取sd卡上cache文件夹
	 *
	 * @return File cache文件夹
	 */
	public static File getExternalCacheDir(Context context) {
		// Both the permission and the mounted state must hold; a null return tells getAppDir to
		// fall back to internal cache.
		if (hasStoragePermission(context)
				&& "mounted".equals(Environment.getExternalStorageState())) {
			return context.getExternalCacheDir();
		} else {
			return null;
		}
	}

	public static File getAppDir(Context context) {

		// Prefers external cache and falls back to internal cache; mkdir creates only one level,
		// which works because the cache directory itself already exists.
		File f = getExternalCacheDir(context);
		if (f == null) {
			f = getInternalCacheDir(context);
		}
		File appDir = new File(f, APP_DIR);
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		return appDir;

	}

	/**
	 * 根据文件名获取文件路径
	 *
	 * @param name
	 *            文件名
	 * @return File对象
	 */
	public static File createFile(Context context, String name) {
		File appDir = getAppDir(context);
		File file = new File(appDir, name);
		// Deleting an existing file first means the returned file starts empty. An IOException
		// from createNewFile is ignored, so a File is returned even if nothing was created.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
		}

		return file;
	}

	public static void copyStream(InputStream pInput, OutputStream pOutput)
			throws IOException {
		// Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed
		// here, so the caller keeps ownership of both.
		byte[] buffer = new byte[1024];
		int length = -1;
		while ((length = pInput.read(buffer)) != -1) {
			pOutput.write(buffer, 0, length);
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static String getSDCardPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.getAbsolutePath();
	}

	public static String getSDCardExternalFilesDirPath() {
		// Uses the app-specific external files directory of the AppInitializer base context, which
		// is the base for getAppDirectory when storage is mounted and isSDCard is false.
		return AppInitializer.getInstance().getBaseContext().getExternalFilesDir(null).getAbsolutePath();
	}

	public static String getDataFilesPath() {
		return AppInitializer.getInstance().getBaseContext().getFilesDir().getAbsolutePath();
	}

	public static void writeBytesToFile(byte[] b, String outputFile,
			String fileName) {
		File ret = null;
		// Creates any missing parent directories. If the target file already exists, nothing is
		// written and the existing content stays as it was.
		new File(outputFile).mkdirs();
		ret = new File(outputFile, fileName);
		ByteArrayInputStream stream = new ByteArrayInputStream(b);
		if (!ret.exists()) {
			FileOutputStream fstream = null;
			try {
				ret.createNewFile();
				fstream = new FileOutputStream(ret);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = stream.read(buf)) != -1) {
					fstream.write(buf, 0, len);
				}
				fstream.flush();
			} catch (Exception e) {
				// Any failure while creating or writing is rethrown unchecked, after the finally
				// block has closed both streams.
				throw new RuntimeException(FileUtils2.class.getClass().getName(), e);
			} finally {
				closeAll(stream, fstream);
			}
		}

	}

	public static File createFileByPath(final String path) {
		File file = new File(path);
		// createNewFile returns false without throwing when the file already exists, so an
		// existing file is still returned; null comes back only on IOException.
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static File getFileInDirectory(String directory, String filename) {
		File file = null;
		// Path is the directory from getDirectoryPath plus the separator and filename; calling
		// this also creates the directory and the empty file.
		StringBuilder sb = new StringBuilder(getDirectoryPath(directory)).append(
				File.separator).append(filename);
		file = createFileByPath(sb.toString());
		return file;
	}

	public static String getFilePathInDirectory(String directory, String filename) {
		File file = getFileInDirectory(directory, filename);
		if (file != null) {
			return file.getAbsolutePath();
		}
		return null;
	}

	public static String getDirectoryPath(String directory) {
		return getAppDirectory(directory, false).getAbsolutePath();
	}

	public static String getPathWithName(String directory, String filename) {
		return getPathWithChild(directory, filename, false);
	}

	public static String getPathWithChild(String directory, String child, boolean isSDCard) {
		// Example: directory "freshlegend/icon" and child "cache/" give the base path +
		// "/freshlegend/icon/cache/"; an empty child returns just the directory path.
		StringBuilder sb = new StringBuilder(getAppDirectory(directory, isSDCard)
				.getAbsolutePath());
		if (!TextUtils.isEmpty(child)) {
			sb.append(File.separator).append(child);
		}
		return sb.toString();
	}

	public static File getAppDirectory(String directory, boolean isSDCard) {
		String path = null;
		// Base choice: when mounted and isSDCard is true, storage root + "/freshlegend"; when
		// mounted and isSDCard is false, the app external files directory; when not mounted, the
		// internal files directory.
		if (isSdCardMounted()) {
			if (isSDCard) {
				path = getSDCardPath() + File.separator + APP_DIR;
			} else {
				path = getSDCardExternalFilesDirPath();
			}
		} else {
			path = getDataFilesPath();
		}
		if (!TextUtils.isEmpty(directory)) {
			path += File.separator + directory;
		}
		File dir = new File(path);
		// A plain file that occupies the wanted path is removed so that mkdirs can create a
		// directory there.
		if (dir.exists() && !dir.isDirectory()) {
			dir.delete();
		}
		if (!dir.exists()) {
			//noinspection ResultOfMethodCallIgnored
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 将输入流转换成byte数组
	 *
	 * @param is
	 * @return 返回byte数组
	 */
	public static final byte[] readStreamToBytes(InputStream is) {
		// A null stream returns null. An IOException is printed and also yields null, because
		// bytes is set only after the loop finishes.
		if (is == null) {
			return null;
		}
		byte[] bytes = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			bis = new BufferedInputStream(is);
			baos = new ByteArrayOutputStream();
			int len = -1;
			// Reads one byte at a time; the BufferedInputStream keeps this from becoming one
			// underlying read per byte.
			while ((len = bis.read()) != -1) {
				baos.write(len);
			}
			bytes = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the caller's stream as well as the wrappers.
			closeAll(is, bis, baos);

		}

		return bytes;

	}

	public static void copyFile(File src, File dst) {
		// Returns silently when the source is missing or dst is null. Opening the FileOutputStream
		// truncates any existing dst before the copy.
		if (src == null || !src.exists() || dst == null) {
			return;
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(src);
			if (!dst.exists()) {
				dst.createNewFile();
			}
			fos = new FileOutputStream(dst);
			transferStream(fis, fos);
		} catch (Exception e) {
			throw new RuntimeException(FileUtils2.class.getClass().getName(), e);
		} finally {
			FileUtils2.closeAll(fis, fos);

		}

	}

	/**
	 * 使用FileChannel进行文件拷贝
	 *
	 * @param src
	 * @param dst
	 * @throws IOException
	 */
	public static void transferStream(FileInputStream src, FileOutputStream dst)
			throws IOException {
		FileChannel inChannel = src.getChannel();
		FileChannel outChannel = dst.getChannel();
		// Size is taken once at the start, so bytes appended to the source during the copy are not
		// transferred.
		long size = inChannel.size();
		long position = 0;
		while (position < size) {
			// transferTo may move fewer bytes than requested, so the loop advances position. A
			// zero or negative count is treated as a stall and thrown, so the loop cannot spin
			// forever.
			long count = inChannel.transferTo(position, size - position, outChannel);
			if (count <= 0) {
				throw new IOException("transfer stopped at " + position + " of " + size);
			}
			position += count;
		}
	}

	/**
	 * 关闭多个可关闭流<br>
	 * 建议使用后手动置空
	 *
	 * @param closeables
	 *            需要关闭的流
	 */
	public static void closeAll(Closeable... closeables) {
		// Null entries are skipped, and closing goes in argument order; an IOException from any
		// close is rethrown as a RuntimeException.
		if (closeables == null || closeables.length <= 0) {
			return;
		}
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					throw new RuntimeException(FileUtils2.class.getClass().getName(), e);
				}
			}
		}
	}

	/**
	 * bitmap写入sd卡
	 *
	 * @param bitmap
	 * @param filePath
	 * @return true表示写入sd卡成功；<br>
	 *         false表示失败；
	 */
	public static boolean saveBitmap(final Bitmap bitmap, final String filePath) {
		if (bitmap == null) {
			return false;
		}
		// The parent directory is the text before the last separator, so filePath must contain a
		// separator; without one, lastIndexOf returns -1 and substring throws.
		File f = new File(filePath.substring(0,
				filePath.lastIndexOf(File.separator)));
		if (!f.exists()) {
			//noinspection ResultOfMethodCallIgnored
			f.mkdirs();
		}
		boolean result = false;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(filePath), 8 * 1024);
			// PNG is lossless and ignores the quality argument. result stays false if compress
			// fails or the file cannot be opened.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
					bufferedOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeAll(bufferedOutputStream);

		}
		return result;
	}

	/**
	 * 将文件读取到字符串
	 *
	 * @param path
	 *            文件路径
	 * @return 文件不存在时抛出异常
	 */
	public static String readFile(String path) {
		InputStream is = null;
		try {
			is = new FileInputStream(path);
		} catch (Exception e) {
			throw new RuntimeException(FileUtils2.class.getName()
					+ "readFile---->" + path + " not found");
		}
		return readStreamAsString(is);
	}

	/**
	 * 将asset下文件以字符串形式读取出来
	 *
	 * @param context
	 * @param name
	 *            asset下的文件名称
	 * @return 文件不存在时抛出异常
	 */
	public static String readAssetFile(Context context, String name) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(name);
		} catch (Exception e) {
			throw new RuntimeException(FileUtils2.class.getName()
					+ ".readFileFromAssets---->" + name + " not found");
		}
		return readStreamAsString(is);
	}

	/**
	 * 将输入流按行读取成字符串,并无格式
	 *
	 * @param is
	 * @return
	 */
	public static String readStreamAsString(InputStream is) {
		if (is == null) {
			return null;
		}
		String result = null;
		StringBuilder sb = null;
		try {
			// Line breaks are dropped and the lines are joined directly. If an exception occurs
			// mid-read, it is rethrown as a RuntimeException.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			sb = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			throw new RuntimeException(FileUtils2.class.getName(), e);
		} finally {
			closeAll(is);
		}
		if (sb != null) {
			result = sb.toString();
		}
		return result;
	}

	public static DownloadManager getDownloadManager(Context context) {
		return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public static String createUniqueFileName(String suffix,
			String preix) {
		StringBuilder sb = new StringBuilder();
		// Result is an optional prefix and "_", then the current millis, then a random 0–999, then
		// the suffix as given. For example, prefix "img" and suffix ".jpg" give
		// "img_<millis><random>.jpg"; the suffix must carry its own dot.
		sb.append(TextUtils.isEmpty(preix) ? "" : preix + "_")
				.append(System.currentTimeMillis())
				.append(new Random().nextInt(1000)).append(suffix);

		return sb.toString();
	}

	public static String getMimeType(File f) {
		// The extension comes from the absolute path; an unknown or missing extension falls back
		// to the generic binary type.
		String ext = MimeTypeMap.getFileExtensionFromUrl(f.getAbsolutePath());
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				ext);
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "application/octet-stream";
		}
		return mimeType;
	}

	public static boolean deleteFileByUri(Context context, Uri uri) {
		if (uri == null) {
			return false;
		}
		// Resolves the Uri through FileUtils.getPath. The result is true only when the file
		// existed and was deleted.
		String filePath = FileUtils.getPath(context, uri);
		File file = new File(filePath);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			// Handles both a single file and a directory tree.
			FileUtils2.deleteRecursively(file);
		}
	}

	/**
	 * 递归清除文件夹或删除文件
	 *
	 * @param file
	 */
	public static void deleteRecursively(File file) {
		if (file == null) {
			return;
		}
		// Depth-first: children are deleted before their parent, because File.delete fails on a
		// non-empty directory. A null listFiles result (for example, an unreadable directory)
		// skips the children.
		if (file.isDirectory()) {
			// 递归清除
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (int i = 0; i < childFiles.length; i++) {
					deleteRecursively(childFiles[i]);
				}
			}
		}
		// 删除根目录
		file.delete();
	}

	/**
	 * 获得图标缓存路径
	 *
	 * @param context
	 * @return
	 */
	public static String getIconCacheDir(Context context) {
		// The context argument is unused. The path keeps the trailing separator from "cache/", and
		// the directory is created if it is missing.
		String path = FileUtils2.getPathWithName(FileUtils2.ICON_DIR, "cache/");
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * 清空图标缓存
	 *
	 * @param context
	 */
	public static void clearIconCache(Context context) {
		String path = FileUtils2.getPathWithName(FileUtils2.ICON_DIR, "cache/");
		File dir = new File(path);
		File[] files = dir.listFiles();
		// Deletes only plain files directly inside the cache directory; subdirectories and their
		// contents are left alone.
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					files[i].delete();
				}
			}
		}
	}

}
