/*
 * Carries nothing beyond the inherited BaseReponse fields.
 */
package com.ixrinia.model;

public class SetFeedbackResponse extends BaseReponse {
}
