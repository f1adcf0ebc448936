package app.download;

/**
 * What the ad service answers when it has tried to register this install.
 */
public interface InstallCallback {
    /**
     * Each carries the ad service's message about the attempt.
     */
    void onInstallRegistered(String message);

    void onInstallNotRegistered(String message);
}
