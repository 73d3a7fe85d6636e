/*
 * Resolves resource ids by name through reflection on the app's generated R inner classes. The
 * constructor loads the class and getResourceId reads one static field. getResourceIdOrDefault
 * wraps both for the "raw" class and maps every failure to -1.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.lang.reflect.Field;

public class ResourceIdLoader {

	private Class resourceClass;
	
	public ResourceIdLoader(Context context, String resourceClassName) throws Exception{
		try {
			// The class name is the package name plus ".R$" plus the given name, so "raw" gives
			// "<package>.R$raw". A missing class is logged and rethrown.
			resourceClass = Class.forName(context.getPackageName() + ".R$" + resourceClassName);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			throw e;
		}
	}
	
	public int getResourceId(String resourceName) throws Exception {
		int resourceId = -1;
		try {
			Field field = resourceClass.getField(resourceName);
			// The field is static, so the object passed to get is ignored. Its value is parsed
			// through its string form, and each failure is logged and rethrown to the caller.
			resourceId = Integer.parseInt(field.get(field.getName()).toString());
		}  catch (SecurityException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			throw e;
		} catch (NoSuchFieldException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			throw e;
		} catch (NumberFormatException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			throw e;
		} catch (IllegalArgumentException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			throw e;
		} catch (IllegalAccessException e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
			throw e;
		} 
		return resourceId;
	}
	
	/**
	 * 获取raw资源文件
	 */
	public static int getResourceIdOrDefault(String resourceName) {
		int resourceId = -1;
		try {
			// Any exception here, such as a null application instance or an unknown name, is
			// logged and -1 is returned.
			Context context = MyApplication.getInstance();
			ResourceIdLoader idLoader = new ResourceIdLoader(context, "raw");
			resourceId = idLoader.getResourceId(resourceName);
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		return resourceId;
	}
	
}
