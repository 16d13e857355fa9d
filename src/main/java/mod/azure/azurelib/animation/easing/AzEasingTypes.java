/*
 * The easings by name: linear, catmullrom, and easeIn, easeOut and easeInOut for each curve family.
 * Each family's "in" curve is written once; its "out" and "inOut" curves are derived from it.
 */
package mod.azure.azurelib.animation.easing;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import mod.azure.azurelib.util.function.Double2DoubleFunction;

public final class AzEasingTypes {

	private static final Map<String, AzEasingType> BY_NAME = new HashMap<>();

	public static final AzEasingType LINEAR = register("linear", arg -> t -> t, false);

	/** Its shape needs the neighbouring keys, so alone it is linear. */
	public static final AzEasingType CATMULLROM = register("catmullrom", arg -> t -> t, true);

	static {
		family("Sine", arg -> t -> 1 - Math.cos(t * Math.PI / 2));
		family("Quad", arg -> t -> t * t);
		family("Cubic", arg -> t -> t * t * t);
		family("Quart", arg -> t -> t * t * t * t);
		family("Quint", arg -> t -> t * t * t * t * t);
		family("Expo", arg -> t -> t == 0 ? 0 : Math.pow(2, 10 * t - 10));
		family("Circ", arg -> t -> 1 - Math.sqrt(1 - t * t));
		family("Back", arg -> {
			double overshoot = arg == null ? 1.70158 : arg;
			return t -> (overshoot + 1) * t * t * t - overshoot * t * t;
		});
		family("Elastic", arg -> t -> t == 0 || t == 1 ? t : -Math.pow(2, 10 * t - 10) * Math.sin((10 * t - 10.75) * 2 * Math.PI / 3));
		family("Bounce", arg -> t -> 1 - bounceOut(1 - t));
	}

	private AzEasingTypes() { }

	/** The easing with this name, matched without regard to case, or null. */
	@Nullable
	public static AzEasingType byName(String name) {
		return BY_NAME.get(name.toLowerCase(Locale.ROOT));
	}

	private static AzEasingType register(String name, Function<Double, Double2DoubleFunction> transformer, boolean usesKeyframeData) {
		AzEasingType type = new AzEasingType(name, transformer, usesKeyframeData);
		BY_NAME.put(name.toLowerCase(Locale.ROOT), type);
		return type;
	}

	private static void family(String name, Function<Double, Double2DoubleFunction> in) {
		register("easeIn" + name, in, false);
		register("easeOut" + name, arg -> {
			Double2DoubleFunction f = in.apply(arg);
			return t -> 1 - f.get(1 - t);
		}, false);
		register("easeInOut" + name, arg -> {
			Double2DoubleFunction f = in.apply(arg);
			return t -> t < 0.5 ? f.get(2 * t) / 2 : 1 - f.get(2 - 2 * t) / 2;
		}, false);
	}

	private static double bounceOut(double t) {
		if (t < 1 / 2.75) return 7.5625 * t * t;
		if (t < 2 / 2.75) {
			t -= 1.5 / 2.75;
			return 7.5625 * t * t + 0.75;
		}
		if (t < 2.5 / 2.75) {
			t -= 2.25 / 2.75;
			return 7.5625 * t * t + 0.9375;
		}
		t -= 2.625 / 2.75;
		return 7.5625 * t * t + 0.984375;
	}


}
