/*
 * Interface with a no-argument call m and a call o taking an int and an object.
 */
package unnamed;

public interface bf0 {
    void m();

    void o(int p0, Object p1);
}
