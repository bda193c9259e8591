package com.leley.live.entity;

/**
 * Stand-in for the maker's video order (no caller reads it).
 */
public class VideoOrderInfo {
}
