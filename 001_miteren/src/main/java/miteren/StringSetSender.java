/*
 * Sends each name in a set to a destination: m_3164 walks the set and passes every element, cast
 * to String and wrapped in a new c_1218, to destination.m_9756.
 */
package miteren;

import java.util.Iterator;
import java.util.Set;

import unnamed.c_1000;
import unnamed.c_1218;
import unnamed.c_1381;

final class StringSetSender implements c_1000
{
        private Set names;

        public StringSetSender(Set names)
        {
                super();

                this.names = names;
        }

        public final void m_3164(c_1381 destination)
        {
                Iterator it;
                Object name;

                // The send sits in the for-update clause, so it runs after each next() with the
                // element just read; a non-String element throws ClassCastException.
                for (it = this.names.iterator(); it.hasNext(); destination.m_9756(new c_1218((String)name)))
                {
                        name = it.next();
                }
        }
}
