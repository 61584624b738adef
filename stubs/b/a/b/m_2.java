// Stand-in for the download library's callback type (shrunk name b.a.b.m_2), used where the answer
// may be null (getDownload of an unknown id).
package b.a.b;

public interface m_2<T> {
    void a(T value);
}
