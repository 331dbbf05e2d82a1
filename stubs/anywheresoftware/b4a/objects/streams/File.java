// Stand-in for B4A's File: the app's folders and whole-file reads and writes.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Exists, ReadList and Copy here build a plain file path from dir, so a file in DirAssets is not
 * found, unlike B4A, whose File methods read DirAssets from the app's assets.
 */
public class File {
	public String getDirAssets() {
		return "AssetsDir"; // read through the AssetManager
	}

	public String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public String getDirInternalCache() {
		return BA.applicationContext.getCacheDir().toString();
	}

	public String getDirRootExternal() {
		return Environment.getExternalStorageDirectory().toString();
	}

	public boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	public void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public void WriteString(String dir, String fileName, String text) throws IOException {
		Files.write(new java.io.File(dir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public anywheresoftware.b4a.objects.collections.List ReadList(String dir, String fileName) throws IOException {
		return anywheresoftware.b4a.keywords.Common.ArrayToList(
				Files.readAllLines(new java.io.File(dir, fileName).toPath(), StandardCharsets.UTF_8).toArray());
	}

	public void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		Files.copy(new java.io.File(dirSource, fileSource).toPath(), new java.io.File(dirTarget, fileTarget).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	public OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		return AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(), new FileOutputStream(new java.io.File(dir, fileName), append));
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public int BytesAvailable() throws IOException {
			return getObject().available();
		}

		public int ReadBytes(byte[] buffer, int start, int length) throws IOException {
			return getObject().read(buffer, start, length);
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
			getObject().write(buffer, start, length);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
