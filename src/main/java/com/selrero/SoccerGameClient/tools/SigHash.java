/*
 * Computes a hex MD5 or SHA-1 digest of the first signing certificate found in an APK read as a
 * jar. The jar API only verifies an entry's certificates once that entry has been read to its end,
 * so each entry is drained first; an I/O or encoding error yields "".
 */
package com.selrero.SoccerGameClient.tools;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/*
 *  APK签名证书的摘要
 */
public class SigHash {

	/**
	 * APK（按jar读取）签名证书的十六进制摘要：md5为true时用MD5，否则用SHA-1；没有证书时返回""。
	 */
	public static String getSigHash(String apkPath, boolean md5) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(md5 ? "MD5" : "SHA-1");
		try (JarFile jar = new JarFile(apkPath)) {
			byte[] buffer = new byte[8192];
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				// META-INF holds the signature files, whose entries are not signed themselves, so
				// they and directories are skipped.
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				// 证书只有在条目读完之后才能取得
				try (InputStream in = jar.getInputStream(entry)) {
					while (in.read(buffer) != -1) {
					}
				}
				Certificate[] certs = entry.getCertificates();
				if (certs != null && certs.length > 0) {
					StringBuilder hex = new StringBuilder();
					for (byte b : digest.digest(certs[0].getEncoded())) {
						hex.append(String.format("%02x", b));
					}
					// The first signed entry decides the result; each digest byte becomes two
					// lowercase hex digits, so 0x0a becomes 0a.
					return hex.toString();
				}
			}
		} catch (IOException | CertificateEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
