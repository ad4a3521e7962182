package app.ui;

public interface ActionCallback {
    public void onDismiss();
    public void onAlreadyShown();
}
