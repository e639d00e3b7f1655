/*
 * Declares, per field, the column name and SQL type that DbHelper uses both for CREATE TABLE and
 * for moving values between objects and rows.
 */
package com.mirizo.winbei.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a column of its class's table. length, when set, makes a TEXT column a
 * VARCHAR of that length.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    String type() default "TEXT";

    int length() default 0;
}
