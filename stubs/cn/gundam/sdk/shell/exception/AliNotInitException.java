package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK's exception: a call was made before a successful initSdk.
 */
public class AliNotInitException extends Exception {
}
