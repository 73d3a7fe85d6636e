/*
 * Static helpers write bytes, a string or one serialized object to a path, read a file back as
 * bytes or a string, delete a file, and create a file together with its parent directories. The
 * writers call createFile for a missing path and write only when the path is a writable regular
 * file; otherwise they do nothing. I/O errors are printed or ignored rather than thrown, so the
 * only failure signal a caller gets is a null read result.
 */
package com.ralreno.onconference.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class FileUtil
{
	/**
	 * isAppend false truncates an existing file before writing. A null name or buffer makes the
	 * call a no-op.
	 */
	public static void writeBytesToFile( String fileName, byte[] buf, boolean isAppend )
	{
		if ( fileName != null && buf != null )
		{
			FileOutputStream out = null;
			try
			{
				File f = new File( fileName );
				if ( f.exists() == true || createFile( f ) == true )
				{
					if ( f.isFile() == true )
					{
						if ( f.canWrite() == true )
						{
							out = new FileOutputStream( f, isAppend );
							out.write( buf );
							out.flush();
							out.close();
						}
					}
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				
				if ( out != null )
				{
					try {out.close();} catch (IOException e1) { e1.printStackTrace(); }
				}
			}
		}
	}
	
	public static void writeStringToFile( String fileName, String content, boolean isAppend )
	{
		// Uses the platform default charset, as readStringFromFile does; null content throws
		// NullPointerException here.
		writeBytesToFile( fileName, content.getBytes(), isAppend );
	}
	
	public static void writeObjectToFile( String fileName, Object obj, boolean isAppend )
	{
		if ( fileName != null && obj != null )
		{
			FileOutputStream out = null;
			ObjectOutputStream outObj = null;
			
			try
			{
				File f = new File( fileName );
				if ( f.exists() == true || createFile( f ) == true )
				{
					if ( f.isFile() == true )
					{
						if ( f.canWrite() == true )
						{
							out = new FileOutputStream( f, isAppend );
							// The object must be Serializable, or writeObject throws an
							// IOException that is caught and printed below.
							outObj = new ObjectOutputStream( out );
							outObj.writeObject( obj );
							outObj.flush();
							outObj.close();
							out.close();
						}
					}
				}
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				
				try
				{
					if ( outObj != null ) outObj.close();
					if ( out != null ) out.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}
	
	public static byte[] readBytesFromFile( String fileName )
	{
		byte[] result = null;
		
		if ( fileName != null )
		{
			FileInputStream in = null;
			ByteArrayOutputStream out = null;
			
			File f;
			try
			{
				f = new File( fileName );
				// Returns null for a null name, a missing or unreadable file, or a read error; an
				// empty file gives an empty array.
				if ( f.exists() == true && f.canRead() == true )
				{
					// Reads in 1024-byte chunks and copies only the n bytes each read filled.
					byte[] buf = new byte[1024];
					
					in = new FileInputStream( f );
					out = new ByteArrayOutputStream( 1024 );
					
					while ( true )
					{
						int n = in.read( buf );
						if ( n == -1 )
						{
							break;
						}
						out.write( buf, 0, n );
					}
					
					result = out.toByteArray();
					in.close();
					out.close();
				}
			}
			catch ( IOException e )
			{
				try
				{
					if ( in != null ) in.close();
					if ( out != null ) out.close();
				}
				catch ( Exception e1 )
				{
					// ignored, the read already failed
				}
			}
		}
		
		return result;
	}
	
	public static String readStringFromFile( String fileName )
	{
		String result = null;
		
		byte[] buf = readBytesFromFile( fileName );
		if ( buf != null )
		{
			result = new String( buf );
		}
		
		return result;
	}
	
	public static void deleteFile( String fileName )
	{
		if ( fileName != null )
		{
			File f = new File(fileName);
			if ( f.exists() == true )
			{
				f.delete();
			}
		}
	}
	
	public static boolean createFile( File f )
	{
		boolean result = false;
		
		try
		{
			// An existing non-directory counts as created: createNewFile returns false for it, but
			// result is still set true.
			if ( f.exists() == true )
			{
				if ( f.isDirectory() == false )
				{
					f.createNewFile();
					result = true;
				}
			}
			else
			{
				File parent = f.getParentFile();
				if ( parent != null )
				{
					// Parents are made first because createNewFile throws when the directory does
					// not exist.
					parent.mkdirs();
				}
				result = f.createNewFile();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
