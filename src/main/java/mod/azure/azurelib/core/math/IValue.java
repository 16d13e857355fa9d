/*
 * A value that is computed again each time it is read.
 */
package mod.azure.azurelib.core.math;

public interface IValue {

	double get();

}
