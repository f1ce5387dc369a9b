/*
 * Appendable that discards all input and returns itself, so chained appends keep working.
 */
package miteren.launch;

class NullAppendable implements Appendable {
    public Appendable append(CharSequence str) {
        return this;
    }

    public Appendable append(CharSequence str, int idx, int len) {
        return this;
    }

    public Appendable append(char c) {
        return this;
    }
}
