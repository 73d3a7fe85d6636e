/*
 * Packs a file, or the contents of a directory, into a zip archive, and extracts a zip archive
 * into a target directory. zip hands each source file to the recursive zipFileOrDirectory, which
 * builds entry names by adding each directory name and "/" to a running prefix. unzip walks every
 * entry, creates the parent directories and copies the data, and it resolves each output path
 * through entryFile so that no entry lands outside the target directory. Both public methods print
 * I/O errors, rethrow them, and close their streams in finally blocks.
 */
package com.ralreno.onloc.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * 压缩文件或文件夹
	 * 
	 * @param srcPath
	 *            要压缩的文件或文件夹
	 * @param zipPath
	 *            生成的zip路径
	 */
	public static void zip(String srcPath, String zipPath) throws IOException {
		ZipOutputStream zos = null;
		try {
			File zipFile = new File(zipPath);
			File file = new File(srcPath);
			// Opening this stream creates or truncates the zip file before the source is
			// inspected.
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			// A single file becomes one root-level entry. For a directory, its children go in at
			// the root, so the directory's own name never appears; for example, "data" holding
			// "a.txt" and "sub/b.txt" yields entries "a.txt" and "sub/b.txt".
			if (file.isFile()) {
				zipFileOrDirectory(zos, file, "");
			} else {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					zipFileOrDirectory(zos, files[i], "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (zos != null) {
					// Closing the stream finishes the archive; a failure here is printed, not
					// rethrown.
					zos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 判断文件夹或文件，如果是文件夹进行递归处理
	private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory, String curPath) throws IOException {
		FileInputStream in = null;
		try {
			// Directories add no entry of their own, only their children under the extended
			// prefix, so an empty directory leaves nothing in the archive.
			if (fileOrDirectory.isDirectory()) {
				File[] files = fileOrDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					zipFileOrDirectory(out, files[i], curPath + fileOrDirectory.getName() + "/");
				}
			} else {
				int size = 4096;
				byte[] buf = new byte[size];

				in = new FileInputStream(fileOrDirectory);
				// The entry is started only after the input file opens, so an unreadable file
				// throws before any entry is begun.
				out.putNextEntry(new ZipEntry(curPath + fileOrDirectory.getName()));
				int len;
				// read returns -1 at end and may fill only part of the buffer, so exactly len
				// bytes are written each pass.
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解压zip到指定的路径
	 * 
	 * @param zipfilename
	 * zip的路径
	 * @param desDirectory
	 * 解压后的目标路径
	 * @throws IOException
	 * 
	 */
	public static void unzip(String zipfilename, String desDirectory) throws IOException {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipfilename);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			// The target directory is created up front; mkdirs changes nothing if it already
			// exists.
			File f = new File(desDirectory);
			f.mkdirs();

			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement(); // 先准备解压的实体
				String entryName = zipEntry.getName();
				InputStream in = null;
				FileOutputStream out = null;
				try {
					if (zipEntry.isDirectory()) {
						String name = zipEntry.getName();
						// Directory entry names end with "/", so the last character is dropped,
						// for example "sub/" becomes "sub".
						name = name.substring(0, name.length() - 1);
						f = entryFile(desDirectory, name);
						f.mkdirs();
					} else {
						// Parent directories are made for both backslash and slash separators, so
						// "a\b.txt" and "a/b.txt" each get directory "a" before the file is
						// written.
						int index = entryName.lastIndexOf("\\");
						if (index != -1) {
							f = entryFile(desDirectory, entryName.substring(0, index));
							f.mkdirs();
						}
						index = entryName.lastIndexOf("/");
						if (index != -1) {
							f = entryFile(desDirectory, entryName.substring(0, index));
							f.mkdirs();
						}
						f = entryFile(desDirectory, zipEntry.getName());
						in = zipFile.getInputStream(zipEntry);
						out = new FileOutputStream(f);

						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
						out.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// One failing entry aborts the whole extraction, and the outer catch wraps
					// this exception again, so the message carries the prefix twice.
					throw new IOException("解压失败：" + e.toString());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException("解压失败：" + e.toString());
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// 生成条目在目标路径下的文件，条目不在目标路径内时抛出异常
	private static File entryFile(String desDirectory, String name) throws IOException {
		// Canonical paths resolve "..". With base "/out", the entry "../x" resolves to "/x" and is
		// rejected. Comparing against base plus a separator stops "/out2/x" from passing the
		// check.
		String base = new File(desDirectory + File.separator).getCanonicalPath();
		File file = new File(desDirectory + File.separator + name);
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("非法的压缩条目：" + name);
		}
		return file;
	}

}
