package miteren;

/**
 * A display list's effect on one texture unit: what it changed and the unit as the list left it.
 */
public final class Effect
{
	public final int unit;
	public final StateFlags changed;
	public final GlState state;

	public Effect(int unit, StateFlags changed, GlState state)
	{
		this.unit = unit;
		this.changed = changed;
		this.state = state;
	}
}
