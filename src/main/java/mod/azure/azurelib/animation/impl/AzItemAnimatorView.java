/*
 * The views an item stack is animated in: first person, and DEFAULT for third person and every other.
 */
package mod.azure.azurelib.animation.impl;

public enum AzItemAnimatorView {
	DEFAULT,
	FIRST_PERSON
}
