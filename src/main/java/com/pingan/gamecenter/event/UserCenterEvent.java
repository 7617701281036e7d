package com.pingan.gamecenter.event;

/**
 * 用户中心
 */
public class UserCenterEvent {
}
