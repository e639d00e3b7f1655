/*
 * Declares no fields. Because ignoreUnknown is set, Jackson can map any JSON object onto it
 * without failing on its properties.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An entry of SystemConfig's Room, FamousUsers and Plaza lists; nothing reads its fields yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FamousUser implements Serializable {
    private static final long serialVersionUID = 1L;
}
