/*
 * An empty Serializable type whose fixed serialVersionUID lets instances serialized earlier read
 * back.
 */
package com.melriza.cxgjj.bean;

import java.io.Serializable;

/**
 * 排队拿号的预约信息（PdlhActivity传给PdlhCompleteActivity）
 */
public class QueueInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
