/*
 * Reads channel settings packed into the installed APK, decrypts them and applies them. Settings
 * come either from a META-INF entry inside the archive or from bytes appended at the end of the
 * file. In both cases the text is Base64 AES/CBC ciphertext, decrypted with a zero-padded key that
 * also serves as the IV, then parsed as JSON. Values found update HttpInterface's static URL, pid
 * and key and are saved to preferences. User-source lookups return an empty string on any failure.
 */
package com.example.xykjsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.util.Base64Decoder;
import com.example.xykjsdk.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道信息
 */
public class ConfigUtils {
	/**
	 * Get property in META-INF/xinyou.properties
	 */
	public static String getProperty(Context context) {
		String usersource = "";
		String key = "META-INF/xinyou.properties";
		ZipFile appZipFile = null;
		String channelMsg = "";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		try {
			// Opens the installed APK itself as a zip archive.
			appZipFile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = appZipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				// Uses a prefix match and stops at the first matching entry. Lines are joined with
				// their breaks dropped, which suits a single Base64 block.
				if (entryName.startsWith(key)) {

					// An entry whose size is unknown (-1) or zero is skipped, leaving channelMsg
					// empty.
					if (entry.getSize() > 0) {
						BufferedReader br = new BufferedReader(
								new InputStreamReader(
										appZipFile.getInputStream(entry)));
						String line;
						while ((line = br.readLine()) != null) {
							channelMsg += line;
						}
						br.close();
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (appZipFile != null) {
				try {
					appZipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Empty text means no entry was found or reading failed; usersource then stays empty.
		if (channelMsg.length() > 0) {
			try {
				String keyword = "YOUR_AES_KEY";
				keyword = getKey(keyword);
				channelMsg = decrypt(channelMsg, keyword, keyword);
				JSONObject adress = new JSONObject(channelMsg);
				// getString throws if the key is absent, and the catch leaves usersource empty. A
				// decryption failure yields an empty string, which also fails JSON parsing here.
				String usersource1 = adress.getString("usersource");
				if (usersource1 != null && usersource1.length() > 0) {
					usersource = usersource1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return usersource;
	}
	
	/**
	 * Same scan as getProperty for a different entry, but instead of returning a value it applies
	 * url, pid and pkey to preferences and HttpInterface. Nothing is written unless all three keys
	 * parse and url is non-empty.
	 */
	public static void getPropertyAddress(Context context) {
		String key = "META-INF/adress.properties";
		ZipFile appZipFile = null;
		String channelMsg = "";
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		try {
			appZipFile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = appZipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					
					if (entry.getSize() > 0) {
						BufferedReader br = new BufferedReader(
								new InputStreamReader(
										appZipFile.getInputStream(entry)));
						String line;
						while ((line = br.readLine()) != null) {
							channelMsg += line;
						}
						br.close();
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (appZipFile != null) {
				try {
					appZipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (channelMsg.length() > 0) {
			try {
				String keyword = "YOUR_AES_KEY";
				keyword = getKey(keyword);
				channelMsg = decrypt(channelMsg, keyword, keyword);
				JSONObject adress = new JSONObject(channelMsg);
				String url = adress.getString("url");
				String pid = adress.getString("pid");
				String pkey = adress.getString("pkey");
				if (url != null && url.length() > 0) {
					PreferenceUtil.putString(context, "urlbase", url);
					PreferenceUtil.putString(context, "urlpid", pid);
					PreferenceUtil.putString(context, "urlkey", pkey);
					HttpInterface.URL_Base = url;
					HttpInterface.URL_Pid = pid;
					HttpInterface.URL_Key = pkey;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String getComment(Context context){
		String channelMsg = "";
		String usersource = "";
		// Reads the trailer appended to the APK file rather than a zip entry.
		String sourceDir = context.getPackageResourcePath();
		if (sourceDir != null && sourceDir.length() > 0) {
			String comment = getZipComment(sourceDir);
			if (comment.length() > 0) {
				channelMsg = comment;

			}
		}
		if (channelMsg.length() > 0) {
			try {
				String keyword = "YOUR_AES_KEY";
				keyword = getKey(keyword);
				channelMsg = decrypt(channelMsg, keyword, keyword);
				// All four keys must be present, since any missing one throws before anything is
				// applied. After that, each non-empty value is applied on its own, so a blank pid
				// leaves the previous one in place.
				JSONObject adress = new JSONObject(channelMsg);
				String usersource1 = adress.getString("usersource");
				String base = adress.getString("url");
				String pid = adress.getString("pid");
				String pkey = adress.getString("pkey");
				if(usersource1 !=null && usersource1.length() > 0 ){
					usersource = usersource1;
				}
				if (base != null && base.length() > 0) {
					PreferenceUtil.putString(context, "urlbase", base);
					HttpInterface.URL_Base = base;
				}
				if (pid != null && pid.length() > 0) {
					PreferenceUtil.putString(context, "urlpid", pid);
					HttpInterface.URL_Pid = pid;
				}
				if (pkey != null && pkey.length() > 0) {
					PreferenceUtil.putString(context, "urlkey", pkey);
					HttpInterface.URL_Key = pkey;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return usersource;
		
		
	}
	
	

	private static final String CIPHERMODEPADDING = "AES/CBC/PKCS7Padding";
	/**
	 * Shared static, replaced on every call to the string decrypt.
	 */
	private static SecretKeySpec skforAES = null;

	// 左侧补 '0' 到 16 位
	private static String getKey(String keyword) {
		String zeros = "0000000000000000";
		int length = 16 - keyword.length();
		StringBuilder temp = new StringBuilder(zeros);
		// For a 12-character keyword, length is 4, and replace(4, 16, keyword) yields four '0's
		// followed by the keyword, giving 16 bytes for AES-128. A keyword over 16 characters gives
		// a negative start and throws.
		temp.replace(length, 16, keyword);
		return temp.toString();
	}

	/**
	 * Get Zip Comment
	 */
	private static String getZipComment(String filepath) {
		File apk = new File(filepath);
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(apk, "r");
			long index = raf.length();
			byte[] buffer = new byte[2];

			// Expects the file to end with the payload followed by its length as a 2-byte
			// little-endian number. For example, final bytes 0x40 0x00 give len 64, so the 64
			// bytes just before those two are read and decoded as UTF-8.
			index = index - buffer.length;
			raf.seek(index);
			raf.readFully(buffer);
			int len = stream2Short(buffer, 0);

			buffer = new byte[len];
			index = index - buffer.length;

			raf.seek(index);
			raf.readFully(buffer);
			return new String(buffer, "utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only after an I/O error; callers treat empty as no trailer.
		return "";
	}

	/**
	 * Little-endian, so byte 0 is the low byte: bytes 0x01 0x02 give 0x0201 = 513.
	 */
	private static short stream2Short(byte[] bytes, int offset) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(bytes[offset]);
		buffer.put(bytes[offset + 1]);
		return buffer.getShort(0);
	}

	private static String decrypt(String ciphertext_base64, String sKey,
			String ivParameter) {
		// Key and IV are the same 16 characters. The IV uses the default charset and the key uses
		// ASCII, which give the same bytes for ASCII text.
		byte[] iv = ivParameter.getBytes();
		try {
			byte[] skAsByteArray = sKey.getBytes("ASCII");
			skforAES = new SecretKeySpec(skAsByteArray, "AES");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		byte[] cipherBytes = Base64Decoder.decodeToBytes(ciphertext_base64); // Ciphertext

		byte[] decryptedBytes = decrypt(CIPHERMODEPADDING, skforAES, ivSpec,
				cipherBytes);
		String result = "";
		// A cipher failure returns null from the inner decrypt, producing an empty string rather
		// than an exception.
		if (decryptedBytes != null && decryptedBytes.length > 0) {
			result = new String(decryptedBytes);
		}
		return result;
	}

	/**
	 * Any exception from lookup, init or doFinal, such as a wrong key or bad padding, is swallowed
	 * and null is returned.
	 */
	private static byte[] decrypt(String cipherInstanceName, SecretKey key,
			IvParameterSpec iv, byte[] cipherBytes) {
		byte[] recoveredBytes = null;
		try {
			Cipher cipher = Cipher.getInstance(cipherInstanceName);
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			recoveredBytes = cipher.doFinal(cipherBytes);
		} catch (Exception e) {
		}
		return recoveredBytes;
	}

}
