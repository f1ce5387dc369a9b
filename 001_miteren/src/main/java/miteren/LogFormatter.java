/*
 * formatLogLine builds the text of one record and publish prints it to standard output, after
 * isLoggable has filtered by level order.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The console log handler: lines go to standard output, INFO and above. Used where Log4j cannot be
 * loaded (the runtime starts before the game's libraries are added).
 */
class LogFormatter implements LogHandler {
	public static CharSequence formatLogLine(final long timeMillis, final LogLevel lvl, final LogMarker marker, final CharSequence message,
			final CharSequence stacktrace, final Throwable t) {
		// %tT renders the epoch milliseconds as hours:minutes:seconds in the default time zone,
		// and %n ends the line, so a trace that follows comes after a blank line.
		final String noException = String.format("[%tT] [%s] [%s]: %s%n", timeMillis, lvl.name(), marker.name, message);

		// Returns the String itself when there is nothing to append, with no builder made.
		if ((stacktrace == null) && (t == null)) {
			return noException;
		}

		final StringBuilder logMessage = new StringBuilder(noException);
		logMessage.append(System.lineSeparator());

		if (stacktrace != null) {
			logMessage.append(stacktrace);

			// Adds a separator only when both trace text and a Throwable are present.
			if (t != null) {
				logMessage.append(System.lineSeparator());
			}
		}

		if (t != null) {
			final StringWriter sw = new StringWriter(512);

			try (PrintWriter stackWriter = new PrintWriter(sw, false)) {
				t.printStackTrace(stackWriter);
			}

			logMessage.append(sw.getBuffer());
		}

		return logMessage;
	}

	public static final LogFormatter INSTANCE = new LogFormatter();

	public LogFormatter() {
	}

	@Override
	public boolean isLoggable(LogLevel level, LogMarker marker) {
		// Passes INFO and any level declared before it in LogLevel; the marker plays no part.
		return level.compareTo(LogLevel.INFO) <= 0;
	}

	@Override
	public void publish(long time, LogLevel level, LogMarker marker, CharSequence message, CharSequence format, Throwable thrown) {
		// Prints only the message and thrown; format is dropped and no trace text is passed.
		System.out.print(formatLogLine(time, level, marker, message, null, thrown));
	}
}
