package com.dratatec.ai_photogallery;

import androidx.core.content.FileProvider;

/**
 * Used to generate URIs for files.
 */
public class GenericFileProvider extends FileProvider {


}
