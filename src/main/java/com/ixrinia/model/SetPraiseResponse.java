/*
 * Names a reply type whose whole content comes from BaseReponse.
 */
package com.ixrinia.model;

public class SetPraiseResponse extends BaseReponse {
}
