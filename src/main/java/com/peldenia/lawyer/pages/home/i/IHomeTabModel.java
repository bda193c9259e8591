/*
 * Model type for the home tab screen; it declares no methods.
 */
package com.peldenia.lawyer.pages.home.i;

public interface IHomeTabModel {

}
