// Stands in for the GooLink SDK's PTZ/lock command codes. code = the command byte of a control request (TLV 113).
package com.goolink.comm;

public enum EyeRemoteCommand {
	Stop(0), DirectUp(1), DirectDown(2), DirectLeft(3), DirectRight(4), ZoomIn(5), ZoomOut(6), FocusInc(7), FocusDec(8),
	ApertureInc(9), ApertureDec(10), Lock(11), Unlock(12);

	public final int code;

	EyeRemoteCommand(int code) {
		this.code = code;
	}
}
