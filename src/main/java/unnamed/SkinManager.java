/*
 * Holds the active skin: either resources from a skin package, or the app's own resources after
 * applyDefaultSkin. The getSkin* lookups translate an app resource id to its entry name and find
 * the same name and type in skinResources under skinPackageName. They fall back to the app's own
 * value when no skin is active or the lookup fails. applySkin and loadSavedSkin hand loading to
 * PluginLoadTask, and notifyThemeUpdate tells registered observers to refresh. init must run
 * before any method that uses appContext.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

	private SkinManager() {
		isDefaultSkin = false;
	}

	/**
	 * True only when a skin package is active: skinResources is set and the default skin is not
	 * chosen.
	 */
	public boolean isSkinLoaded() {
		return !isDefaultSkin && skinResources != null;
	}

	private static SkinManager instance;
	Context appContext;
	Resources skinResources;
	String skinPackageName;
	String skinName;
	boolean isDefaultSkin;
	private List<ThemeChangeListener> listeners;

	private static Object lock = new Object();

	/**
	 * Creation is double-checked under lock, and the instance has no context until init runs.
	 */
	public static SkinManager getInstance() {

		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SkinManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context rather than the one passed in, so the long-lived singleton
		// holds no activity.
		appContext = context.getApplicationContext();
	}

	public void applyDefaultSkin() {
		// Saves a fixed default name through SkinPreferences and marks the default skin active, so
		// every getSkin* call returns app resources. It then notifies observers.
		SkinPreferences.save(appContext, "cn_feng_skin_default");
		isDefaultSkin = true;
		skinResources = appContext.getResources();
		notifyThemeUpdate();
	}

	/**
	 * 加载已缓存的皮肤
	 */
	public void loadSavedSkin() {
		// Whatever name SkinPreferences returns goes to applySkin with no callback.
		String pkgName = SkinPreferences.load(appContext);
		applySkin(pkgName, null);
	}

	/**
	 * 应用插件皮肤
	 * 
	 * @param pkgName
	 *            皮肤插件包名
	 * @param callback
	 *            加载前, 加载后的回调
	 */
	public void applySkin(String pkgName, SkinLoadListener callback) {
		// Each call makes a new PluginLoadTask with this manager and the callback, and passes the
		// package name through execute.
		PluginLoadTask task = new PluginLoadTask(this, callback);
		task.execute(pkgName);
	}

	/**
	 * 注册皮肤改变的观察者
	 * 
	 * @param observer
	 */
	public void addObserver(ThemeChangeListener observer) {
		// The list is created on first registration. An observer already present is not added
		// twice, so it is notified once per update.
		if (listeners == null) {
			listeners = new ArrayList<ThemeChangeListener>();
		}
		if (!listeners.contains(observer))
			listeners.add(observer);
	}

	/**
	 * 移除皮肤改变观察者
	 * 
	 * @param observer
	 */
	public void removeObserver(ThemeChangeListener observer) {
		if (listeners != null && listeners.contains(observer)) {
			listeners.remove(observer);
		}
	}

	/**
	 * 通知观察者, 应用主题更换
	 */
	public void notifyThemeUpdate() {
		// Nothing happens when no observer has ever registered.
		if (listeners != null) {
			for (ThemeChangeListener observer : listeners) {
				observer.onThemeUpdate();
			}
		}
	}

	/** 下面几个方法是从插件包或者本地apk中获取皮肤资源的方法 */
	public String getSkinString(int keyId) {
		// The default is read first, so an id the app lacks throws before any skin lookup. With a
		// skin active, an entry name such as "title" is looked up as a string in skinPackageName.
		// getIdentifier returns 0 when the name is absent, getString(0) then throws
		// NotFoundException, and the default is returned.
		String defKey = appContext.getResources().getString(keyId);
		if (skinResources != null && !isDefaultSkin) {
			String resName = appContext.getResources().getResourceEntryName(keyId);
			int resId = skinResources.getIdentifier(resName, "string", skinPackageName);
			try {
				return skinResources.getString(resId);
			} catch (NotFoundException e) {
				e.printStackTrace();
			}
		}
		return defKey;
	}

	public int getSkinColor(int keyId) {
		// Follows the same scheme as getSkinString, for resource type "color".
		int color = appContext.getResources().getColor(keyId);
		if (skinResources != null && !isDefaultSkin) {
			String resName = appContext.getResources().getResourceEntryName(keyId);
			int resId = skinResources.getIdentifier(resName, "color", skinPackageName);
			try {
				return skinResources.getColor(resId);
			} catch (NotFoundException e) {
				// 如果没找到，使用默认颜色
				e.printStackTrace();
			}
		}
		return color;
	}

	@SuppressLint("NewApi")
	public Drawable getSkinDrawable(int keyId) {
		Drawable nativeDrawable = appContext.getResources().getDrawable(keyId);
		if (skinResources != null && !isDefaultSkin) {
			String resName = appContext.getResources().getResourceEntryName(keyId);
			// skinPackageName：皮肤包的包名
			int resId = skinResources.getIdentifier(resName, "drawable", skinPackageName);
			try {
				Messages.showMessage("ttgg", "SDK_INT = " + Build.VERSION.SDK_INT);
				// From API 22 (LOLLIPOP_MR1) the two-argument getDrawable is used with a null
				// theme; older levels use the single-argument form.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
					nativeDrawable = skinResources.getDrawable(resId,null);
				}else{
					nativeDrawable = skinResources.getDrawable(resId);
				}
			} catch (NotFoundException e) {
				// 如果皮肤包找不到 使用默认Drawable(前面已经赋值了)
				e.printStackTrace();
			}
		}
		return nativeDrawable;
	}

	/**
	 * 获取皮肤颜色ColorStateList对象
	 * 
	 * @param srcId
	 *            资源ID
	 * @return ColorStateList
	 */
	public ColorStateList getSkinColorStateList(int srcId) {
		Messages.showMessage("attr1", "convertToColorStateList");
		boolean isExtendSkin = (skinResources != null && !isDefaultSkin);
		String resName = appContext.getResources().getResourceEntryName(srcId);
		Messages.showMessage("attr1", "resName = " + resName);

		if (isExtendSkin) { // 换肤状态
			Messages.showMessage("attr1", "isExtendSkin");
			int trueResId = skinResources.getIdentifier(resName, "color", skinPackageName);
			Messages.showMessage("attr1", "trueResId = " + trueResId);
			// Here a zero id is checked explicitly and sends the lookup to the app's own
			// resources, instead of relying on an exception.
			if (trueResId == 0) { // 资源id为0（表示换肤包里没有对应的资源）
				try {
					return appContext.getResources().getColorStateList(srcId);
				} catch (NotFoundException e) {
					e.printStackTrace();
					Messages.showError("resName = "+ resName + " NotFoundException : " + e.getMessage());
				}
			} else {
				try {
					ColorStateList trueColorList = skinResources.getColorStateList(trueResId);
					Messages.showMessage("attr1", "trueColorList = " + trueColorList);
					return trueColorList;
				} catch (NotFoundException e) {
					e.printStackTrace();
					Messages.showToast("resName = "+ resName + " NotFoundException :"+ e.getMessage());
				}
			}
		} else { // 未换肤状态
			try {
				return appContext.getResources().getColorStateList(srcId);
			} catch (NotFoundException e) {
				e.printStackTrace();
				Messages.showToast("resName = "+resName + " NotFoundException :" + e .getMessage());
			}
		}

		// Reached only when every getColorStateList attempt threw. It wraps getColor(srcId) in a
		// one-entry list whose single state set holds one 0 value.
		int[][] states = new int[1][1];
		ColorStateList colorList = new ColorStateList(states,
				new int[] { appContext.getResources().getColor(srcId) });
		return colorList;
	}

	/**
	 * 获取Drawable皮肤颜色ColorStateList对象
	 * 
	 * @param srcId
	 *            资源ID
	 * @return ColorStateList
	 */
	public ColorStateList getSkinDrawableColorStateList(int srcId) {
		Messages.showMessage("attr1", "convertToColorStateList");
		boolean isExtendSkin = (skinResources != null && !isDefaultSkin);
		String resName = appContext.getResources().getResourceEntryName(srcId);
		Messages.showMessage("attr1", "resName = " + resName);

		if (isExtendSkin) { // 换肤状态
			Messages.showMessage("attr1", "isExtendSkin");
			// Follows the same flow as getSkinColorStateList, except that the skin package is
			// searched for the name under type "drawable".
			int trueResId = skinResources.getIdentifier(resName, "drawable", skinPackageName);
			Messages.showMessage("attr1", "trueResId = " + trueResId);
			if (trueResId == 0) { // 资源id为0（表示换肤包里没有对应的资源）
				try {
					return appContext.getResources().getColorStateList(srcId);
				} catch (NotFoundException e) {
					e.printStackTrace();
					Messages.showError("resName = "+ resName + " NotFoundException : " + e.getMessage());
				}
			} else {
				try {
					ColorStateList trueColorList = skinResources.getColorStateList(trueResId);
					Messages.showMessage("attr1", "trueColorList = " + trueColorList);
					return trueColorList;
				} catch (NotFoundException e) {
					e.printStackTrace();
					Messages.showToast("resName = "+ resName + " NotFoundException :"+ e.getMessage());
				}
			}
		} else { // 未换肤状态
			try {
				return appContext.getResources().getColorStateList(srcId);
			} catch (NotFoundException e) {
				e.printStackTrace();
				Messages.showToast("resName = "+resName + " NotFoundException :" + e .getMessage());
			}
		}

		int[][] states = new int[1][1];
		ColorStateList colorList = new ColorStateList(states,
				new int[] { appContext.getResources().getColor(srcId) });
		return colorList;
	}

}
