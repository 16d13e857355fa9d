/*
 * Stands in for the game's item stack, which the game supplies at run time: only its count.
 */
package net.minecraft;

public class class_31 {

	public int field_751;

}
