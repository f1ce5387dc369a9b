package miteren;

public final class Settings {
	
	/**
	 * Set when the miteren.noStStripping system property is present.
	 */
	static final boolean noStackTraceStripping = System.getProperty("miteren.noStStripping") != null;
	
	/**
	 * Both values are fixed once, when this class is initialized.
	 */
	public static final String primary = CompactStateStorage.getHookReference();
	
	public static final String secondary = CompactStateStorage.getRootPackage();
	
}
