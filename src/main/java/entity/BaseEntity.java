package entity;

import java.io.Serializable;

/**
 * Marker of the plain data entities that are parsed from JSON and kept as they are (no renaming).
 */
public interface BaseEntity extends Serializable {
}
