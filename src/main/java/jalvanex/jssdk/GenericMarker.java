/*
 * Declares an empty generic interface; implementing it adds no methods to a type.
 */
package jalvanex.jssdk;

public interface GenericMarker<T> {}
