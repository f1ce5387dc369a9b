package miteren.launch;

/**
 * The stages of a launch; PhaseSwitchMap indexes by their ordinals.
 */
public enum Phase {
	STARTING, PRELOADING, LOADING, TRANSFORMING, RUNNING, IDLE;
}
