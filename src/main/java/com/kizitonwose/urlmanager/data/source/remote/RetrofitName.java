/*
 * Annotation kept at runtime that carries one name; its empty target list permits it only inside
 * other annotations.
 */
package com.kizitonwose.urlmanager.data.source.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface RetrofitName {
    String name();
}
