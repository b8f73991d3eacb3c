/*
 * Integer codes for stream types, with VALUE set to TYPE_NONE at start.
 */
package unnamed;

public class StreamTypeConst {
	public static int TYPE_NONE   = 0;
	static int TYPE_TIMER  = 1;
	public static int TYPE_MOTION  = 2;
	public static int TYPE_ALARM   = 3;
	public static int VALUE = TYPE_NONE;
}
