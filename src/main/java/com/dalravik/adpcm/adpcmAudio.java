package com.dalravik.adpcm;

public class adpcmAudio {

	static {
		System.loadLibrary("adpcm_test");
	}

	/**
	 * 将PCM格式音频转换为adpcm格式音频
	 *
	 * @param in
	 *            pcm音频采样缓冲
	 * @param out
	 *            adpcm格式音频由输出
	 * @param length
	 *            需要编码的pcm长度
	 **/
	public static native int adpcm_coder(short[] in, byte[] out, int length);

	/**
	 * 将adpcm格式音频转换为pcm格式音频
	 *
	 * @param in
	 *            需要解码的adpcm音频采样缓冲
	 * @param out
	 *            输出解码后的pcm音频数据
	 * @param length
	 *            需要解码的数据长度
	 **/
	public static native int adpcm_decoder(byte[] in, byte[] out, int length);

	public static native int adpcm_decoder2(byte[] in, short[] out, int length);

	public static native int encodeInit();

	public static native int decodeInit();
}
