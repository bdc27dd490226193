/*
 * Fixed-length byte helper built on Arrays.copyOf. For example, 3 bytes resized to 5 gain two zero
 * bytes, and resized to 2 lose the last one.
 */
package com.jz.overseasdk.util;

import java.util.Arrays;

public class ByteUtil {

    /**
     * 把字节数组截断或以0补齐到指定长度
     */
    public static byte[] resize(byte[] bytes, int length) {
        return Arrays.copyOf(bytes, length);
    }
}
