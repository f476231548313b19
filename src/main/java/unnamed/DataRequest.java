/*
 * The request a load task reads; its contents are the caller's.
 */
package unnamed;

public class DataRequest {
}
