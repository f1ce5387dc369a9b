package miteren;

public class ThreadLocalHolder3
{
    /**
     * Each thread sees its own scratch value, supplied by ThreadLocalScratch.
     */
    public static final ThreadLocal scratch = new ThreadLocalScratch();
}
