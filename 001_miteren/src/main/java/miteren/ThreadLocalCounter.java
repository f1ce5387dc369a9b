/*
 * Gives each thread its own c_619, created on that thread's first get.
 */
package miteren;

import unnamed.c_619;

final class ThreadLocalCounter extends ThreadLocal
{
    @Override
    public final Object initialValue() {
        return new c_619();
    }
    
    public ThreadLocalCounter() {}
}
