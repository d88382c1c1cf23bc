package unnamed;

/** Merged lambda; kind 2 fades the splash view out and then removes it. */
public final class ErrorLog implements SplashExitListener {
    public final int kind;

    public ErrorLog(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSplashExit(SplashViewProvider provider) {
        provider.getPlatformView().animate().alpha(0f).setDuration(400)
                .withEndAction(provider::removeSplashScreen).start();
    }
}
