package com.tf.cvcalc.ctrl.filter;

import org.apache.poi.util.LittleEndian;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The RC4 "standard encryption" of BIFF8 workbooks: checks a password against the FILEPASS
 * verifier and decrypts the workbook stream with the key it gives.
 */
public class Decryptor {

    private static final int BLOCK_SIZE = 1024;

    /** The first 5 bytes of the hash of password and salt. */
    private byte[] keyBase;

    /**
     * header: version (4 bytes), salt, encrypted verifier and encrypted verifier hash (16 each).
     */
    public boolean verifyPassword(String password, byte[] header) {
        try {
            byte[] salt = Arrays.copyOfRange(header, 4, 20);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] passwordHash = md5.digest(password.getBytes(StandardCharsets.UTF_16LE));

            for (int i = 0; i < 16; i++) {
                md5.update(passwordHash, 0, 5);
                md5.update(salt);
            }
            byte[] base = Arrays.copyOf(md5.digest(), 5);

            Cipher rc4 = createCipher(base, 0);
            byte[] verifier = rc4.update(header, 20, 16);
            byte[] verifierHash = rc4.update(header, 36, 16);

            if (MessageDigest.isEqual(md5.digest(verifier), verifierHash)) {
                this.keyBase = base;
                return true;
            }
            return false;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher createCipher(byte[] base, int block) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(base);
        md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.digest(), "RC4"));
        return rc4;
    }

    /**
     * Returns a copy of the workbook stream whose record data after FILEPASS is decrypted. Record
     * headers, BOF, FILEPASS, INTERFACEHDR and the stream offset of BOUNDSHEET stay as they are.
     * The key stream runs over the whole stream, re-keyed every 1024 bytes.
     */
    public byte[] decrypt(byte[] stream) throws GeneralSecurityException {
        byte[] result = stream.clone();
        byte[] keyStream = new byte[0];
        int keyBlock = -1;
        boolean encrypted = false;
        int offset = 0;

        while (offset + 4 <= stream.length) {
            int type = LittleEndian.getUShort(stream, offset);
            int length = LittleEndian.getUShort(stream, offset + 2);
            int start = offset + 4;
            int end = Math.min(start + length, stream.length);

            if (encrypted && type != 2057 && type != 47 && type != 225) {
                if (type == 133) {
                    start += 4;
                }
                for (int p = start; p < end; p++) {
                    if (p / BLOCK_SIZE != keyBlock) {
                        keyBlock = p / BLOCK_SIZE;
                        keyStream = createCipher(keyBase, keyBlock).update(new byte[BLOCK_SIZE]);
                    }
                    result[p] ^= keyStream[p % BLOCK_SIZE];
                }
            }
            if (type == 47) {
                encrypted = true;
            }
            offset = end;
        }
        return result;
    }
}
