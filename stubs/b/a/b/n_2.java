// Stand-in for the download library's callback type (shrunk name b.a.b.n_2): the result of an
// enqueue (the request) or its error (a b.a.a.e).
package b.a.b;

public interface n_2<T> {
    void a(T value);
}
