/*
 * Guava EventBus exception handler that logs each subscriber failure with its exception under
 * LogCategories.general and ignores the context. The public constructor delegates to a private one
 * that does nothing.
 */
package miteren;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

final class EventBusExceptionHandler implements SubscriberExceptionHandler {
    public EventBusExceptionHandler() {
        this((byte) 0);
    }

    public final void handleException(Throwable exception, SubscriberExceptionContext context) {
        BytecodeUtil.logError(LogCategories.general, "EventBus dispatch failure", exception);
    }

    private EventBusExceptionHandler(byte marker) {
    }
}
