package sdk.core.platform.base.init;

/** Made by the platform's parts when they are created; it holds nothing. */
public class Initializer {
}
