package miteren;

/**
 * Converts values of type T to and from their text form.
 */
public interface TextConverter<T> {
    Object fromText(CharSequence text);

    CharSequence toText(Object value);
}
