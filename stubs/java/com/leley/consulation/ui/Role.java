package com.leley.consulation.ui;

/**
 * Stand-in for the consultation room's roles.
 */
public enum Role {
    PATIENT, DOCTOR
}
