/*
 * Converts between text and TriState: parsing upper-cases the text before valueOf, printing
 * lower-cases the name, both in the English locale so results do not vary with the default locale.
 */
package miteren;

import java.util.Locale;

class EnumNameConverter implements TextConverter<TriState> {
    @Override
    public final Object fromText(CharSequence literal) {
        return TriState.valueOf(literal.toString().toUpperCase(Locale.ENGLISH));
    }

    @Override
    public final CharSequence toText(Object value) {
        return ((TriState) value).name().toLowerCase(Locale.ENGLISH);
    }

    public EnumNameConverter() {}
}
