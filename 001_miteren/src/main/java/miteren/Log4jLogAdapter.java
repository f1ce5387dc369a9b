/*
 * Connects the LogHandler interface to a named Log4j logger, converting each level and marker
 * through PluginLoader. publish passes only the message and the throwable to Log4j; the timestamp
 * and format arguments are not forwarded.
 */
package miteren;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class Log4jLogAdapter implements LogHandler {
    private Logger logger;

    public Log4jLogAdapter(String name) {
        logger = LogManager.getLogger(name);
    }

    @Override
    public final boolean isLoggable(LogLevel level, LogMarker marker) {
        return logger.isEnabled(PluginLoader.toLog4jLevel(level), PluginLoader. getOrCreateMarker(marker));
    }

    @Override
    public final void publish(long timeNs, LogLevel level, LogMarker marker, CharSequence message, CharSequence format, Throwable error) {
        logger.log(PluginLoader. toLog4jLevel(level), PluginLoader. getOrCreateMarker(marker),
            message, error);
    }
}
