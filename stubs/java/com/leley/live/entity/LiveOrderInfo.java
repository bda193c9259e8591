package com.leley.live.entity;

/**
 * Stand-in for the maker's live-class order (no caller reads it).
 */
public class LiveOrderInfo {
}
