/*
 * Extracts zip archives into a directory and provides the stream helpers it uses. unzip walks
 * every entry, skips any whose resolved path leaves the target, and creates directory entries.
 * Entries beginning with p2p_ or group_, in either case, are renamed to fixed file names before
 * copying. MSG_ZIP_DIR and CSTM_ZIP_DIR are fixed folders under external storage, named after the
 * package, and each ends with a separator so names can be appended.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {
	public static final String MSG_ZIP_DIR;
	public static final String CSTM_ZIP_DIR;
	static{
		MSG_ZIP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MyApplication.getInstance().getPackageName() + File.separator + "oncon" + File.separator + "msgzip" + File.separator;
		CSTM_ZIP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MyApplication.getInstance().getPackageName() + File.separator + "oncon" + File.separator + "cstmzip" + File.separator;
	}
	
	/**
	 * strPath is joined to names by plain concatenation, so it must end with a separator: "/out/"
	 * plus "a.txt" gives "/out/a.txt", but "/out" gives "/outa.txt". The result is true whenever
	 * no exception escapes, even if entries were skipped.
	 */
	public static boolean unzip(String zipFile, String strPath,boolean isCover) throws ZipException, IOException{		
		Log.i(AppConstants.LOG_TAG, "start unzip");
		File tempFile = new File(zipFile);
		if (!tempFile.exists()){
			throw new IOException("指定的解压文件不存在：\t" + zipFile);

		}
		
		//创建输出目录
		FileUtil2.createDirs(strPath);
		ZipFile zf = new ZipFile(tempFile);
		try {
		
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			if(entry.isDirectory()){
				// A directory entry such as "../x/" resolves above strPath and is skipped.
				if(!isInsideDir(strPath, new File(strPath + entry.getName()))){
					continue;
				}
				FileUtil2.createDirs(strPath + entry.getName() + File.separator);
				continue;
			}
			
			String name = "";
			// Every p2p_ entry lands in the same p2p.txt, and FileOutputStream opens without
			// append, so the last such entry overwrites the earlier ones.
			if(entry.getName().startsWith("p2p_") || entry.getName().startsWith("P2P_")){
				name = "p2p.txt";
			}
			else if(entry.getName().startsWith("group_") || entry.getName().startsWith("GROUP_")){
				name = "group.txt";
			}
			else{
				name = entry.getName();
			}
						
			File entryFile = new File(strPath + name);
			if(!isInsideDir(strPath, entryFile)){
				continue;
			}
			if(entryFile.exists() && isCover){
				entryFile.delete();
			}
			
			InputStream in = null;
			OutputStream out = null;
			// A failing entry's read or write error is swallowed so extraction goes on, but errors
			// from closing the streams still propagate out of unzip.
			try {
				//输入流，用于从归档文件中读取条目 
				in = zf.getInputStream(entry);
				out = openOutputStream(new File(strPath +name));
				copyStream(in,out);
			} catch (Exception e) {
				//单个条目解压失败时跳过，继续处理下一个
			}finally{
				if(in!=null) in.close();
			    if(out!=null) out.close();
			}
		}
		} finally {
			// The archive is closed even when an entry throws.
			zf.close();
		}
		return true;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison.
	 */
	private static boolean isInsideDir(String dir, File target) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String path = target.getCanonicalPath();
		// The trailing separator keeps "/out2/a" from passing as inside "/out".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}
	
	public static long copyStream(InputStream in, OutputStream out) throws IOException{
		// Uses a default buffer of 8024 bytes.
		return ZipUtil.copyStream(in, out, 8024);
	}
	
	/**
	 * Copies until read returns -1 and returns the total number of bytes; neither stream is closed
	 * here.
	 */
	public static long copyStream(InputStream in, OutputStream out, int size) throws IOException{
		byte buffer[] = new byte[size];
	      long count = 0;
	      int n=0;

	      while (-1 != (n = in.read(buffer))) {
			  out.write(buffer, 0, n);
			  count += n;
	      }

	      return count;
	}
	
	/**
	 * Throws if the path is an existing directory or an unwritable file, and creates missing
	 * parent directories. A bare name with no parent skips that step.
	 */
	public static FileOutputStream openOutputStream(File file) throws IOException {
	    if (file.exists()) {
	        if (file.isDirectory()) {
	            throw new IOException("File '" + file + "' exists but is a directory");
	        }
	        if (file.canWrite() == false) {
	            throw new IOException("File '" + file + "' cannot be written to");
	        }
	    } else {
	        File parent = file.getParentFile();
	        if (parent != null) {
	            if (!parent.exists() && !parent.mkdirs()) {
	                throw new IOException("File '" + file + "' could not be created");
	            }
	        }
	    }
	    return new FileOutputStream(file);
	}

}
