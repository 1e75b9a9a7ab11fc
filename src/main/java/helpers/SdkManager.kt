package helpers

/**
 * The application's handle on the ads SDK once its initialisation has started.
 */
class SdkManager
