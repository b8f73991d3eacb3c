/*
 * Turns little-endian byte arrays into int and short values, and reverses the order of bytes.
 */
package unnamed;

class ByteUtil {
	public ByteUtil() {
		
	}
	public int bytesToIntLE(byte[] src){   
		int value = 0;
		int temp = 0;
		for (int i=0;i<4;i++){
			temp = (value << 8);
			// Reads src[3] first, so src[0] becomes the lowest byte; {1,0,0,0} gives 1. src needs
			// at least four bytes.
			value = temp | (src[3-i] & 0xFF);
		}
		return value;
	}
	public byte[] reverseBytes(byte[] src,int len){
		byte[] temp = new byte[len];
		int i;
		for (i=0;i<len;i++){
			temp[i] = src[len-i-1];
		}
		return temp;
	}
	public short bytesToShortLE(byte[] src){   
		short value = 0;
		short temp = 0;
		for (int i=0;i<2;i++){
			temp = (short) (value << 8);
			value = (short) (temp | (src[1-i] & 0xFF));
		}
		return value;
	}
}
