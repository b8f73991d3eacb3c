/*
 * A second name for ResultListener; it adds no methods.
 */
package unnamed;

public interface ResponseListener extends ResultListener {
}
