package miteren;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration root whose fields are tagged with ConfigKey names.
 */
public class TweakConfig {

	@ConfigKey(name = "transparent tweaks")
	final public ConfigOptions transparentTweaks;

	@ConfigKey(name = "extra tweaks")
	final public ExtraTweaks extraTweaks = new ExtraTweaks();

	@ConfigKey(name = "worldrenderer updates")
	final public Map<String, RenderUpdateSetting> worldrendererUpdates;

	/**
	 * This field has no initializer, so it stays null until it is assigned.
	 */
	@ConfigKey(name = "disabledQuirks")
	public List<String> disabledQuirks;

	public TweakConfig() {
		super();
		transparentTweaks = new ConfigOptions();
		worldrendererUpdates = new HashMap<String, RenderUpdateSetting>();
	}

}
