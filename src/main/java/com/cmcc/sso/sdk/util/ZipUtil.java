/*
 * Extracts every entry of a zip file under destPath, creating directories as needed. Each entry
 * path goes through resolveEntry, which canonicalizes it and throws IOException if it lands
 * outside the destination. An I/O error on any entry stops extraction; unzip catches it, prints
 * the trace and returns normally, leaving earlier files in place.
 */
package com.cmcc.sso.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	private static File resolveEntry(String destPath, String name) throws IOException {
		File f = new File(destPath + File.separator + name);
		String base = new File(destPath + File.separator).getCanonicalPath();
		String target = f.getCanonicalPath();
		// The trailing separator keeps a sibling such as /data/xy from matching base /data/x. A
		// name like "../y" resolves to /data/y and is rejected.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("invalid zip entry: " + name);
		}
		return f;
	}

	public static void unzip(String zipFilePath, String destPath) {
		Enumeration entries;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath);
			entries = zipFile.entries();
			new File(destPath).mkdirs();
			
			for (; entries.hasMoreElements();) {
				InputStream is = null;
				FileOutputStream fos =null;
				try {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();
					
					if (entry.isDirectory()) {
						String name = entry.getName();
						// Drops the final character, the trailing slash of a directory entry name.
						name = name.substring(0, name.length() - 1);
						File f = resolveEntry(destPath, name);
						f.mkdirs();
					} else {
						int index = entryName.lastIndexOf("\\");
						if (index != -1) {
							File df = resolveEntry(destPath,
									entryName.substring(0, index));
							df.mkdirs();
						}
						// Both separator styles are checked. For example, "a/b/c.txt" yields index
						// 3 and creates dest/a/b before the file is opened.
						index = entryName.lastIndexOf("/");
						if (index != -1) {
							File df = resolveEntry(destPath,
									entryName.substring(0, index));
							df.mkdirs();
						}

						File f = resolveEntry(destPath, entry.getName());
						is = zipFile.getInputStream(entry);
						fos = new FileOutputStream(f);

						int length = 0;
						byte[] b = new byte[1024];
						while ((length = is.read(b)) != -1) {
							fos.write(b, 0, length);
						}
						fos.flush();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
					// Rethrowing leaves the loop, so any remaining entries are skipped.
					throw new IOException("" + ex.toString());
				} finally{
					if(is!=null)
						 {
							try { is.close(); } catch (IOException e) {}
					     }
					  if(fos!=null)
						  {
							try { fos.close(); } catch (IOException e) {}
						 }
				}
			}
				
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(zipFile!=null)
			{
				try { zipFile.close(); } catch (IOException e) {}
			}
		}
	}
}
