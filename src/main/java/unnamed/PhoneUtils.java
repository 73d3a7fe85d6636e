/*
 * Static device helpers cover network addresses, telephony identifiers, dialing, app version,
 * storage state, locale and screen rotation. createNoMediaDirs lays out ".nomedia" marker files
 * under a folder named after the package. Each method fetches what it needs from the given Context
 * or from platform statics on every call and keeps no state. Several helpers report failure by
 * returning "", null or false instead of throwing: the version lookup and the IPv4 scan log
 * through LogUtil, and createNoMediaDirs drops any exception silently.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.WindowManager;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneUtils
{

    /**
     * Returns "" rather than null when NetworkAddress reports that no address is available.
     */
    public static String getNetworkAddress()
    {
        if (NetworkAddress.isAvailable())
            return NetworkAddress.getAddress();

        return "";
    }

    /**
     * Looks the TelephonyManager up on each call and returns its value unchanged.
     */
    public static String getDeviceId(Context c)
    {
        TelephonyManager tm = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getDeviceId();
    }

    public static String getSubscriberId(Context c)
    {
        TelephonyManager tm = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);

        return tm.getSubscriberId();
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which needs the
     * CALL_PHONE permission. The number goes into the tel: URI as given, with no encoding.
     */
    public static void dial(Context c, String phoneNumber)
    {
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phoneNumber));
        c.startActivity(i);
    }

    /**
     * Returns "" after logging when the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context c)
    {
        String version = "";
        try
        {
            PackageInfo pi = c.getPackageManager().getPackageInfo(
                    c.getPackageName(), 0);
            version = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        	LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
        }

        return version;
    }

    /**
     * Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY and every other state give false.
     */
    public static boolean isExternalStorageMounted()
    {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // We can only read the media
        }
        return mExternalStorageAvailable;
    }

    /**
     * Walks the interfaces in the order the platform lists them and returns the first address that
     * is IPv4 and not loopback. It returns null when there is none or when listing throws
     * SocketException.
     */
    public static String getLocalIpv4Address()
    {
        try
        {
            Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
            while (nilist.hasMoreElements())
            {
                NetworkInterface ni = nilist.nextElement();
                Enumeration<InetAddress> ialist = ni.getInetAddresses();
                while (ialist.hasMoreElements())
                {
                    InetAddress address = ialist.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address))
                    {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
        	LogUtil.error(AppConstants.LOG_TAG, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Builds three marker paths below a folder named after the package: ".nomedia" in that folder
     * itself, in its "oncon" folder and in its "pic" folder. The root is external storage when it
     * is mounted read-write and the app's files directory otherwise. Missing parent folders are
     * created. The top-level marker is deleted if present, while the other two are created if
     * missing. Any exception, including an IOException from createNewFile, is swallowed.
     */
    public static void createNoMediaDirs(Context ctx)
    {
        try
        {
            StringBuffer handlerDir = null;
            if (isExternalStorageMounted())
            {
                handlerDir = new StringBuffer();
                handlerDir.append(
                        Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append(File.separator).append(ctx.getPackageName())
                        .append(File.separator).append(".nomedia");
            }
            else
            {
                handlerDir = new StringBuffer();
                handlerDir.append(MyApplication.getInstance()
                        .getApplicationContext().getFilesDir().getAbsolutePath())
                        .append(File.separator).append(ctx.getPackageName())
                        .append(File.separator).append(".nomedia");
            }

            // The parent is the package folder; mkdirs creates it along with any missing folders
            // above it.
            File handlerMarker = new File(handlerDir.toString());
            File handlerParent = handlerMarker.getParentFile();
            if (!handlerParent.exists())
            {
                handlerParent.mkdirs();
            }

            // Unlike the two markers below, this one is removed, so media placed directly in the
            // package folder stays visible to the media scanner.
            if (handlerMarker.exists())
            {
                handlerMarker.delete();
            }

            // oncon/目录
            StringBuffer assistDir = null;
            if (isExternalStorageMounted())
            {
                assistDir = new StringBuffer();
                assistDir
                        .append(Environment.getExternalStorageDirectory()
                                .getAbsolutePath())
                        .append(File.separator).append(ctx.getPackageName())
                        .append(File.separator).append("oncon")
                        .append(File.separator).append(".nomedia");
            }
            else
            {
                assistDir = new StringBuffer();
                assistDir
                        .append(MyApplication.getInstance()
                                .getApplicationContext().getFilesDir()
                                .getAbsolutePath())
                        .append(File.separator).append(ctx.getPackageName())
                        .append(File.separator).append("oncon")
                        .append(File.separator).append(".nomedia");
            }
            File assistMarker = new File(assistDir.toString());
            File assistParent = assistMarker.getParentFile();
            if (!assistParent.exists())
            {
                assistParent.mkdirs();
            }
            // createNewFile makes an empty marker only when none exists; a ".nomedia" file in
            // "oncon" hides that folder's media from the media scanner.
            if (!assistMarker.exists())
            {
                assistMarker.createNewFile();
            }

            StringBuffer anFangDir = null;
            if (isExternalStorageMounted())
            {
                anFangDir = new StringBuffer();
                anFangDir
                        .append(Environment.getExternalStorageDirectory()
                                .getAbsolutePath())
                        .append(File.separator).append(ctx.getPackageName())
                        .append(File.separator).append("pic")
                        .append(File.separator).append(".nomedia");
            }
            else
            {
                anFangDir = new StringBuffer();
                anFangDir
                        .append(MyApplication.getInstance()
                                .getApplicationContext().getFilesDir()
                                .getAbsolutePath())
                        .append(File.separator).append(ctx.getPackageName())
                        .append(File.separator).append("pic")
                        .append(File.separator).append(".nomedia");
            }
            File anFangMarker = new File(anFangDir.toString());
            File anFangParent = anFangMarker.getParentFile();
            if (!anFangParent.exists())
            {
                anFangParent.mkdirs();
            }
            if (!anFangMarker.exists())
            {
                anFangMarker.createNewFile();
            }
        } catch (Exception e){
        }
    }

    /**
     * Returns the language code of the current resource configuration, such as "zh" or "en".
     */
    public static String getLanguage(Context ctx)
    {
        return ctx.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Matches by suffix, so "zh" gives true and codes such as "en" or "es" give false.
     */
    public static boolean isChineseLocale(Context ctx)
    {
        String language = ctx.getResources().getConfiguration().locale.getLanguage();// zh,en,es,de,fr
        if(language.endsWith("zh"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Rotations of 90 and 270 degrees count as landscape and 0 and 180 as portrait; rotation is
     * measured from the display's natural orientation. currOr starts at 0, so a rotation value
     * outside the four cases also reads as landscape.
     */
    @SuppressWarnings("deprecation")
    public static boolean isLandscape(Context ctx)
    {
        int currOr=0;  
        WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE); 
        switch (windowManager.getDefaultDisplay().getRotation()) {  
           case Surface.ROTATION_90:  
           case Surface.ROTATION_270:  
              currOr=0;  
              break;  
           case Surface.ROTATION_0:  
           case Surface.ROTATION_180:  
              currOr=1;   
              break;       
        }  
        return currOr==0;  
    }
}
