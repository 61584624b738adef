package app.browser.ui2;

/**
 * Receives the search engine number picked in SearchEnginePopup, the value stored in
 * sp_search_engine.
 */
public interface EngineSelectListener {
    void onEngineSelected(int engine);
}
