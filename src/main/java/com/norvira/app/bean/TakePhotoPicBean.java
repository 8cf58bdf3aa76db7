/*
 * Wraps one File reference in a public field, with no accessors.
 */
package com.norvira.app.bean;

import java.io.File;

public class TakePhotoPicBean {
    public File file;
}
