/*
 * One named easing: it builds the function that shapes a segment's progress from 0 to 1, given an
 * optional argument, and says whether its shape needs the neighbouring keyframes.
 */
package mod.azure.azurelib.animation.easing;

import java.util.function.Function;

import javax.annotation.Nullable;

import mod.azure.azurelib.util.function.Double2DoubleFunction;

public final class AzEasingType {

	private final String name;

	private final Function<Double, Double2DoubleFunction> transformer;

	private final boolean usesKeyframeData;

	public AzEasingType(String name, Function<Double, Double2DoubleFunction> transformer, boolean usesKeyframeData) {
		this.name = name;
		this.transformer = transformer;
		this.usesKeyframeData = usesKeyframeData;
	}

	public String name() {
		return this.name;
	}

	public Double2DoubleFunction buildTransformer(@Nullable Double arg) {
		return this.transformer.apply(arg);
	}

	public boolean usesKeyframeData() {
		return this.usesKeyframeData;
	}

}
