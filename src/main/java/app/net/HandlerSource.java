/*
 * Single-method interface for anything that can supply a Reactor handler.
 */
package app.net;

public interface HandlerSource {
   Reactor handler();
}
