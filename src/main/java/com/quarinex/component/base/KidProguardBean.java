package com.quarinex.component.base;

/**
 * Marker for data beans that are filled from JSON by field name (kept by name, never renamed).
 */
public interface KidProguardBean extends java.io.Serializable {
}
