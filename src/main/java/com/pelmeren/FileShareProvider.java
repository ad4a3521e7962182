/*
 * Exposes FileProvider's behavior under its own class name with no added code.
 */
package com.pelmeren;

import androidx.core.content.FileProvider;

public class FileShareProvider extends FileProvider {
}
