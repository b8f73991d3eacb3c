/*
 * Queues EyeFrameData frames in arrival order. When the backlog exceeds maxBuffered and the buffer
 * is not paused, pollFrame discards frames ahead of a key frame (FrameI), so output resumes at a
 * key frame. firstKeyFrame and lastKeyFrame track the oldest and newest FrameI in the list. The
 * add methods set them, and pollFrame and dropOldFrames keep them current as frames leave the
 * head. maxBuffered, frameCountLimit and mode are static, so the mode and limit setters affect
 * every instance.
 */
package unnamed;

import android.util.Log;

import com.gooclinet.adapter.EyeFrameData;
import com.gooclinet.adapter.EyeFrameData.FrameType;

import java.util.Iterator;
import java.util.LinkedList;

public class FrameBuffer {

	private static String tag = FrameBuffer.class.getSimpleName();

	// 缓存帧数据
	private LinkedList frames = null;

	private EyeFrameData firstKeyFrame = null;

	private EyeFrameData lastKeyFrame = null;

	private int droppedCount = 0;

	private boolean paused = false;
	/**
	 * Starts at 80; only useNormalMode, useHighMode or setFrameCountLimit recompute it.
	 */
	private static int maxBuffered = 80;
	private static int frameCountLimit = 15;
	private static int mode = 1;

	public FrameBuffer() {
		this.frames = new LinkedList();
	}

	public static void useNormalMode() {
		maxBuffered = frameCountLimit * 2;
		mode = 1;
	}

	public static void useHighMode() {
		maxBuffered = frameCountLimit * 4;
		mode = 2;
	}

	/**
	 * Returns the index of the first FrameI, or size-1 when there is none (-1 for an empty list);
	 * e.g. [x,x,I] gives 2, and [x,x] gives 1 with firstKeyFrame null.
	 */
	private int findFirstKeyFrame() {
		Iterator iterator = null;
		int position = -1;
		firstKeyFrame = null;

		for (iterator = frames.iterator(); iterator.hasNext();) {
			position++;
			EyeFrameData frameData = (EyeFrameData) iterator.next();
			if (frameData.getFrameType() == FrameType.FrameI) {
				firstKeyFrame = frameData;
				break;
			}
		}
		return position;
	}

	/**
	 * Clamps the limit to 1..30, with non-positive values becoming 15, then rescales maxBuffered
	 * by mode: 20 in high mode gives 80.
	 */
	public void setFrameCountLimit(int count) {
		frameCountLimit = count;
		if (frameCountLimit <= 0)
			frameCountLimit = 15;
		if (frameCountLimit > 30)
			frameCountLimit = 30;
		if (mode == 1)
			maxBuffered = frameCountLimit * 2;
		else if (mode == 2)
			maxBuffered = frameCountLimit * 4;
		Log.e("", "MaxFrameCount:" + maxBuffered);
	}

	/**
	 * 向双向链表中加入一个数据包
	 * 
	 * @param bufferData
	 * @return void
	 */
	public void addFrame(FrameType frameType, byte[] bufferData) {
		EyeFrameData eyeFrame = new EyeFrameData(frameType, bufferData);
		this.frames.add(eyeFrame);

		// Set only when no key frame is tracked, so it stays the oldest one.
		if (frameType == FrameType.FrameI && firstKeyFrame == null) {
			firstKeyFrame = eyeFrame;
		}

		if (frameType == FrameType.FrameI) {
			lastKeyFrame = eyeFrame;
		}
	}

	public void addFrameWithTimestamp(FrameType frameType, byte[] bufferData,
			long timestamp) {
		EyeFrameData eyeFrame = new EyeFrameData(frameType, bufferData,
				timestamp);
		this.frames.add(eyeFrame);

		if (frameType == FrameType.FrameI && firstKeyFrame == null) {
			firstKeyFrame = eyeFrame;
		}

		if (frameType == FrameType.FrameI) {
			lastKeyFrame = eyeFrame;
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 从双向链表中取出一个数据包
	 * 
	 * @return EyeFrameData
	 */
	public EyeFrameData pollFrame() {
		EyeFrameData eyeFrame = null;
		try {
			int frameCount = this.frames.size();
			if (frameCount > 0) {
				// The loop stops once dropOldFrames removes nothing; otherwise a buffer with no
				// droppable frames would loop forever.
				while ((this.paused == false && frameCount > maxBuffered)) {
					Log.w(tag, "out of frameBuffer  MAX " + maxBuffered
							+ " now " + frameCount);
					int dropFrameCount = this.dropOldFrames();
					if (dropFrameCount > 0) {
						frameCount = this.frames.size();
						Log.w(tag, "dropFrame " + dropFrameCount
								+ "left "
								+ frameCount);
					} else {
						break;
					}
				}
				eyeFrame = (EyeFrameData) this.frames.removeFirst();
				// If lastKeyFrame leaves the head, no FrameI remains, so both markers clear. If
				// firstKeyFrame leaves, the list is rescanned for the next one.
				if (eyeFrame == lastKeyFrame) {
					lastKeyFrame = null;
					firstKeyFrame = null;
				} else if (eyeFrame == firstKeyFrame) {
					findFirstKeyFrame();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			eyeFrame = null;
		}

		return eyeFrame;
	}

	/**
	 * 清空FrameBuffer
	 */
	public void reset() {
		this.lastKeyFrame = null;
		this.firstKeyFrame = null;
		this.frames.clear();
		this.frameCountLimit = 15;
	}

	/**
	 * 丢弃所有旧的关键帧的前面帧
	 * 
	 * @return int
	 */
	public int dropOldFrames() {
		int dropFrameCount = 0;

		if (firstKeyFrame == null) {

		} else {
			dropFrameCount = this.frames.indexOf(firstKeyFrame);
			// A lone key frame at the head is kept. Otherwise it is removed along with everything
			// before the next key frame: e.g. [I,x,x,I,x] leaves [I,x] and returns 2, not counting
			// the removed key frame.
			if (dropFrameCount == 0) {
				if (firstKeyFrame == lastKeyFrame) {

				} else {
					this.frames.removeFirst();
					dropFrameCount = findFirstKeyFrame();
				}
			}

			for (int i = 0; i < dropFrameCount; i++) {
				this.frames.removeFirst();
			}
		}

		return dropFrameCount;
	}

	public int size() {
		return this.frames.size();
	}

}
