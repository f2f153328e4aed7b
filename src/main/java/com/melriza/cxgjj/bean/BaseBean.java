/*
 * Serializable base class with a fixed serialVersionUID and no fields.
 */
package com.melriza.cxgjj.bean;

import java.io.Serializable;

/**
 * 实体类的基类
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
