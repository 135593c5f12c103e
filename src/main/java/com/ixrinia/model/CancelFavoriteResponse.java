/*
 * Adds nothing to BaseReponse; every field and method comes from it.
 */
package com.ixrinia.model;

public class CancelFavoriteResponse extends BaseReponse {
}
