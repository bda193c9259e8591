/*
 * Empty model contract for the main screen; it declares no operations.
 */
package com.peldenia.lawyer.pages.main.i;

public interface IMainModel {
}
