package com.pingan.channel.event;

/**
 * 前端请求查询渠道用户信息
 */
public class UserInfoQueryEvent {
}
