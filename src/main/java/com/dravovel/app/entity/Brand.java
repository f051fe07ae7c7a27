/*
 * Entity type with no fields; the tests store instances of it in Config's brand list.
 */
package com.dravovel.app.entity;

public final class Brand {
}
