package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.gooclinet.adapter.OWSP_DateTime;
import com.gooclinet.adapter.RecordFile;

// Requests to a device. Frame: u32 BIG-endian L (= 4 + TLV bytes) | u32 LE sequence | TLVs;
// TLV: u16 LE type | u16 LE length | value. Values are written with the struct writers:
// 40 client version {u16 5, u16 0} and 41 login (PlainLoginRecord plain, FlaggedLoginRecord flagged) in one frame,
// 333 record search (IntArrayRecord), 115 live channel (ByteBlobRecord), 113 control (SmallRecord + argument),
// 336 playback open (LargeRecord), 338 playback control (SmallRecord).
public class LoginPacketBuilder {
	public static final int TLV_VERSION_REQUEST = 40;
	public static final int TLV_LOGIN_REQUEST = 41;
	public static final int TLV_SEARCH_REQUEST = 333;
	public static final int TLV_CONTROL_REQUEST = 113;
	public static final int TLV_CHANNEL_REQUEST = 115;
	public static final int TLV_VOD_OPEN = 336;
	public static final int TLV_VOD_CONTROL = 338;

	/**
	 * Type and length are cast to short, so a value must be at most 65535 bytes for its length to
	 * read back.
	 */
	public static byte[] tlv(int type, byte[] value) {
		ByteOrderConverter converter = new ByteOrderConverter();
		byte[] data = new byte[4 + value.length];
		System.arraycopy(converter.encode((short) type), 0, data, 0, 2);
		System.arraycopy(converter.encode((short) value.length), 0, data, 2, 2);
		System.arraycopy(value, 0, data, 4, value.length);
		return data;
	}

	// the 8-byte frame header for TLVs of tlvLength bytes
	public static byte[] header(int tlvLength, int seq) {
		// L counts the 4 sequence bytes but not itself. A login with a 56-byte plain record has
		// TLVs of 8 + 60 bytes, so L = 72.
		int length = 4 + tlvLength;
		byte[] data = new byte[8];
		// Only the length is big-endian, written byte by byte. The sequence after it goes through
		// the converter.
		data[0] = (byte) (length >> 24);
		data[1] = (byte) (length >> 16);
		data[2] = (byte) (length >> 8);
		data[3] = (byte) length;
		System.arraycopy(new ByteOrderConverter().encode(seq), 0, data, 4, 4);
		return data;
	}

	public static byte[] frame(int seq, byte[]... tlvs) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int length = 0;
		// All TLV sizes are summed first because the header holding L has to be written before
		// them.
		for (byte[] t : tlvs) {
			length += t.length;
		}
		stream.write(header(length, seq), 0, 8);
		for (byte[] t : tlvs) {
			stream.write(t, 0, t.length);
		}
		return stream.toByteArray();
	}

	static byte[] text(String s, int length) {
		// Null becomes empty. getBytes uses the platform default charset, and resize fits the
		// bytes to the fixed field width.
		return new ByteOrderConverter().resize(s == null ? new byte[0] : s.getBytes(), length);
	}

	/**
	 * Anything that is not a decimal int becomes 0, including "" and null.
	 */
	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	// the login frame cut into 4 writes: header | TLV 40 | TLV 41 type+length | TLV 41 value
	static byte[][] loginPieces(byte[] login, int seq) {
		ByteOrderConverter converter = new ByteOrderConverter();
		byte[] version = tlv(TLV_VERSION_REQUEST, new byte[] { 5, 0, 0, 0 });
		byte[] loginTlv = tlv(TLV_LOGIN_REQUEST, login);
		// tag keeps the first 4 bytes of loginTlv, its type and length, so the login value can go
		// out as its own piece.
		byte[] tag = converter.resize(loginTlv, 4);
		// The header counts the whole login TLV, so joining the pieces gives the same bytes as
		// frame(seq, version, loginTlv).
		return new byte[][] { header(version.length + loginTlv.length, seq), version, tag, login };
	}

	static byte[] join(byte[][] pieces) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (byte[] p : pieces) {
			stream.write(p, 0, p.length);
		}
		return stream.toByteArray();
	}

	static byte[] plainLogin(String devId, String user, String password, byte flag, int streamType, int vodState) {
		PlainLoginRecord r = new PlainLoginRecord();
		r.bytesAt0 = text(user, 32);
		r.bytesAt32 = text(password, 16);
		r.intAt48 = number(devId);
		r.byteAt52 = flag;
		r.byteAt53 = (byte) streamType;
		r.bytesAt54 = new ByteOrderConverter().encode((short) vodState);
		try {
			return r.toBytes();
		} catch (IOException e) {
			// When writing fails, a zero-filled record of the same size keeps the frame length
			// right.
			return new byte[PlainLoginRecord.getSize()];
		}
	}

	static byte[] flaggedLogin(String devId, String user, String password, byte[] flags, int streamType, int vodState) {
		FlaggedLoginRecord r = new FlaggedLoginRecord();
		// Only the first flag byte is used; an empty array sends 0.
		r.byteAt0 = flags.length > 0 ? flags[0] : 0;
		r.bytesAt1 = text(user, 32);
		r.bytesAt33 = text(password, 16);
		r.intAt49 = number(devId);
		r.intAt53 = streamType;
		// vodState is cut to one byte, and bytesAt57[1] and [2] stay 0.
		r.bytesAt57[0] = (byte) vodState;
		try {
			return r.toBytes();
		} catch (IOException e) {
			return new byte[FlaggedLoginRecord.getSize()];
		}
	}

	// old-style login (devices older than 5.0)
	public static byte[] buildLoginPacket(String devId, String user, String password, byte flag, int seq) {
		return join(loginPieces(plainLogin(devId, user, password, flag, 0, 0), seq));
	}

	public static byte[][] buildLoginPackets(String user, String password, byte flag, int streamType, int vodState, int seq) {
		// With devId "", number() returns 0, so the record carries device id 0.
		return loginPieces(plainLogin("", user, password, flag, streamType, vodState), seq);
	}

	public static byte[] buildFlaggedLoginPacket(String devId, String user, String password, byte[] flags, int streamType,
			int vodState, int seq) {
		return join(loginPieces(flaggedLogin(devId, user, password, flags, streamType, vodState), seq));
	}

	/**
	 * This does the same as buildFlaggedLoginPacket. Only the byte[] flags argument picks this
	 * overload over the plain one.
	 */
	public static byte[] buildLoginPacket(String devId, String user, String password, byte[] flags, int streamType,
			int vodState, int seq) {
		return buildFlaggedLoginPacket(devId, user, password, flags, streamType, vodState, seq);
	}

	public static byte[][] buildFlaggedLoginPackets(String user, String password, byte[] flags, int streamType,
			int vodState, int seq) {
		return loginPieces(flaggedLogin("", user, password, flags, streamType, vodState), seq);
	}

	// channelMask: bit n-1 = channel n; typeMask: 0xff all, 1 alarm input, 2 motion, 4 command, 8 manual
	public static byte[] buildSearchRecordPacket(int devId, int channelMask, int typeMask, int startIndex, int maxCount,
			OWSP_DateTime start, OWSP_DateTime end, int seq) {
		// start and end must not be null. Channels 1 and 3 give channelMask 0b101 = 5.
		IntArrayRecord r = new IntArrayRecord();
		r.intAt0 = devId;
		r.intAt4 = channelMask;
		r.intAt8 = typeMask;
		r.intAt12 = startIndex;
		r.intAt16 = maxCount;
		r.intAt20 = start.m_microsecond;
		r.intAt24 = start.m_year;
		r.intAt28 = start.m_month;
		r.intAt32 = start.m_day;
		r.intAt36 = start.m_hour;
		r.intAt40 = start.m_minute;
		r.intAt44 = start.m_second;
		r.intAt48 = end.m_microsecond;
		r.intAt52 = end.m_year;
		r.intAt56 = end.m_month;
		r.intAt60 = end.m_day;
		r.intAt64 = end.m_hour;
		r.intAt68 = end.m_minute;
		r.intAt72 = end.m_second;
		return frame(seq, tlv(TLV_SEARCH_REQUEST, bytes(r)));
	}

	// live view: stream 0 = main, 1 = sub
	public static byte[] buildChannelPacket(int devId, int channel, int stream, int seq) {
		ByteBlobRecord r = new ByteBlobRecord();
		r.intAt0 = devId;
		r.byteAt4 = (byte) channel;
		r.bytesAt5[0] = (byte) stream;
		return frame(seq, tlv(TLV_CHANNEL_REQUEST, bytes(r)));
	}

	// PTZ or lock/unlock (EyeRemoteCommand code); argument e.g. the lock password, may be null
	public static byte[] buildControlPacket(int devId, int channel, int command, byte[] argument, int seq) {
		// A null argument is sent with length zero and nothing after the record.
		if (argument == null) {
			argument = new byte[0];
		}
		SmallRecord r = new SmallRecord();
		r.intAt0 = devId;
		r.byteAt4 = (byte) channel;
		r.byteAt5 = (byte) command;
		// The argument length goes in the record, and the argument bytes follow it inside the same
		// TLV value.
		r.shortAt6 = (short) argument.length;
		byte[] head = bytes(r);
		byte[] value = new byte[head.length + argument.length];
		System.arraycopy(head, 0, value, 0, head.length);
		System.arraycopy(argument, 0, value, head.length, argument.length);
		return frame(seq, tlv(TLV_CONTROL_REQUEST, value));
	}

	public static byte[] buildVodOpenPacket(RecordFile file, int vodState, int seq) {
		LargeRecord r = new LargeRecord();
		r.intAt0 = file.deviceId;
		r.bytesAt4 = text(file.fileName, 260);
		// A missing start time is sent as the fields of a fresh OWSP_DateTime.
		OWSP_DateTime t = file.startTime != null ? file.startTime : new OWSP_DateTime();
		r.intAt264 = t.m_microsecond;
		r.intAt268 = t.m_year;
		r.intAt272 = t.m_month;
		r.intAt276 = t.m_day;
		r.intAt280 = t.m_hour;
		r.intAt284 = t.m_minute;
		r.intAt288 = t.m_second;
		r.byteAt292 = file.channel;
		r.byteAt293 = (byte) vodState;
		return frame(seq, tlv(TLV_VOD_OPEN, bytes(r)));
	}

	// command 2 pause, 3 resume at timestamp, 5 value (speed), 7 seek (value = percent, timestamp = position in ms)
	public static byte[] buildVodControlPacket(int command, int state, int value, int timestamp, int seq) {
		SmallRecord r = new SmallRecord();
		// Here the first int carries the timestamp, where control requests put the device id.
		// value is cut to 16 bits.
		r.intAt0 = timestamp;
		r.byteAt4 = (byte) command;
		r.byteAt5 = (byte) state;
		r.shortAt6 = (short) value;
		return frame(seq, tlv(TLV_VOD_CONTROL, bytes(r)));
	}

	static byte[] bytes(Object record) {
		try {
			if (record instanceof IntArrayRecord) {
				return ((IntArrayRecord) record).toBytes();
			} else if (record instanceof ByteBlobRecord) {
				return ((ByteBlobRecord) record).toBytes();
			} else if (record instanceof SmallRecord) {
				return ((SmallRecord) record).toBytes();
			}
			// Any other type falls through to this cast and throws ClassCastException. IOException
			// is rethrown unchecked.
			return ((LargeRecord) record).toBytes();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
