/*
 * Encrypts strings with single DES in ECB mode without padding, returning lowercase hex, and
 * decrypts raw bytes back with the same cipher settings. Each encrypt method pads the input itself
 * with NUL characters to a multiple of eight bytes, because NoPadding rejects other lengths.
 * fromHex turns hex text back into bytes, so output from the encrypt methods can be passed to
 * decryptDes. Every call builds its own Cipher, so calls share no cipher state.
 */
package com.example.ruanmeiauthshare;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesUtils 
{
    private static byte[] defaultKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
	/**
	 * Masks each byte with 0xFF so negative bytes map to 0..255, and pads single digits with a
	 * leading zero; for example, byte -1 gives "ff" and byte 10 gives "0a".
	 */
	private static String toHex(byte bin[])
	{
		StringBuffer stringBuffer = new StringBuffer();
		for(int index = 0; index < bin.length; index++) 
		{
			String hex = Integer.toHexString(0xFF & bin[index]);
			if(hex.length() == 1) 
			{
				stringBuffer.append('0' + hex);
			}
			else
			{
				stringBuffer.append(hex);
			}
		}
		
		return stringBuffer.toString();
	}
    
    /**
     * Returns null for odd-length input; otherwise each character pair becomes one byte, so "0aff"
     * gives {10, -1}.
     */
    public static byte[] fromHex(String hex)
    {
        int length = hex.length();
        if ((length % 2) == 1)
            return null;
        byte[] result = new byte[length / 2];
        for (int index = 0; index < length;)
        {
            // Java evaluates the array index index / 2 before the substring call advances index by
            // two, which is why the loop header has no increment.
            result[index / 2] = Integer.decode("0x" + hex.substring(index, (index += 2))).byteValue();
        }
        return result;
    }
	
	public static String encryptDes(String data, String key) throws Exception 
	{
		SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "DES"); 
		// 实例化Cipher对  
		Cipher ci = Cipher.getInstance("DES/ECB/NoPadding");
		// 初始化Cipher对象，设置为加密模式  
		ci.init(Cipher.ENCRYPT_MODE, keyspec);

		String btext = data;
		// Padding is counted in bytes of the platform charset: 13 bytes gets 3 NULs, 16 gets none,
		// and empty input gets 8, so one block is still encrypted.
		int len = btext.getBytes().length;
		int dis = 0;
		// Java DES NOPadding要求必须要8字节的倍数
		if (len < 8) 
		{
			dis = 8 - (len);
		} 
		else 
		{
			dis = len % 8;
			if (dis != 0) 
			{
				dis = 8 - dis;
			}
		}

		for (int i = 0; i < dis; i++) 
		{
			btext = btext + "\0";
		}

		byte[] ctext = ci.doFinal(btext.getBytes());
		return toHex(ctext);
	}
	
	public static String encryptDesAligned(String data, String key) throws Exception 
	{
		SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "DES"); 
		// 实例化Cipher对  
		
		Cipher ci = Cipher.getInstance("DES/ECB/NoPadding");
		// 初始化Cipher对象，设置为加密模式  
		ci.init(Cipher.ENCRYPT_MODE, keyspec);

		// Padding here counts chars, not bytes, so multibyte text can still be misaligned; seven
		// chars with one two-byte char get one NUL, making 9 bytes, which the block below extends
		// with zero bytes to 16.
		int len = data.length();
		int dis = 0;
		// Java DES NOPadding要求必须要8字节的倍数
		if (len < 8) 
		{
			dis = 8 - (len);
		} 
		else 
		{
			dis = len % 8;
			if (dis != 0) 
			{
				dis = 8 - dis;
			}
		}

		String padded = data;
		for (int i = 0; i < dis; i++) 
		{
			padded = padded + "\0";
		}

		byte[] ctext = padded.getBytes();
		if ((ctext.length % 8) != 0)
		{
			int cl = 8 - (ctext.length % 8);
			byte[] btmp = new byte[ctext.length + cl];
			System.arraycopy(ctext, 0, btmp, 0, ctext.length);
			ctext = btmp;
		}
		
		ctext = ci.doFinal(ctext);
		return toHex(ctext);
	}
	
	/**
	 * DESKeySpec reads the first eight key bytes and throws if there are fewer. Data must be a
	 * multiple of eight bytes or doFinal throws, and the NUL padding is left in the result.
	 */
	public static byte[] decryptDes(byte[] data, String key) throws GeneralSecurityException
	{
		DESKeySpec  keySpec = new DESKeySpec(key.getBytes());   
		SecretKey   skey    = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);   
		Cipher      cipher  = Cipher.getInstance("DES/ECB/NoPadding");   
		cipher.init(Cipher.DECRYPT_MODE, skey);   
		return cipher.doFinal(data);
	}
}
