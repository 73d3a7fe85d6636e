/*
 * Static helpers that read and write whole files as raw bytes, text or a single serialized object,
 * creating missing files and parent folders first. Each writer checks its arguments, makes sure
 * the target exists through createFile, then writes only when it is a writable regular file.
 * Failures are printed or swallowed rather than thrown, so callers learn of them only through a
 * null result or an unchanged file.
 */
package com.ralreno.onconference.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FileUtil{
	
	/**
	 * Null path or bytes, a directory path, an unwritable file or a failed create all end the call
	 * without writing anything; append=false replaces any existing content.
	 */
	public static void writeBytesToFile(String filepath, byte[] bytes, boolean append)
	{
		FileOutputStream fos = null;
			try {
				if(filepath == null || bytes == null)
					return;
				
				File file = new File(filepath);
				if(file.exists() || createFile(file))
				{
					if(file.isFile() && file.canWrite())
					{
						fos = new FileOutputStream(file, append);
						fos.write(bytes);
						fos.flush();
						fos.close();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				if(fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
	}
	
	public static void writeStringToFile(String filepath, String string, boolean append) 
	{
		// Text is encoded with the platform default charset.
		writeBytesToFile(filepath, string.getBytes(), append);
	}
	
	public static void writeObjectToFile(String filepath, Object object, boolean append)
	{
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
			try {
				if(filepath == null || object == null)
					return;
				
				File file = new File(filepath);
				// The same existence, file-type and write checks as writeBytesToFile decide
				// whether anything is written.
				if(file.exists() || createFile(file))
				{
					if(file.isFile() && file.canWrite())
					{
						fos = new FileOutputStream(file, append);
						oos = new ObjectOutputStream(fos);
						oos.writeObject(object);
						oos.flush();
						oos.close();
						fos.close();
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				try {
					if(oos != null)
						oos.close();
					if(fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	}
	
	/**
	 * Returns null for a null path, a missing or unreadable file, or an I/O error; an existing
	 * empty file yields a zero-length array.
	 */
	public static byte[] readBytesFromFile(String filepath)
	{
		byte[] bytes = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;

			try {
				if(filepath == null)
					return bytes;
				File file = new File(filepath);
				if(file.exists() && file.canRead())
				{
					fis = new FileInputStream(file);
					int block = 1024;
					baos = new ByteArrayOutputStream(block);
					byte[] buf = new byte[block];
					int offset = -1;
					// The file is copied in 1024-byte chunks; the loop ends only when read reports
					// -1 at end of file.
					while((offset = fis.read(buf)) != -1)
					{
						baos.write(buf, 0, offset);
					}
					
					bytes = baos.toByteArray();
					fis.close();
					baos.close();
				}
			} catch (IOException e1) {
				try {
					if(fis != null)
						fis.close();
					if(baos != null)
						baos.close();
				} catch (Exception e) {
				}
			}
		
		return bytes;
	}
	
	public static String readStringFromFile(String filepath)
	{
		byte[] bytes = readBytesFromFile(filepath);
		if(bytes == null)
			return null;
		// Decodes with the platform default charset, matching writeStringToFile.
		return new String(bytes);
	}
	
	/**
	 * Whether delete succeeds is not checked, so a failed delete goes unnoticed.
	 */
	public static void deleteFile(String filepath)
	{
		if(filepath == null)
			return;
		File file = new File(filepath);
		if(file.exists())
		{
			file.delete();
		}
	}

	/**
	 * Returns true for an existing non-directory, false for an existing directory, and otherwise
	 * the result of creating a new empty file.
	 */
	public static boolean createFile(File file) {
		boolean result = false;
		try
		{
			if(file.exists())
			{
				if(!file.isDirectory())
				{
					file.createNewFile();
					return true;
				}							
			}
			else
			{
				// Missing parent folders are created first, since createNewFile cannot create a
				// file inside a folder that does not exist.
				File parent = file.getParentFile();
				if(parent != null)
					parent.mkdirs();
				result = file.createNewFile();
				
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	
	}
}
