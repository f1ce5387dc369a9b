package miteren;

final class ThreadLocalHolder5 {

	/**
	 * One shared instance; each thread sees its own value.
	 */
	public static final ThreadLocal local = new ThreadStateLocal();
}
