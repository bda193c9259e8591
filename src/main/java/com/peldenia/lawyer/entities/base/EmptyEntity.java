/*
 * Class with no fields or methods, so an instance carries no data.
 */
package com.peldenia.lawyer.entities.base;

public class EmptyEntity {
}
