// Stand-in for support-v4's obfuscated Pair (android.support.v4.o.k).
package android.support.v4.o;

public class k<A, B> {
    public final A a;
    public final B b;

    public k(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
