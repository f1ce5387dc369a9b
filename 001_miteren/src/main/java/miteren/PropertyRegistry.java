package miteren;

/**
 * The shared property map (the launchwrapper blackboard when there is one).
 */
public final class PropertyRegistry {
	public static final ConfigStore properties = new PropertyStore();
}
