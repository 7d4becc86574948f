// Stand-in for the Hyphenate chat SDK's PathUtil: the single instance that callers hold.
package com.hyphenate.util;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }
}
