/*
 * Callback for log output, queried with isLoggable before publish.
 */
package miteren;

public interface LogHandler {
  boolean isLoggable(LogLevel level, LogMarker marker);

  void publish(long time, LogLevel level, LogMarker marker, CharSequence source, CharSequence message,
      Throwable thrown);
}
