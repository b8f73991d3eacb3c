/*
 * Holds one byte array and an optional timestamp; the timestamp stays 0 when the one-argument
 * constructor is used.
 */
package unnamed;

public class DataPacket {
	private byte[] data = null;

	private byte flag = 0;

	// 时间戳
	private long timestamp = 0;

	/**
	 * The array is kept by reference and is not copied.
	 */
	public DataPacket(byte[] dataPacket) {
		this.data = dataPacket;
	}

	public DataPacket(byte[] dataPacket, long timestamp) {
		this.data = dataPacket;
		this.timestamp = timestamp;
	}

	public byte[] getData() {
		return this.data;
	}

	public long getTimestamp() {
		return this.timestamp;
	}
}
