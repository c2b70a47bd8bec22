/*
 * Chooses the UDP and TCP socket factories for a config. Whether to use Java sockets is decided
 * once per process. useJavaSockets caches the answer in two static flags and defaults to true
 * unless the config sets UseJavaSockets. Both branches probe the platform sockets, and both take
 * their factory from JavaSockets. On the Java branch, a null factory is returned as null.
 */
package app.net;

import app.Log;
import app.net.platform.PlatformSockets;
import app.net.sockets.JavaSockets;
import app.net.util.ConfigValues;
import app.net.util.config.Config;

public final class SocketFactories {
   /**
    * Once javaChecked is set, later configs no longer change the choice.
    */
   private static boolean javaChecked;
   private static boolean javaEnabled;

   public static UdpSocketFactory createUdpSocket(Config config, int port) {
      UdpSocketFactory factory;
      if (useJavaSockets(config)) {
         // When Java sockets are wanted but JavaSockets returns null, the method probes the
         // platform and returns null.
         if ((factory = JavaSockets.createUdpFactory(config, port)) == null) {
            Log.log("We want to use Java UDP sockets but they are not available", 15, "Factory");
            PlatformSockets.probe();
            factory = null;
         }
      } else {
         PlatformSockets.probe();
         Log.log("We want to use platform UDP sockets but they are not available", 15, "Factory");
         // The platform branch still returns a factory built by JavaSockets.
         factory = JavaSockets.createUdpFactory(config, port);
      }

      Log.log("UDP factory is " + factory, 15, "Factory");
      return factory;
   }

   public static TcpSocketFactory createTcpSocket(Config config) {
      TcpSocketFactory factory;
      if (useJavaSockets(config)) {
         if ((factory = JavaSockets.createTcpFactory()) == null) {
            Log.log("We want to use Java TCP sockets but they are not available", 15, "Factory");
            PlatformSockets.probe();
            factory = null;
         }
      } else {
         PlatformSockets.probe();
         Log.log("We want to use platform TCP sockets but they are not available", 15, "Factory");
         factory = JavaSockets.createTcpFactory();
      }

      Log.log("TCP factory is " + factory, 15, "Factory");
      return factory;
   }

   private static boolean useJavaSockets(Config config) {
      if (javaChecked) {
         return javaEnabled;
      } else {
         PlatformSockets.probe();
         javaEnabled = true;
         if (config.contains("UseJavaSockets")) {
            // The current default, true, is passed to getBoolean as the fallback value.
            javaEnabled = ConfigValues.getBoolean(config, "UseJavaSockets", javaEnabled);
            Log.log("Config says UseJavaSockets=" + javaEnabled, 15, "Factory");
         }

         javaChecked = true;
         return javaEnabled;
      }
   }
}
