/*
 * How a play action treats its controller: play once, loop, or stop what runs there.
 */
package mod.azure.azurelib.simple;

public enum AzSimplePlayMode {
	PLAY,
	LOOP,
	STOP
}
