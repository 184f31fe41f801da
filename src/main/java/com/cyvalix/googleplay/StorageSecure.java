package com.cyvalix.googleplay;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class StorageSecure 
{
	/**
	 * Reverses encrypt. The input is a 16-byte MD5 of the plaintext followed by the ciphertext.
	 * Returns null for null input, input of 16 bytes or fewer, a cipher failure or a checksum
	 * mismatch.
	 */
	public static byte[] decrypt(byte[] dataIn) 
	{
		byte[] dataOut = null;
		if (dataIn != null && dataIn.length > 16)
		{
			byte[] checksumRead = new byte[16];
			byte[] content = new byte[dataIn.length - 16];
			System.arraycopy(dataIn, 0, checksumRead, 0, 16);
			System.arraycopy(dataIn, 16, content, 0, dataIn.length - 16);
			
			dataOut = crypt(content, CryptMode.DECRYPT);
			// The checksum is taken over the decrypted bytes, so a wrong key or altered data gives
			// null rather than wrong bytes.
			if (dataOut == null || Arrays.equals(checksumRead, checksum(dataOut)) == false)
			{
				dataOut = null;
			}
		}
		
		return dataOut;
	}
	
	/**
	 * Any mode other than ENCRYPT decrypts. Cipher errors are printed and give null.
	 */
	private static byte[] crypt(byte[] dataIn, int mode)
	{
		byte[] dataOut = null;
		
		if (dataIn != null)
		{
			SecretKeySpec sks = new SecretKeySpec(getKey(), "AES");
			int operation = Cipher.ENCRYPT_MODE;
			if (mode == CryptMode.ENCRYPT)
			{
				operation = Cipher.ENCRYPT_MODE;
			}
			else
			{
				operation = Cipher.DECRYPT_MODE;
			}
			try{
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(operation, sks);
				dataOut = cipher.doFinal(dataIn);
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
		}
		
		return dataOut;
	}
	
	/**
	 * Output is the 16-byte checksum followed by the ciphertext, so its length is 16 plus the
	 * ciphertext length. Null or empty input gives null.
	 */
	public static byte[] encrypt(byte[] dataIn)
	{
		byte[] dataOut = null;
		
		if (dataIn != null && dataIn.length > 0)
		{
			byte[] checksum = checksum(dataIn);
			byte[] content = crypt(dataIn, CryptMode.ENCRYPT);
			
			dataOut = new byte[content.length + 16];
			System.arraycopy(checksum, 0, dataOut, 0, 16);
			System.arraycopy(content, 0, dataOut, 16, content.length);
		}
		
		return dataOut;
	}
	
	private static byte[] checksum(byte[] value)
	{
		byte[] result = new byte[16];
		try 
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(value);
			byte[] digest = md.digest();
			if (digest != null)
			{
				// If MD5 is unavailable, the result is left as 16 zero bytes.
				System.arraycopy(digest, 0, result, 0, Math.min(16, digest.length));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static native byte[] getKey();
}
