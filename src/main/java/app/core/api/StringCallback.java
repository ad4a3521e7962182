/*
 * Callback that hands a single string value to its receiver through onResult.
 */
package app.core.api;

public interface StringCallback {
    void onResult(String value);
}
