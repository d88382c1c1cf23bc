package unnamed;

/** Told when the splash screen is ready to leave. */
public interface SplashExitListener {
    void onSplashExit(SplashViewProvider provider);
}
