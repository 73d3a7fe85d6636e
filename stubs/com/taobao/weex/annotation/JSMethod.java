// Stand-in for com.taobao.weex.annotation.JSMethod (Weex): marks a module method a page may call; WXSDKEngine.callModuleMethod honours uiThread and alias.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    boolean uiThread() default true;

    /** The name the page calls the method by; the method's own name when "_". */
    String alias() default "_";
}
