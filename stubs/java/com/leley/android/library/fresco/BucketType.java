package com.leley.android.library.fresco;

/**
 * Stand-in for the maker's storage kinds: public and private files on the server, or a full
 * address (NONE).
 */
public enum BucketType {
    PUBLIC, PRIVATE, NONE
}
