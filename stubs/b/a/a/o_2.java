// Stand-in for the download library's network type (shrunk name b.a.a.o_2): GLOBAL_OFF downloads on
// any connected network, WIFI_ONLY waits for Wi-Fi.
package b.a.a;

public enum o_2 {
    GLOBAL_OFF, WIFI_ONLY
}
