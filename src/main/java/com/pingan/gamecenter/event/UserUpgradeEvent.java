package com.pingan.gamecenter.event;

/**
 * 账号升级
 */
public class UserUpgradeEvent {
}
