package miteren;

/**
 * The setup Clock.initialize runs when the game jar is deobfuscated (a development environment).
 * Nothing in the code tells what it sets up, so running it fails naming that gap.
 */
final class SetupTask implements Runnable {
	@Override
	public void run() {
		throw new UnsupportedOperationException("the development-environment setup is not known");
	}
}
