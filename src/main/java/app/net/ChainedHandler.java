/*
 * Handler that passes a delegate reactor to its base and also keeps a second, primary reactor in a
 * field.
 */
package app.net;

public final class ChainedHandler extends DelegatingHandler {
   final Reactor primary;

   public ChainedHandler(Reactor primary, Reactor delegate) {
      this.primary = primary;
      super(delegate);
   }
}
