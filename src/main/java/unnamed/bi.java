/*
 * Interface of long-to-long functions of one or two arguments, plus k returning a RangedUri, a
 * boolean o and a long q.
 */
package unnamed;

public interface bi {
    long a(long p0);

    long e(long p0, long p1);

    long f(long p0, long p1);

    long h(long p0, long p1);

    long j(long p0, long p1);

    RangedUri k(long p0);

    boolean o();

    long q();

    long v(long p0);

    long x(long p0, long p1);
}
