/*
 * Holds the service resource path for FcPlugin implementations, and one shared mutable list that
 * collects services.
 */
package miteren;

import miteren.plugin.FcPlugin;

import java.util.ArrayList;
import java.util.List;

public final class ServiceRegistry {
	public static final String servicesPath = "META-INF/services/"
			+ FcPlugin.class.getName();
	public static final List services = new ArrayList();
}
