package com.peldenia.lawyer.entities.rigister;

/**
 * validateresult: 1 the code is right, 0 wrong, 2 expired.
 */
public class PhoneCodeHaveRegister {
    public int validateresult;
}
