package com.app.quraniq.downloading;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded section archive (e.g. section_7.zip holding section_7/words/...,
 * section_7/joining-words/... and the section's JSON) and loads that JSON into the local
 * database. Runs on a background thread.
 */
public class ExtractZipFile {
	private Context context;

	/**
	 * zipFile and location are the same paths that unZipIt receives.
	 */
	public ExtractZipFile(String zipFile, String location, Context context) {
		this.context = context;
	}

	/**
	 * Extracts every entry of zipFile under outputFolder, keeping the archive's folders, then
	 * hands each extracted .json file to ReadDataFromFolders. The archive itself is kept.
	 */
	public void unZipIt(String zipFile, String outputFolder) {
		ArrayList<File> json_files = new ArrayList<File>();
		byte[] buffer = new byte[1024];
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(outputFolder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				int len;
				while ((len = zis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				System.out.println("--unzipped " + file.getPath());
				if (file.getName().endsWith(".json")) {
					json_files.add(file);
				}
			}
			zis.close();

			new ReadDataFromFolders(context);
			for (File json : json_files) {
				ReadDataFromFolders.readJsonFromFile(ReadDataFromFolders.getStringFromFile(json.getPath()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
