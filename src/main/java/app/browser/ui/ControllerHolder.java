/*
 * Holds a reference to the address bar fragment so it can be passed as a ViewCallback. It adds no
 * behaviour of its own.
 */
package app.browser.ui;

import app.browser.ui.widget.listener.ViewCallback;

public final class ControllerHolder implements ViewCallback {

    public final AddressBarFragment controller;

    public ControllerHolder(AddressBarFragment controller) {
        this.controller = controller;
    }
}
