/*
 * Holds one static ArrayList that every class referring to entries shares.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public final class SharedList
{
    public static final List entries = new ArrayList();
}
