// Stand-in for the download library's error enum (shrunk name b.a.a.e): the reason a download or
// an enqueue failed; callers show its name().
package b.a.a;

public enum e {
    NONE, UNKNOWN, UNKNOWN_HOST, CONNECTION_TIMED_OUT, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, FILE_NOT_CREATED,
    NO_NETWORK_CONNECTION
}
