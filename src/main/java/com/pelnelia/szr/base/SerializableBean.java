package com.pelnelia.szr.base;

import java.io.Serializable;

/**
 * Base of the beans that travel in intent extras and local storage. The tags come from TagHolder,
 * which is Serializable too, so tags set on a bean survive an intent extra.
 */
public class SerializableBean extends TagHolder implements Serializable {

    private static final long serialVersionUID = 1L;
}
