/*
 * Annotation read at runtime by DbHelper.tableName; every stored class needs it, since its name is
 * used in all SQL.
 */
package com.mirizo.winbei.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table a stored class goes to.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
