/*
 * Maps one double to another.
 */
package mod.azure.azurelib.util.function;

public interface Double2DoubleFunction {

	double get(double value);

}
