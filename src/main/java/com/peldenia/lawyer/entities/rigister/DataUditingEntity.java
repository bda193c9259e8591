/*
 * Has no fields or methods, so an instance holds no data.
 */
package com.peldenia.lawyer.entities.rigister;

public class DataUditingEntity {
}
