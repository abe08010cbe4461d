package com.cmcc.andmusic.base;

import java.io.Serializable;

/**
 * Base of the answer beans that are kept in the answer cache, which stores them serialized.
 */
public class BaseBean implements Serializable {
}
