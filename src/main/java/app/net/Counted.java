/*
 * Single-method interface for objects that report an integer count.
 */
package app.net;

public interface Counted {
    int count();
}
