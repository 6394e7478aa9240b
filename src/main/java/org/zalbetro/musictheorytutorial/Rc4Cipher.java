/*
 * RC4 stream cipher. The constructor runs the key schedule over a 256-byte permutation, and
 * transform XORs the data with the keystream. transform keeps advancing the same state, so a
 * sequence of calls on one instance continues a single stream. hashIterated derives key bytes by
 * repeatedly MD5-hashing the input followed by the previous digest.
 */
package org.zalbetro.musictheorytutorial;

import java.security.MessageDigest;

public class Rc4Cipher {

    /**
     * A permutation of 0..255 that the key schedule and every transform call keep shuffling.
     */
    private byte[] state = new byte[256];
    /**
     * These two indices persist between transform calls; this is what makes successive calls
     * continue the stream.
     */
    private int position;
    private int offset;

    public Rc4Cipher(byte[] key) {

        for (int i = 0; i < 256; i++) {
            this.state[i] = (byte)i;
        }

        this.position = 0;
        this.offset = 0;

        // An empty key is rejected too, because the key index would otherwise read past a
        // zero-length array.
        if ((key == null) || (key.length == 0)) {
            throw new NullPointerException();
        }
        int keyIndex = 0;
        int stateIndex = 0;
        for (int i = 0; i < 256; i++) {
            // The & 0xFF masks read signed bytes as unsigned values 0..255, so byte -1 counts as
            // 255, and they also keep the sum inside the table.
            stateIndex = ((key[keyIndex] & 0xFF) + (this.state[i] & 0xFF) + stateIndex) & 0xFF;

            byte tmp = this.state[i];
            this.state[i] = this.state[stateIndex];
            this.state[stateIndex] = tmp;

            // The key repeats across the 256 steps; for example, a 16-byte key is used 16 times.
            keyIndex = (keyIndex + 1) % key.length;
        }
    }

    /**
     * Returns a 16-byte MD5 digest after the given number of rounds. Zero or fewer rounds, or any
     * exception such as null data, gives null.
     */
    public static byte[] hashIterated(byte[] data, int iterations) {

        byte[] result = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(data);
            // Each round hashes data followed by the previous digest, so every round depends on
            // the round before it.
            byte[] buffer = new byte[data.length + 32];

            for (int i = 0; i < iterations; i++) {

                System.arraycopy(data, 0, buffer, 0, data.length);
                System.arraycopy(hash, 0, buffer, data.length, hash.length);
                hash = digest.digest(buffer);
                result = hash;
            }
        }
        catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Encrypting and decrypting are the same operation. Null input gives null, and empty input
     * gives an empty array without advancing the stream.
     */
    public byte[] transform(byte[] data) {

        if (data == null) {
            return null;
        }

        byte[] result = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            // Standard RC4 output step: i increases by one, j increases by S[i], the two entries
            // are swapped, and the output byte is S[(S[i] + S[j]) mod 256].
            this.position = (this.position + 1) & 0xFF;
            this.offset = (this.offset + (this.state[this.position] & 0xFF)) & 0xFF;

            byte tmp = this.state[this.position];
            this.state[this.position] = this.state[this.offset];
            this.state[this.offset] = tmp;

            byte keyByte = this.state[((this.state[this.position] & 0xFF) + (this.state[this.offset] & 0xFF) & 0xFF)];
            result[i] = (byte)(keyByte ^ data[i]);
        }

        return result;
    }

}
