package com.norvira.app.service;

import com.igexin.sdk.PushService;

/**
 * 个推服务
 */
public class GetuiPushService extends PushService {

}
