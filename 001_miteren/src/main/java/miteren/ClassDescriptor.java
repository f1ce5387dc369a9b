/*
 * Mutable record of a class's name, annotations, type, flags and kind; line and index start at -1
 * until assigned.
 */
package miteren;

import java.util.Map;

final class ClassDescriptor
{
        public String name;
        public int line = -1;
        public Map annotations;
        public byte type;
        public short flags;
        public int index = -1;
        public byte kind;

        public ClassDescriptor()
        {
        }
}
