package com.g726;

public class endecode {
	static {
		System.loadLibrary("g726Code_sample");
	}
	private static boolean hasInit1 = false;
	private static boolean hasInit2 = false ;
	private static native  int decode(short[] decodedats, byte[] encodedats, int frameSize);

	private static native  int decode(short[] decodedats, byte[] encodedats, int frameSize, int rate);

	private static native  int encode(byte[] encodedats, short[] encodetars,  int frameSize);

	private static native  int encode(byte[] encodedats, short[] encodetars,  int frameSize, int rate);
	private static native  int encode2(byte[] in,byte[] out, int frameSize);
	
	/**
	 * 
	 * @param decodedats 解码后的数据
	 * @param encodedats 要解码的数据
	 * @param frameSize decodedats 解码后的大小
	 * @param rate
	 */
	public static  int g726Decode(short[] decodedats, byte[] encodedats, int frameSize,int rate)
	{
		return decode(decodedats, encodedats, frameSize,rate);
	}
	/**
	 * 
	 * @param encodedats 编码后的数据
	 * @param encodetars 要编码的数据
	 * @param frameSize encodetars 编码后的大小
	 * @param rate
	 */
	public static  int g726Encode(byte[] encodedats, short[] encodetars,  int frameSize,int rate)
	{
		return encode(encodedats, encodetars, frameSize,rate);
	}
	
	public static int g726Encode2(byte[] encodedats, byte[] encodetars,  int frameSize)
	{
		return encode2(encodedats, encodetars, frameSize);
	}
	
	/**
	 * 
	 * @param decodedats 解码后的数据
	 * @param encodedats 要解码的数据
	 * @param frameSize decodedats 解码后的大小
	 */
	public static  int g726Decode(short[] decodedats, byte[] encodedats, int frameSize)
	{
		return decode(decodedats, encodedats, frameSize);
	}
	/**
	 * 
	 * @param encodedats 编码后的数据
	 * @param encodetars 要编码的数据
	 * @param frameSize encodetars 编码后的大小
	 */
	public static  int g726Encode(byte[] encodedats, short[] encodetars,  int frameSize)
	{
		return encode(encodedats, encodetars, frameSize);
	}
	private static native int init(int rate);
	
	public static long g726Init(int rate) {
		if (!hasInit1) {
			int st = init(rate);
			hasInit1 = true;
			return st;
		}
		return 1;
	}

	private static native int init2(int rate);
	
	public static long g726Init2(int rate) {
		if(!hasInit2)
		{
			int st = init2(rate);
			hasInit2 = true;
			return st;
		}
		return 1;
	}
}
