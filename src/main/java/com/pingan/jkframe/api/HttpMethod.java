/*
 * Four request styles, with form posting and multi-entity bodies listed as separate constants.
 */
package com.pingan.jkframe.api;

/**
 * api的请求方法, 在jkframe_api_meta.xml中按名称配置
 */
public enum HttpMethod {
    GET, POST_FORM, MULTI_ENTITY, PUT
}
