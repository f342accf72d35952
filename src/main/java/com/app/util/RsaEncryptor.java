/*
 * Encrypts a byte array of any length with an RSA public key given as Base64 X.509 text, using
 * PKCS#1 v1.5 padding block by block and concatenating the cipher blocks.
 */
package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
	public static byte[] encryptWithPublicKey(byte[] content, String keybyte) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] publicKeyByte = Base64Util.decode(keybyte);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicK = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicK);

		// Empty content skips the loop and yields an empty array.
		int inputLen = content.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			// 117 bytes is the most a 1024-bit key can take with PKCS#1 v1.5 padding (128 minus
			// 11); e.g. 250 bytes encrypt as 117, 117 and 16, giving three cipher blocks.
			if (inputLen - offSet > 117) {
				cache = cipher.doFinal(content, offSet, 117);
			} else {
				cache = cipher.doFinal(content, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * 117;
		}

		byte[] result = out.toByteArray();
		out.close();
		return result;
	}
}
