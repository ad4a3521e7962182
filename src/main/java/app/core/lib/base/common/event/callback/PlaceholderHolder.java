/*
 * Declares an empty marker interface with no methods for implementers to provide.
 */
package app.core.lib.base.common.event.callback;

public interface PlaceholderHolder {
}
