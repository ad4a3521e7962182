/*
 * Receives how a launch request ends: dismissal, already shown, agreement or rejection.
 */
package app.ui;

public interface ActionCallback {
    public void onDismiss();
    public void onAlreadyShown();
    public void onAgree();
    public void onReject();
}
