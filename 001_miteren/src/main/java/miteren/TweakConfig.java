/*
 * Serves as the root configuration object, whose fields are tied to named sections by ConfigKey
 * annotations. Every field except disabledQuirks is created eagerly, so a fresh instance has no
 * null sections.
 */
package miteren;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TweakConfig {

	@ConfigKey("transparent tweaks")
	final public ConfigOptions transparentTweaks;

	@ConfigKey("extra tweaks")
	final public ExtraTweaks extraTweaks = new ExtraTweaks();

	@ConfigKey("worldrenderer updates")
	final public Map<String, RenderUpdateSetting> worldrendererUpdates;

	/**
	 * This list has no initial value and stays null until it is assigned.
	 */
	@ConfigKey("disabledQuirks")
	public List<String> disabledQuirks;

	@ConfigKey("client")
	final public ClientSection client = new ClientSection();

	@ConfigKey("compat")
	final public CompatSection compat = new CompatSection();

	@ConfigKey("options")
	final public OptionsSection options = new OptionsSection();

	@ConfigKey("lighting")
	final public LightingSection lighting = new LightingSection();

	@ConfigKey("font")
	final public FontSection font = new FontSection();

	@ConfigKey("timeouts")
	final public TimeoutSection timeouts = new TimeoutSection();

	/**
	 * The final fields transparentTweaks and worldrendererUpdates are set here; the others are set
	 * by their field initialisers, which run before this body.
	 */
	public TweakConfig() {
		super();
		transparentTweaks = new ConfigOptions();
		worldrendererUpdates = new HashMap<String, RenderUpdateSetting>();
	}

}
