/*
 * Holds a first-in, first-out queue of DataPacket objects built from byte arrays, optionally
 * timestamped; poll returns null when the queue is empty.
 */
package unnamed;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class PacketQueue {

	private LinkedList packets = null; // 存储资料包的双向链表
	private int capacity = 0;

	public PacketQueue() {
		this.packets = new LinkedList();
	}

	/**
	 * 从双向链表中取出一个数据包
	 * 
	 * @return DataPacket
	 */
	public DataPacket poll() {
		DataPacket dataPacket = null;
		try {
			// removeFirst throws on an empty list; the exception is swallowed so the caller gets
			// null.
			dataPacket = (DataPacket) this.packets.removeFirst();
		} catch (NoSuchElementException e) {

		}
		return dataPacket;
	}

	/**
	 * 向双向链表中加入一个数据包
	 * 
	 * @param dataPacket
	 */
	public void add(byte[] dataPacket) {
		// Null arrays are ignored, so a null from poll always means the queue was empty.
		if (dataPacket != null) {
			DataPacket packet = new DataPacket(dataPacket);
			this.packets.add(packet);
		}
	}

	/**
	 * 向双向链表中加入一个数据包及时间戳
	 * 
	 * @param dataPacket
	 * @param timestamp
	 */
	public void addWithTimestamp(byte[] dataPacket, long timestamp) {
		if (dataPacket != null) {
			DataPacket packet = new DataPacket(dataPacket, timestamp);
			this.packets.add(packet);
		}
	}

	public void clear() {
		this.packets.clear();
	}

	public int size() {
		return this.packets.size();
	}

}
