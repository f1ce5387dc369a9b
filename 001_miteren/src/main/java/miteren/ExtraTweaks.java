package miteren;

/**
 * Section "extra tweaks"; it holds no keys yet.
 */
public class ExtraTweaks {
}
