package com.ixrinia.model.event;

/**
 * 登录失效
 */

public class LoginInvalidEvent {
}
