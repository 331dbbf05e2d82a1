// Stand-in for the ABZipUnzip library: unpacks a zip file into a folder.
package com.AB.ABZipUnzip;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ABZipUnzip {
	public void ABUnzip(String zipFile, String folder) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				java.io.File target = new java.io.File(folder, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
