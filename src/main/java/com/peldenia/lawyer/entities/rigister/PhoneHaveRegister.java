package com.peldenia.lawyer.entities.rigister;

/**
 * isavailable is 0 when the phone is already registered.
 */
public class PhoneHaveRegister {
    public int isavailable;
}
