/*
 * Subclass of FileProvider that adds no members and inherits all of its behavior.
 */
package com.quarinex.freshlegend.app;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
