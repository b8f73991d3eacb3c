/*
 * Wraps a native G711a codec library that is loaded once, when the class initialises. Each
 * two-argument static method forwards to its native overload with an offset of 0.
 */
package com.dalravik;

import java.nio.ByteBuffer;

public class g711adec {

	static {
		// The static initializer runs before any use of the class, so a missing library fails at
		// the first use of the class rather than at the first encode or decode.
		System.loadLibrary("G711aDec");
	}

	public g711adec() {
	}

	public void Cleanup() {
	};

	/**
	 * 将PCM格式音频转换为g711a格式音频
	 *
	 * @param inBuffer
	 *            pcm音频采样缓冲
	 * @param outBuffer
	 *            g711a音频采样缓冲
	 **/
	public static int EncodeOneFrame(ByteBuffer inBuffer, ByteBuffer outBuffer) {
		// Passes 0 as the offset and returns whatever the native encoder returns.
		return EncodeOneFrame(0, inBuffer, outBuffer);
	}

	public static native int EncodeOneFrame(long offest, ByteBuffer inBuffer,
			ByteBuffer outBuffer);

	/**
	 * 将g711a格式音频转换为PCM格式音频
	 *
	 * @param inBuffer
	 *            g711a音频采样
	 * @param outBuffer
	 *            pcm音频采样
	 **/
	public static int DecodeOneFrame(ByteBuffer inBuffer, ByteBuffer outBuffer) {
		// Passes 0 as the offset and returns whatever the native decoder returns.
		return DecodeOneFrame(0, inBuffer, outBuffer);
	}

	public static native int DecodeOneFrame(long offest, ByteBuffer inBuffer,
			ByteBuffer outBuffer);

}
