/*
 * Static byte helpers for chat packets: fixed-width big-endian integers are written into and read
 * from byte arrays, two arrays are joined, and the end of an array is cut off. The private
 * constructor leaves only the static methods.
 */
package hzkj.hzkj_data_library.ui.nio;

import java.util.Arrays;

/**
 * 字节编码: the chat packets' big-endian integers, joining and the tail of a packet.
 */
final class BruteForceCoding {
    private BruteForceCoding() {
    }

    /** Writes val into size bytes of dst from offset, most significant first; returns the offset after them. */
    static int encodeIntBigEndian(byte[] dst, long val, int offset, int size) {
        for (int i = 0; i < size; i++) {
            // The shift brings the wanted byte down and the cast keeps its low eight bits; val
            // 0x0102 with size 2 writes 0x01 then 0x02, and bytes of val above size are dropped.
            dst[offset++] = (byte) (val >> ((size - i - 1) * 8));
        }
        return offset;
    }

    /** The unsigned value of size bytes of val from offset, most significant first. */
    static long decodeIntBigEndian(byte[] val, int offset, int size) {
        long rtn = 0;
        for (int i = 0; i < size; i++) {
            // The & 0xFF stops a negative byte from sign-extending, so bytes 0x01, 0xFF give (1 <<
            // 8) | 255 = 511.
            rtn = (rtn << 8) | (val[offset + i] & 0xFF);
        }
        return rtn;
    }

    /**
     * Builds a new array of head followed by body; neither input is changed.
     */
    static byte[] add(byte[] head, byte[] body) {
        byte[] all = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, all, head.length, body.length);
        return all;
    }

    /** The last length bytes of src. */
    static byte[] tail(byte[] src, int length) {
        // A length above src.length or below zero puts the start index outside the array, and
        // copyOfRange throws.
        return Arrays.copyOfRange(src, src.length - length, src.length);
    }
}
