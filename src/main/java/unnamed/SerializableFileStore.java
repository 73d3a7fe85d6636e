/*
 * Stores and reads one Java-serialized object per file in the app's private files directory, keyed
 * by file name. saveObject writes with MODE_PRIVATE, replacing any earlier content, and loadObject
 * reads it back, returning null when the file is absent or unreadable. hasObject and deleteObject
 * build on the same existence check. Failures show up as a false or null result rather than an
 * exception.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化到本地文件中
 */
public class SerializableFileStore {

	/**
	 * Returns true only after writeObject and flush both succeed; any exception, such as
	 * NotSerializableException from a field, gives false. The closes in finally ignore their own
	 * errors, including the NullPointerException raised when opening failed and a stream is still
	 * null.
	 */
	public static boolean saveObject(Serializable o, String fileName,
			Application application) {

		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = application.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(o);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	public static Serializable loadObject(String fileName,
			Application application) {

		Serializable o = null;
		if (!fileExists(fileName, application)) {
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = application.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			o = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				// Only an InvalidClassException, such as one caused by a changed serialVersionUID,
				// deletes the file, so later loads return null at the existence check. Other
				// failures leave the file in place.
				File data = application.getFileStreamPath(fileName);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}

		return o;
	}

	public static boolean deleteObject(String fileName, Application application) {

		if (!fileExists(fileName, application)) {
			return false;
		}
		return application.getFileStreamPath(fileName).delete();
	}

	private static boolean fileExists(String fileName, Application application) {
		return application.getFileStreamPath(fileName).exists();
	}

	/**
	 * Deserializes the whole object just to test for it, so a file that exists but cannot be read
	 * counts as absent.
	 */
	public static boolean hasObject(String fileName, Application application) {

		boolean isExist = false;

		Serializable o = loadObject(fileName, application);

		isExist = o != null;

		return isExist;
	}
}
