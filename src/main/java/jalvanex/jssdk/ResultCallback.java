/*
 * A single-method callback that hands one result of type T to its receiver.
 */
package jalvanex.jssdk;

public interface ResultCallback<T> {
    void onResult(T t);
}
