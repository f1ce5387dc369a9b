// Stand-in for the host: the mod loader's event bus. register() finds the @SubscribeEvent methods
// of an object (one parameter, an Event type) and post() calls those whose parameter type accepts
// the event, in priority order, skipping the rest once the event is cancelled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
	private static int nextBusID = 0;

	private final int busID;
	private final List<Handler> handlers = new ArrayList<>();

	public EventBus() {
		synchronized (EventBus.class) {
			busID = nextBusID++;
		}
	}

	public void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe == null) {
				continue;
			}
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take exactly one Event");
			}
			Handler handler = new Handler(target, method, params[0], subscribe.priority());
			synchronized (handlers) {
				handlers.add(handler);
				handlers.sort(Comparator.comparing(h -> h.priority));
			}
			ListenerList list = listenerList(params[0]);
			if (list != null) {
				list.register(busID, handler);
			}
		}
	}

	public boolean post(Event event) {
		List<Handler> snapshot;
		synchronized (handlers) {
			snapshot = new ArrayList<>(handlers);
		}
		for (Handler handler : snapshot) {
			if (event.isCanceled()) {
				break;
			}
			if (handler.type.isInstance(event)) {
				handler.invoke(event);
			}
		}
		return event.isCanceled();
	}

	// The ListenerList kept in the event class's own static ListenerList field, created (around the
	// supertype's list) when still unset.
	private static ListenerList listenerList(Class<?> type) {
		if (type == null || !Event.class.isAssignableFrom(type)) {
			return null;
		}
		for (Field field : type.getDeclaredFields()) {
			if (field.getType() == ListenerList.class && Modifier.isStatic(field.getModifiers())) {
				try {
					field.setAccessible(true);
					synchronized (EventBus.class) {
						ListenerList list = (ListenerList) field.get(null);
						if (list == null) {
							list = type == Event.class ? new ListenerList() : new ListenerList(listenerList(type.getSuperclass()));
							field.set(null, list);
						}
						return list;
					}
				} catch (ReflectiveOperationException | RuntimeException e) {
					return null;
				}
			}
		}
		return listenerList(type.getSuperclass());
	}

	private static final class Handler {
		final Object target;
		final Method method;
		final Class<?> type;
		final EventPriority priority;

		Handler(Object target, Method method, Class<?> type, EventPriority priority) {
			this.target = target;
			this.method = method;
			this.type = type;
			this.priority = priority;
			method.setAccessible(true);
		}

		void invoke(Event event) {
			try {
				method.invoke(target, event);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
