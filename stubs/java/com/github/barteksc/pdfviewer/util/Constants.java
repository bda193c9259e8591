package com.github.barteksc.pdfviewer.util;

/**
 * Stand-in for the PDF viewer's settings.
 */
public class Constants {
    public static class Cache {
        public static int CACHE_SIZE = 120;
    }
}
