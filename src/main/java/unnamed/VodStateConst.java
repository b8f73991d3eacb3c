/*
 * Integer codes for playback states, with VALUE starting as STATE_STOP.
 */
package unnamed;

public class VodStateConst {
	public static int STATE_STOP   = 0;
	public static int VALUE = STATE_STOP;
	static int STATE_PAUSE  = 1;
	static int STATE_PLAY   = 2;
}
