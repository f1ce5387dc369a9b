// Stand-in for the host: the mod loader's network events, as far as the project uses them.
package net.minecraftforge.fml.common.network;

import java.util.Set;

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;
import net.minecraftforge.fml.relauncher.Side;

public class FMLNetworkEvent<T> extends Event {
	private static ListenerList LISTENER_LIST;

	private final T handler;

	public FMLNetworkEvent(T handler) {
		this.handler = handler;
	}

	public T getHandler() {
		return handler;
	}

	public static class ClientConnectedToServerEvent extends FMLNetworkEvent<Object> {
		private static ListenerList LISTENER_LIST;

		public ClientConnectedToServerEvent(Object handler) {
			super(handler);
		}
	}

	public static class CustomPacketRegistrationEvent<S> extends FMLNetworkEvent<S> {
		private static ListenerList LISTENER_LIST;

		private final String operation;
		private final Set<String> registrations;
		private final Side side;

		public CustomPacketRegistrationEvent(S handler, Set<String> registrations, String operation, Side side) {
			super(handler);
			this.registrations = registrations;
			this.operation = operation;
			this.side = side;
		}

		public String getOperation() {
			return operation;
		}

		public Set<String> getRegistrations() {
			return registrations;
		}

		public Side getSide() {
			return side;
		}
	}
}
