package com.leley.app.entity;

/**
 * Stand-in for the maker's empty payload.
 */
public class EmptyEntity {
}
