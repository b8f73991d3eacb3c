/*
 * Mutable holder that pairs an integer id with an x, y float position.
 */
package unnamed;

public class PointData {
	public int id;
	public float x, y;
	public PointData(int id, float x, float y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
