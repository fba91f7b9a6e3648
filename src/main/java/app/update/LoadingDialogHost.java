package app.update;

/** The screen that shows a LoadingDialog. */
public interface LoadingDialogHost {
}
