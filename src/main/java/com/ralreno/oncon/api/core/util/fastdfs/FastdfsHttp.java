/*
 * Moves files to and from a remote file proxy over HttpURLConnection. uploadFile posts a local
 * file's bytes and returns the id parsed from the reply, downloadFile fetches an id's content into
 * a local path, and deleteFile asks the proxy to remove an id. Each call opens its own connection,
 * and the only state shared between calls is the static URL prefixes. copyfile is a separate local
 * file-to-file copy.
 */
package com.ralreno.oncon.api.core.util.fastdfs;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FastdfsHttp extends Fastdfs {

    /**
     * Upload and delete prefixes end in the file name or id parameter, so callers append the
     * encoded name or remote id directly.
     */
    public static String UPLOAD_URL ="https://im.example:9091/plugins/fileproxy/fileproxy?type=upload&fileNameOrId=";
    public static String DOWNLOAD_URL = "http://im.example:8090/";
    public static final String DELETE_URL = "https://im.example:9091/plugins/fileproxy/fileproxy?type=delete&fileNameOrId=";
    
    public FastdfsHttp(){}
    
    /**
     * Returns the text between <result> and </result> in the reply body; for example, a trimmed
     * body <result>abc</result> gives abc. It returns null for a missing file, a non-200 status, a
     * body without both tags, or any exception.
     */
    @Override
    public String uploadFile(String filePath) {
        HttpURLConnection httpUrlConn  = null;
        File file = new File(filePath);
        String restlt_id = null;
        // A missing path returns null before any connection is opened.
        if(file==null || !file.exists()){
            return null;
            
        }
        InputStream in = null;
        OutputStream out = null;
        FileInputStream fins = null;
        
        try { 
            
            // Only the file's own name, not its directory, goes into the query; URLEncoder.encode
            // without a charset uses the platform default encoding.
            URL url = new URL(UPLOAD_URL + URLEncoder.encode(file.getName()));
            httpUrlConn = (HttpURLConnection) url.openConnection();
            
            String BOUNDARY = "-----------7d318fd100112";
            httpUrlConn.setRequestProperty("Content-type", "multipart/form-data;boundary="+BOUNDARY);
            httpUrlConn.setRequestProperty("Accept-Encoding", "gzip,   deflate");
            httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);
            httpUrlConn.setRequestMethod("POST");
            // Both timeouts are 3*60*1000 = 180000 ms.
            httpUrlConn.setConnectTimeout(3*60*1000);
            httpUrlConn.setReadTimeout(3*60*1000);
            
            // Streams the file's bytes as the request body in 1024-byte chunks.
            byte[] buffer = new byte[1024];
			fins = new FileInputStream(file);
			out = httpUrlConn.getOutputStream();
			int n = 0;
			while ((n = fins.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
            
			// getResponseCode sends the request and waits for the status; anything but 200 leaves
			// the id null.
			if(200 != httpUrlConn.getResponseCode())
            {
                restlt_id = null;
            }else{
                // Buffers the whole reply so it can be decoded as one UTF-8 string before the tags
                // are checked.
                ByteArrayOutputStream bas = new ByteArrayOutputStream();
                in = httpUrlConn.getInputStream();
                int len = 0;
                buffer = new byte[1024];
                while((len=in.read(buffer))!=-1)
                {
                    bas.write(buffer,0,len);
                }
               
                
                byte[] byte_ret = bas.toByteArray();
                bas.close();
                
                // Trimming first lets surrounding whitespace or newlines pass the startsWith and
                // endsWith checks.
                String ret = new String(byte_ret, "UTF-8").trim();
                if(!ret.startsWith("<result>") || !ret.endsWith("</result>")){
                    restlt_id = null;
                } else {
                    // lastIndexOf finds the closing tag that endsWith has already placed at the
                    // very end of the trimmed string.
                    restlt_id = ret.substring("<result>".length(), ret.lastIndexOf("</result>"));
                }
                
            }
            
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so restlt_id is still null and the method
            // returns null.
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            
        } finally{
            // Closes the file, request and reply streams, then disconnects; the first close that
            // throws skips the remaining steps, and that error is only logged.
            try {
                if(fins != null){
                	fins.close();
                }
                if(out!=null){
                	out.close();
                }
                
                if(in != null){
                    in.close();
                }
                
                if(httpUrlConn != null){
                   httpUrlConn.disconnect(); 
                }
            } catch (IOException e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
        return restlt_id;
    }

    /**
     * Returns 0 after writing the fetched bytes to dstFilePath, or -1 on a null argument or any
     * exception; an HTTP status of 400 or above makes getInputStream throw, so it also gives -1.
     */
    @Override
    public int downloadFile(String fileId , String dstFilePath) {
        if(fileId == null || dstFilePath == null){
            return -1;
        }
        
        InputStream in = null;
        FileOutputStream fout = null;
        try {
            HttpURLConnection httpUrlConn;
            // The first 11 characters of fileId are dropped and the rest is appended to the
            // download prefix; an id shorter than 11 characters throws and yields -1.
            URL url = new URL(DOWNLOAD_URL  + fileId.substring(11));
            httpUrlConn = (HttpURLConnection) url.openConnection();
            httpUrlConn.setConnectTimeout(3*60*1000);
            httpUrlConn.setReadTimeout(3*60*1000);
            httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
            
            httpUrlConn.connect();
            
            in = httpUrlConn.getInputStream();
            
            File dstFile = new File(dstFilePath);
            File parent = dstFile.getParentFile();
            // Missing parent directories are created before FileOutputStream opens the target,
            // which overwrites any existing file.
            if(!parent.exists()){
                parent.mkdirs();
            }
            fout = new FileOutputStream(dstFile);
            int len = 0;
            byte[] buffer  = new byte[1024];
            while((len=in.read(buffer))!=-1)
            {
                fout.write(buffer,0,len);
                fout.flush();
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return -1;
        }finally{
            try {
                if(in != null){
                    in.close();
                }
                
                if(fout != null){
                    fout.close();                   
                }
            } catch (IOException e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
        return 0;
    }

    /**
     * Returns 0 only when the trimmed reply is exactly "0"; any other reply, a null id, or an
     * exception returns -1.
     */
    @Override
    public int deleteFile(String remoteFileId) {
        if(remoteFileId == null){
            return -1;
        }
        InputStream in = null;
        try {
            HttpURLConnection httpUrlConn;
            // The remote id is appended as given, with no URL encoding.
            URL url = new URL(DELETE_URL + remoteFileId);
            httpUrlConn = (HttpURLConnection) url.openConnection();
            // Timeouts are 10 s to connect and 30 s to read.
            httpUrlConn.setConnectTimeout(10000);
            httpUrlConn.setReadTimeout(30000);
            httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
            
            httpUrlConn.connect();
            
            in = httpUrlConn.getInputStream();
            
            byte[] buffer = new byte[1024];
            // A single read fills up to 1024 bytes; unfilled bytes stay zero and decode to
            // characters that trim removes, so a one-byte reply of 0 compares equal to "0".
            in.read(buffer);
            
            String str = new String(buffer).trim();
            if(str.equals("0")){
                return 0;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return -1;
            
        }finally{
            try {
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
        return -1;
    }
    
    /**
     * Copies fromFile to toFile in 1024-byte chunks, returning false if the source is missing, not
     * a regular file, unreadable, or if any exception occurs, and true once both streams are
     * closed.
     */
    public boolean copyfile(File fromFile, File toFile,Boolean rewrite )
	{
		
		if(!fromFile.exists())
		{
			return false;
		}
		if(!fromFile.isFile())
		{
			return false;
		}
		if(!fromFile.canRead())
		{
			return false;
		}
		// Creates the target's missing parent directories before copying.
		if(!toFile.getParentFile().exists())
		{
			toFile.getParentFile().mkdirs();
		}
		// With rewrite true, an existing target is deleted before the copy starts.
		if(toFile.exists() && rewrite)
		{
			toFile.delete();
		}
		

		try{
			FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto = new FileOutputStream(toFile);

		    byte bt[] = new byte[1024];
		    int c;
		    // read returns -1 at end of file, which fails the > 0 test and ends the loop.
		    while ((c = fosfrom.read(bt)) > 0) {
		    	fosto.write(bt, 0, c); //将内容写到新文件当中
		    }
		    fosfrom.close();
		    fosto.close();

		}catch(Exception e){
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return false;
		}
		return true;
	}
}
