/*
 * Response that holds a raw byte array; getBytes returns the same array reference that the
 * constructor received.
 */
package com.pingan.jkframe.request;

/**
 * 以原始字节返回的响应, 子类需有(byte[])的public构造方法
 */
public class BytesResponse implements Response {
    private static final long serialVersionUID = 1L;

    private final byte[] bytes;

    public BytesResponse(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
