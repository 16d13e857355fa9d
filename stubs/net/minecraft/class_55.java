/*
 * Stands in for the game's block entity, which the game supplies at run time; it carries nothing here.
 */
package net.minecraft;

public class class_55 {
}
