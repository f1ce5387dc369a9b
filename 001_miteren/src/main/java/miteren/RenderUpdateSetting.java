package miteren;

/**
 * One named subsection of "worldrenderer updates"; it holds no keys yet.
 */
public class RenderUpdateSetting {
}
