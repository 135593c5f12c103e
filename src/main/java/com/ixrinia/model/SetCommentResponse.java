/*
 * Adds no fields to BaseReponse, so only the base fields are read.
 */
package com.ixrinia.model;

public class SetCommentResponse extends BaseReponse {
}
