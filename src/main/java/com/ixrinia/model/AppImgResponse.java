/*
 * Carries only the errorCode and msg it inherits from BaseReponse and adds no fields of its own.
 */
package com.ixrinia.model;

public class AppImgResponse extends BaseReponse {
}
