/*
 * Runs UpdateController.isLoaded with the dialog's download client, activity, update entry and
 * dialog, read when run() executes rather than at construction.
 */
package app.update.dialog;

public class DialogActionRunnable implements Runnable {
    private final DownloadDialog downloadDialog;

    public DialogActionRunnable(DownloadDialog downloadDialog) {
        this.downloadDialog = downloadDialog;
    }

    @Override
    public void run() {
        UpdateController.isLoaded(downloadDialog.downloadClient, downloadDialog.activity, downloadDialog.info, downloadDialog.dialog);
    }
}
