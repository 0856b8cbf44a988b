package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK's event receiver (the real SDK can't be had here). A subclass
 * marks its handlers with @Subscribe; UCGameSdk calls them by event number.
 */
public abstract class SDKEventReceiver {
}
