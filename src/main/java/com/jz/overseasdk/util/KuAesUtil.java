/*
 * Encrypts a string to uppercase hex, or decrypts such hex back to a string, with the default
 * "AES" cipher. The key comes from the key string in one of two ways, chosen by API level: on API
 * 28 and later the ASCII bytes are resized to 32 bytes, and below that a SHA1PRNG seeded with the
 * key generates a 128-bit key. The same key string therefore yields different keys on either side
 * of API 28.
 */
package com.jz.overseasdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class KuAesUtil {
    
    public static String aesCrypt(String content, String key, int mode) {

        // Returns null for empty content or key, and for any of the caught crypto exceptions.
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            SecretKeySpec keySpec = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                keySpec = keySpecFromString(key);
            } else {
                keySpec = generateKeyFromSeed(key);
            }
        
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(mode, keySpec);

            // Any mode other than ENCRYPT_MODE is treated as decryption of hex input.
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] bytes = content.getBytes("utf-8");
                byte[] resultBytes = cipher.doFinal(bytes);
                return bytesToHex(resultBytes);

            } else {
                byte[] bytes = hexToBytes(content);
                byte[] resultBytes = cipher.doFinal(bytes);
                // Decrypted bytes are decoded with the platform default charset, while encryption
                // used UTF-8.
                return new String(resultBytes);
            }
        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException
                | InvalidKeyException | NoSuchPaddingException | NoSuchProviderException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    private static SecretKeySpec generateKeyFromSeed(String password) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom random = null;
        // From API 24 a local Provider supplies SHA1PRNG; earlier versions request it from the
        // provider registered as "Crypto".
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            random = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else {
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        }
        
        // Seeding before first use makes the output depend only on the password bytes, so the same
        // password always yields the same key.
        random.setSeed(password.getBytes());
        keygen.init(128, random);
        byte[] raw = keygen.generateKey().getEncoded();
        return new SecretKeySpec(raw, "AES");
    }
    
    /**
     * Provider named "Crypto", version 1, that registers only SHA1PRNG, mapped by class name to an
     * implementation class that must exist at runtime.
     */
    private static final class CryptoProvider extends Provider {
        CryptoProvider() {
          super("Crypto", 1, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
          put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
          put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
    
    /**
     * Two hex digits per byte; for example "4F" gives 4*16+15 = 79. An odd-length string drops its
     * last digit. Non-hex characters throw NumberFormatException, which aesCrypt does not catch.
     * The empty-string branch cannot be reached from aesCrypt.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString.length() < 1)
            return null;
        else {
            byte[] result = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    } 
    
    private static SecretKeySpec keySpecFromString(String key) {
        

        byte[] keyBytes = key.getBytes(StandardCharsets.US_ASCII);
        // The key is resized to 32 bytes, so this branch always uses a 256-bit AES key.
        return new SecretKeySpec(ByteUtil.resize(keyBytes, 32), "AES");
    }
    
    private static String bytesToHex(byte[] byteArray) {
        StringBuilder out = new StringBuilder();
        for (byte b : byteArray) {
            // Masking treats the byte as unsigned, so -1 becomes "ff" and is written as "FF". A
            // single digit is zero-padded, so 10 becomes "0A".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                out.append("0");
            }
            out.append(hex.toUpperCase());
        }
        return out.toString();
    }

}
