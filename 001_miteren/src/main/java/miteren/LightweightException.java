/*
 * Unchecked exception that skips capturing a stack trace, since fillInStackTrace just returns
 * itself.
 */
package miteren;

final class LightweightException extends RuntimeException
{
    public LightweightException() {}
    
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }
}
