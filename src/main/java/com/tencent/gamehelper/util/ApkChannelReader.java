/*
 * Reads key/value properties, such as the channel id, from the comment of an APK's ZIP archive.
 * readApkProperty opens the file read-only and readZipComment finds the comment bytes.
 * ApkExternalInfo then parses them into Properties. The file is closed on every path, and an empty
 * comment gives null.
 */
package com.tencent.gamehelper.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * 读取apk渠道信息
 *
 */
public final class ApkChannelReader {

	/**
	 * Two-byte header that ApkExternalInfo.parse requires at the start of the comment.
	 */
	static ZipShort magic = new ZipShort(38650);
	protected static final ZipSignature eocdSignature = new ZipSignature(
			101010256L);

	public static String readApkProperty(File apk, String prop)
			throws IOException {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(apk, "r");
			byte[] buf = readZipComment(raf);
			if (buf == null) {
				return null;
			}
			ApkExternalInfo info = new ApkExternalInfo();
			info.parse(buf);
			return info.properties.getProperty(prop);

		} finally {
			if (raf != null) {
				raf.close();
			}
		}
	}

	public static String getChannelId(File apk) throws IOException {
		return readApkProperty(apk, "cChannelId");
	}

	private static byte[] readZipComment(RandomAccessFile raf)
			throws IOException {
		// A record with no comment is 22 bytes long, so the scan starts at the last place the
		// signature could begin and steps back one byte for each miss.
		long scanOffset = raf.length() - 22L;

		raf.seek(scanOffset);
		boolean found = false;
		byte[] sig = eocdSignature.toBytes();
		int b = raf.read();
		while (b != -1) {
			if ((b == sig[0]) && (raf.read() == sig[1])
					&& (raf.read() == sig[2]) && (raf.read() == sig[3])) {
				found = true;
				break;
			}
			scanOffset -= 1L;
			raf.seek(scanOffset);
			b = raf.read();
		}

		if (found) {
			// The two-byte little-endian comment length sits 20 bytes after the start of the
			// signature, and the comment follows it.
			raf.seek(scanOffset + 16L + 4L);
			byte[] shortBuf = new byte[2];
			raf.readFully(shortBuf);
			int commentLen = new ZipShort(shortBuf).getValue();
			if (commentLen == 0)
				return null;
			byte[] comment = new byte[commentLen];
			raf.read(comment);
			return comment;
		}

		throw new ZipException("archive is not a ZIP archive");
	}
}
